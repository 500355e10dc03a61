/*
 * Builds and posts order and insurance-policy requests. The callback methods wrap an optional
 * caller object in the newer getResParam envelope and post it through HttpHelper, taking their
 * path from Constant.Url.Order builders that receive ids; the two upload methods also pass
 * RequestParams to sendPostFileApi. The string-returning methods use the older signed envelope,
 * copy the Dologin user id and session id into the body, and return the response string from
 * HttpRequest.getResForPost.
 */
package cn.peldalio.yuxianbao.request;

import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.net.HttpHelper;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.net.HttpRequest;
import cn.peldalio.yuxianbao.vo.Dologin;

import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRequest extends BaseRequest {

	/**
	 * 获取我的订单列表
	 * 
	 * @param page
	 *            分页页码
	 * @param pagesize
	 *            分页每页条数
	 * @param httpHandlerCallback
	 */
	public static void myOrders(int page, int pagesize,
			final HttpHelperCallback httpHandlerCallback) {
		JSONObject parameter = new JSONObject();
		try {
			// Paging numbers only; for example, page 1 and pagesize 20 become numeric page and
			// pagesize fields.
			parameter.put("page", page);
			parameter.put("pagesize", pagesize);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject json = getResParam(parameter, null);
		HttpHelper.init().sendPostForApi("api/v2/order/myorders", json,
				httpHandlerCallback);
	}

	/**
	 * 提交订单
	 * 
	 * @param orderid
	 *            订单id
	 * @param orderno
	 *            业务订单号
	 * @param httpHandlerCallback
	 */
	public static void submit(String orderid, String orderno,
			final HttpHelperCallback httpHandlerCallback) {
		// Both ids reach the server only through the path that SUBMIT builds, and the parameter
		// string is empty.
		JSONObject json = getResParam(null, null);
		HttpHelper.init().sendPostForApi(Constant.Url.Order.SUBMIT(orderid, orderno), json,
				httpHandlerCallback);
	}

	/**
	 * 更新订单
	 * 
	 * @param id
	 *            订单id
	 * @param httpHandlerCallback
	 */
	public static void update(String id, final HttpHelperCallback httpHandlerCallback) {
		// Same pattern as submit, with one id, posted to the UPDATE path.
		JSONObject json = getResParam(null, null);
		HttpHelper.init().sendPostForApi(Constant.Url.Order.UPDATE(id), json,
				httpHandlerCallback);
	}


	/**
	 * 订单支付URL
	 * 
	 * @param id
	 *            订单id
	 * @param httpHandlerCallback
	 */
	public static void getPayUrl(String id,JSONObject jsonObject, final HttpHelperCallback httpHandlerCallback) {
		// The path comes from GETPAYURL, which takes no arguments, and jsonObject becomes the
		// parameter string.
		JSONObject json = getResParam(jsonObject, null);
		HttpHelper.init().sendPostForApi(Constant.Url.Order.GETPAYURL(), json,
				httpHandlerCallback);
	}

	/**
	 * 获取订单照片
	 */
	public static void getOrderImage(String id,JSONObject jsonObject, final HttpHelperCallback httpHandlerCallback) {
		// Here the id goes into the path through GETORDERIMAGE, and jsonObject becomes the
		// parameter string.
		JSONObject json = getResParam(jsonObject, null);
		HttpHelper.init().sendPostForApi(Constant.Url.Order.GETORDERIMAGE(id), json,
				httpHandlerCallback);
	}
	
	/**
	 * 上传订单照片
	 */
	public static void sendOrderImage(String orderid, JSONObject jsonObject, RequestParams params,
			final HttpHelperCallback httpHandlerCallback) {
		// The envelope and the RequestParams go together to sendPostFileApi, and the order id only
		// shapes the UPLOADORDERIMAGE path.
		JSONObject json = getResParam(jsonObject, null);
		HttpHelper.init().sendPostFileApi(Constant.Url.Order.UPLOADORDERIMAGE(orderid), json, params,
				httpHandlerCallback);
	}

	/**
	 * 上传车辆图片
	 * 
	 * @param carId
	 *            车辆id
	 * @param parameter
	 * @param params
	 * @param httpHandlerCallback
	 */
	public static void sendImage(String carId, JSONObject parameter,RequestParams params,
			final HttpHelperCallback httpHandlerCallback) {
		// Same as sendOrderImage, but the car id goes into the UPLOAD path.
		JSONObject json = getResParam(parameter, null);

		HttpHelper.init().sendPostFileApi(Constant.Url.Order.UPLOAD(carId), json, params,
				httpHandlerCallback);
	}

	/**
	 * 估价
	 */
	public static String valuationinsurance(Dologin dologin, String ticket, int isnewcar,
			String contact, String phone, int totalprice, int buyyear, String duedate) {
		// Quote request in the older format: the Dologin ids come first, then the car and contact
		// fields, with totalprice and buyyear put as ints and duedate as the caller's string.
		JSONObject methodParam = new JSONObject();
		try {
			methodParam.put("userid", dologin.getUserid());
			methodParam.put("sessionid", dologin.getSessionid());
			methodParam.put("ticket", ticket);
			methodParam.put("isnewcar", isnewcar);
			methodParam.put("contact", contact);
			methodParam.put("phone", phone);
			methodParam.put("totalprice", totalprice);
			methodParam.put("buyyear", buyyear);
			methodParam.put("duedate", duedate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The method name given to getResParam matches the file name in the path and is part of
		// the signed map.
		String response = HttpRequest.getResForPost("order/v1/valuationinsurance.json",
				getResParam("valuationinsurance", methodParam));
		return response;
	}

	/**
	 * 提交投保单
	 */
	public static String setinsuranceorder(Dologin dologin, long insurancecompanyid, int isnewcar,
			String ticket, String contact, String phone, int totalprice, int buyyear,
			String duedate, int type, int redbag) {
		// Carries the same fields as valuationinsurance, plus insurancecompanyid, type and redbag.
		JSONObject methodParam = new JSONObject();
		try {
			methodParam.put("userid", dologin.getUserid());
			methodParam.put("sessionid", dologin.getSessionid());
			methodParam.put("insurancecompanyid", insurancecompanyid);
			methodParam.put("isnewcar", isnewcar);
			methodParam.put("ticket", ticket);
			methodParam.put("contact", contact);
			methodParam.put("phone", phone);
			methodParam.put("totalprice", totalprice);
			methodParam.put("buyyear", buyyear);
			methodParam.put("duedate", duedate);
			methodParam.put("type", type);
			methodParam.put("redbag", redbag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpRequest.getResForPost("order/v1/setinsuranceorder.json",
				getResParam("setinsuranceorder", methodParam));
		return response;
	}

	/**
	 * 我的投保单
	 */
	public static String myinsuranceorder(Dologin dologin) {
		// Only the Dologin ids are sent, and dologin must not be null because both of its getters
		// are called.
		JSONObject methodParam = new JSONObject();
		try {
			methodParam.put("userid", dologin.getUserid());
			methodParam.put("sessionid", dologin.getSessionid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpRequest.getResForPost("order/v1/myinsuranceorder.json",
				getResParam("myinsuranceorder", methodParam));
		return response;
	}

	/**
	 * 确认收到保单
	 */
	public static String setgetinsuranceorderstatus(Dologin dologin, long insuranceorderid) {
		JSONObject methodParam = new JSONObject();
		try {
			methodParam.put("userid", dologin.getUserid());
			methodParam.put("sessionid", dologin.getSessionid());
			// The order id is put as a long JSON number next to the two ids.
			methodParam.put("insuranceorderid", insuranceorderid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpRequest.getResForPost("order/v1/setgetinsuranceorderstatus.json",
				getResParam("setgetinsuranceorderstatus", methodParam));
		return response;
	}
}
