/*
 * Builds the JSON envelopes posted to the server. The JSONObject pair form sends parameter and
 * comback as strings, together with terminal details, a millisecond timestamp and the logged-in
 * member's session, plus an MD5 signature over those same values keyed by that session. The
 * Object-named form builds the older head-and-body envelope, signed with a fixed key. The request
 * classes extend this one and pass the result to the HTTP helpers.
 */
package cn.peldalio.yuxianbao.request;

import cn.peldalio.yuxianbao.conf.Constant;
import cn.peldalio.yuxianbao.entity.MemberEntity;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.util.Md5Sign;
import cn.peldalio.yuxianbao.util.TelephoneManager;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {
	public static final String PARAM_KEY = "key";
	public static final String PARAM_VALUE = "value";

	public static JSONObject getResParam(JSONObject parameter, JSONObject comback) {

		// Stays null when nobody is logged in or the member has no session, and that null then
		// serves as both the signing key and the session value.
		String session = null;
		MemberEntity memberEntity = MemberOrm.getLoginMember();
		if (MemberOrm.getLoginMember() != null)
			if (memberEntity.getSession() != null)
				session = memberEntity.getSession();

		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject termin = new JSONObject();
			termin.put("type", TelephoneManager.getType());
			termin.put("channel", TelephoneManager.getChanel());
			termin.put("version", TelephoneManager.getVersionCode());
			termin.put("imei", TelephoneManager.getIMEI());

			// One timestamp string feeds both the signed map and the envelope, so the signature
			// covers exactly the time that is sent.
			String time = Long.toString(System.currentTimeMillis());
			String sign = null;

			HashMap<String, String> signMap = new HashMap<String, String>();

			// Null inputs become empty strings here and again below, so the text that is signed
			// and the text that is sent match.
			if (comback != null)
				signMap.put("comback", comback.toString());
			else
				signMap.put("comback", "");

			if (parameter != null)
				signMap.put("parameter", parameter.toString());
			else
				signMap.put("parameter", "");

			signMap.put("terminal", termin.toString());
			signMap.put("timestamp", time);

			try {
				// On IOException the trace is printed and sign stays null.
				sign = Md5Sign.getSignature(signMap, session);
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (comback != null)
				jsonObject.put("comback", comback.toString());
			else
				jsonObject.put("comback", "");

			if (parameter != null)
				jsonObject.put("parameter", parameter.toString());
			else
				jsonObject.put("parameter", "");

			// org.json removes a key that is put with a null value, so a null session or sign
			// leaves that key out of the envelope.
			jsonObject.put("session", session);
			jsonObject.put("format", "json");
			jsonObject.put("sign_type", "MD5");
			jsonObject.put("terminal", termin.toString());
			jsonObject.put("timestamp", time);
			jsonObject.put("sign", sign);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * The older API's envelope: the method's parameters under "request-body", and under
	 * "request-head" the platform, version, store and a key signing the method and the body.
	 * The method name is taken as an Object so that the newer calls getResParam(null, null) still mean the overload above.
	 */
	public static JSONObject getResParam(Object methodName, JSONObject methodParam) {
		JSONObject jsonObject = new JSONObject();
		try {
			HashMap<String, String> signMap = new HashMap<String, String>();
			signMap.put("method", String.valueOf(methodName));
			// methodParam is dereferenced here, so this overload needs a non-null body.
			signMap.put(Constant.Res.Key.REQUEST_BODY, methodParam.toString());

			JSONObject head = new JSONObject();
			head.put(Constant.Res.Key.PLATFORM, Constant.Res.Value.PLATFORM);
			head.put(Constant.Res.Key.VERSION, Constant.Res.Value.VERSION);
			head.put(Constant.Res.Key.STORE, Constant.Res.Value.STORE);
			head.put(Constant.Res.Key.KEY, Md5Sign.getSignature(signMap, Constant.Commons.SIGN_KEY));

			jsonObject.put(Constant.Res.Key.REQUEST_HEAD, head);
			// Here the body is nested as an object, while the signature covered its string form.
			jsonObject.put(Constant.Res.Key.REQUEST_BODY, methodParam);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Returns the text, or null for a null object or one whose text is exactly {}; for example,
	 * new JSONObject() gives null.
	 */
	private static String getJsonObjectToString(JSONObject jsonObject) {
		String string = null;
		if (jsonObject != null) {
			string = jsonObject.toString();
			if (string.equals("{}"))
				string = null;
		}
		return string;
	}
}
