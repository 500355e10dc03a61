/*
 * Static wrappers for system endpoints. Each builds a JSON parameter object, usually starting with
 * the logged-in user's userid and sessionid, and wraps it with getResParam using the endpoint's
 * name. It posts through HttpRequest.getResForPost and returns the unparsed response. A
 * JSONException is printed, and the post still goes out.
 */
package cn.peldalio.yuxianbao.request;

import cn.peldalio.yuxianbao.net.HttpRequest;
import cn.peldalio.yuxianbao.vo.Device;
import cn.peldalio.yuxianbao.vo.Dologin;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemRequest extends BaseRequest {

	/**
	 * 上传设备信息
	 */
	public static String updatedevice(Dologin dologin, Device device) {
		JSONObject methodParam = new JSONObject();
		try {
			methodParam.put("userid", dologin.getUserid());
			methodParam.put("sessionid", dologin.getSessionid());
			// The Baidu app, channel and user ids, the device token and the type all come straight
			// from the Device. For a Device built by PushMessageReceiver.updateDevice, that means
			// the fixed token string and type 3.
			methodParam.put("baiduappid", device.getBaiduappid());
			methodParam.put("baiduchannelid", device.getBaiduchannelid());
			methodParam.put("baiduuserid", device.getBaiduuserid());
			methodParam.put("devicetoken", device.getDevicetoken());
			methodParam.put("type", device.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpRequest.getResForPost("system/v1/updatedevice.json",
				getResParam("updatedevice", methodParam));
		return response;
	}

	/**
	 * 修改推送状态
	 */
	public static String updatePushSetting(Dologin dologin, int status, int type) {
		JSONObject methodParam = new JSONObject();
		try {
			methodParam.put("userid", dologin.getUserid());
			methodParam.put("sessionid", dologin.getSessionid());
			// status and type are sent unchecked; the server decides what the values mean.
			methodParam.put("status", status);
			methodParam.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpRequest.getResForPost("system/v1/updatepushsetting.json",
				getResParam("updatepushsetting", methodParam));
		return response;
	}

	/**
	 * 查询推送状态(所有)
	 */
	public static String selectPushSetting(Dologin dologin) {
		JSONObject methodParam = new JSONObject();
		try {
			methodParam.put("userid", dologin.getUserid());
			methodParam.put("sessionid", dologin.getSessionid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpRequest.getResForPost("system/v1/selectpushsetting.json",
				getResParam("selectpushsetting", methodParam));
		return response;
	}

	/**
	 * 查询推送状态(单个)
	 */
	public static String selectPushOneSetting(Dologin dologin, int type) {
		JSONObject methodParam = new JSONObject();
		try {
			methodParam.put("userid", dologin.getUserid());
			methodParam.put("sessionid", dologin.getSessionid());
			// Same as selectPushSetting, plus a single type to narrow the query.
			methodParam.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpRequest.getResForPost("system/v1/selectpushonesetting.json",
				getResParam("selectpushonesetting", methodParam));
		return response;
	}

	/**
	 * 反馈
	 */
	public static String opinion(Dologin dologin, String content) {
		JSONObject methodParam = new JSONObject();
		try {
			methodParam.put("userid", dologin.getUserid());
			methodParam.put("sessionid", dologin.getSessionid());
			// A null content leaves the key out, because JSONObject.put with a null value removes
			// the mapping.
			methodParam.put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpRequest.getResForPost("system/v1/opinion.json",
				getResParam("opinion", methodParam));
		return response;
	}

	/**
	 * 广告信息
	 */
	public static String getadinfo(Dologin dologin) {
		JSONObject methodParam = new JSONObject();
		try {
			methodParam.put("userid", dologin.getUserid());
			methodParam.put("sessionid", dologin.getSessionid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpRequest.getResForPost("system/v1/getadinfo.json",
				getResParam("getadinfo", methodParam));
		return response;
	}

	/**
	 * 检查新版本
	 */
	public static String getnewversion() {
		// No user or session fields are sent, so this call does not need a Dologin and can run
		// before login.
		JSONObject methodParam = new JSONObject();
		String response = HttpRequest.getResForPost("system/v1/getnewversion.json",
				getResParam("getnewversion", methodParam));
		return response;
	}
}
