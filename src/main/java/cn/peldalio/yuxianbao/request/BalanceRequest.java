/*
 * Static wrappers for balance-related server calls. Each one puts the logged-in user's userid and
 * sessionid into a JSON object and wraps it with BaseRequest.getResParam under a method name
 * matching the endpoint file. It then posts through HttpRequest.getResForPost and returns the raw
 * response string without parsing it. A JSONException is only printed, and the request is still
 * sent with whatever fields were added.
 */
package cn.peldalio.yuxianbao.request;

import cn.peldalio.yuxianbao.net.HttpRequest;
import cn.peldalio.yuxianbao.vo.Dologin;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceRequest extends BaseRequest {

	/**
	 * 保险公司列表
	 */
	public static String getinscompany(Dologin dologin) {
		JSONObject methodParam = new JSONObject();
		try {
			methodParam.put("userid", dologin.getUserid());
			methodParam.put("sessionid", dologin.getSessionid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This is the only call here on the order/v1 path; the other three use balance/v1.
		String response = HttpRequest.getResForPost("order/v1/getinscompany.json",
				getResParam("getinscompany", methodParam));
		return response;
	}

	/**
	 * 总余额
	 */
	public static String totalbalance(Dologin dologin) {
		JSONObject methodParam = new JSONObject();
		try {
			methodParam.put("userid", dologin.getUserid());
			methodParam.put("sessionid", dologin.getSessionid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpRequest.getResForPost("balance/v1/totalbalance.json",
				getResParam("totalbalance", methodParam));
		return response;
	}

	/**
	 * 钱包钱数
	 */
	public static String wallet(Dologin dologin) {
		JSONObject methodParam = new JSONObject();
		try {
			methodParam.put("userid", dologin.getUserid());
			methodParam.put("sessionid", dologin.getSessionid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpRequest.getResForPost("balance/v1/wallet.json",
				getResParam("wallet", methodParam));
		return response;
	}

	/**
	 * 红包钱数
	 */
	public static String redwalletmoney(Dologin dologin) {
		JSONObject methodParam = new JSONObject();
		try {
			methodParam.put("userid", dologin.getUserid());
			methodParam.put("sessionid", dologin.getSessionid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpRequest.getResForPost("balance/v1/redwalletmoney.json",
				getResParam("redwalletmoney", methodParam));
		return response;
	}

}
