/*
 * Sends the logged-in user's userid and sessionid plus a start value to the
 * integral/v1/getintegralwater endpoint and returns the raw response string.
 */
package cn.peldalio.yuxianbao.request;

import cn.peldalio.yuxianbao.net.HttpRequest;
import cn.peldalio.yuxianbao.vo.Dologin;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralRequest extends BaseRequest {


	/**
	 * 积分明细
	 */
	public static String getintegralwater(long start, Dologin dologin) {
		JSONObject methodParam = new JSONObject();
		try {
			methodParam.put("userid", dologin.getUserid());
			methodParam.put("sessionid", dologin.getSessionid());
			// start is passed as given, with no range check.
			methodParam.put("start", start);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpRequest.getResForPost("integral/v1/getintegralwater.json",
				getResParam("getintegralwater", methodParam));
		return response;
	}

}
