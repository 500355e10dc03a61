/*
 * Builds and posts member-account requests. The callback methods put their arguments, or a
 * caller-built JSONObject, into a parameter object, wrap it in the newer getResParam envelope and
 * post it through HttpHelper to a relative api/v2 path, and the outcome goes to the callback. The
 * string-returning methods at the end use the older envelope, which names the method and nests its
 * fields, and return what HttpRequest.getResForPost returns for the .json path. Methods that fill
 * a parameter object print any JSONException and still send the request with the fields put so
 * far.
 */
package cn.peldalio.yuxianbao.request;

import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.net.HttpHelper;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.net.HttpRequest;
import cn.peldalio.yuxianbao.vo.Dologin;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberRequest extends BaseRequest {

	/**
	 * 获取验证码
	 * 
	 * @param phone
	 *            手机号码
	 * @param httpHandlerCallback
	 */
	public static void getauthcode(String phone,
			final HttpHelperCallback httpHandlerCallback) {
		JSONObject parameter = new JSONObject();
		try {
			// The phone number goes in as given; a null phone is dropped from the object by
			// org.json rather than sent.
			parameter.put("phone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject json = getResParam(parameter, null);
		HttpHelper.init().sendPostForApi("api/v2/member/getauthcode", json,
				httpHandlerCallback);
	}

	/**
	 * 用户登入
	 * 
	 * @param phone
	 *            手机号码
	 * @param authcode
	 *            验证码
	 * @param invitationCode
	 *            邀请码
	 * @param httpHandlerCallback
	 */
	public static void login(String phone, String authcode, String invitationCode,
			final HttpHelperCallback httpHandlerCallback) {
		// invitationCode is sent alongside phone and authcode, and any of them that is null is
		// dropped from the object rather than sent as null.
		JSONObject parameter = new JSONObject();
		try {
			parameter.put("phone", phone);
			parameter.put("authcode", authcode);
			parameter.put("invitationCode", invitationCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject json = getResParam(parameter, null);
		HttpHelper.init().sendPostForApi("api/v2/member/login", json,
				httpHandlerCallback);
	}

	/**
	 * 获取车辆列表
	 * 
	 * @param parameter
	 * @param httpHandlerCallback
	 */
	public static void cars(JSONObject parameter,
			final HttpHelperCallback httpHandlerCallback) {
		// The caller's object becomes the parameter string unchanged, and a null object yields an
		// empty parameter string.
		JSONObject json = getResParam(parameter, null);
		HttpHelper.init().sendPostForApi("api/v2/member/cars", json,
				httpHandlerCallback);
	}

	/**
	 * 获取车辆
	 * 
	 * @param parameter
	 * @param httpHandlerCallback
	 */
	public static void car(JSONObject parameter,
			final HttpHelperCallback httpHandlerCallback) {
		// Same shape as cars, but posted to the single-car path.
		JSONObject json = getResParam(parameter, null);
		HttpHelper.init().sendPostForApi("api/v2/member/car", json,
				httpHandlerCallback);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param httpHandlerCallback
	 */
	public static void memberinfo(final HttpHelperCallback httpHandlerCallback) {
		// No parameters; the only account value in the envelope is the session that getResParam
		// reads from the logged-in member.
		JSONObject json = getResParam(null, null);
		HttpHelper.init().sendPostForApi("api/v2/member/memberinfo", json,
				httpHandlerCallback);
	}

	/**
	 * 通过车辆再次查询车辆信息
	 * 
	 * @param carid
	 *            车辆id
	 * @param httpHandlerCallback
	 */
	public static void carinfo(int carid,
			final HttpHelperCallback httpHandlerCallback) {
		// The car id is not in the parameter; Constant.Url.Member.CARINFO builds the path from it,
		// and the body carries empty parameter and comback strings.
		JSONObject json = getResParam(null, null);
		HttpHelper.init().sendPostForApi(Constant.Url.Member.CARINFO(carid), json,
				httpHandlerCallback);
	}

	/**
	 * 删除车辆
	 * 
	 * @param carid
	 *            车辆id
	 * @param httpHandlerCallback
	 */
	public static void cardel(int carid,
			final HttpHelperCallback httpHandlerCallback) {
		// As in carinfo, the id reaches the server only through the path that CARDEL returns.
		JSONObject json = getResParam(null, null);
		HttpHelper.init().sendPostForApi(Constant.Url.Member.CARDEL(carid), json,
				httpHandlerCallback);
	}

	/**
	 * 获取消息列表
	 * 
	 * @param page
	 *            消息分页页码
	 * @param pagesize
	 *            消息分页每页条数
	 * @param msgType
	 *            消息类型
	 * @param httpHandlerCallback
	 */
	public static void msg(int page, int pagesize, int msgType,
			final HttpHelperCallback httpHandlerCallback) {
		// All three go in as JSON numbers; for example, page 2, pagesize 10 and msgType 1 give a
		// parameter string holding those three numeric fields.
		JSONObject parameter = new JSONObject();
		try {
			parameter.put("page", page);
			parameter.put("pagesize", pagesize);
			parameter.put("msgType", msgType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject json = getResParam(parameter, null);
		HttpHelper.init().sendPostForApi("api/v2/member/msg", json,
				httpHandlerCallback);
	}

	/**
	 * 设置
	 * 
	 * @param set1
	 * @param set2
	 * @param set3
	 * @param httpHandlerCallback
	 */
	public static void set(boolean set1, boolean set2, boolean set3,
			final HttpHelperCallback httpHandlerCallback) {
		JSONObject parameter = new JSONObject();
		try {
			// The three flags are sent as JSON booleans under set1 to set3.
			parameter.put("set1", set1);
			parameter.put("set2", set2);
			parameter.put("set3", set3);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject json = getResParam(parameter, null);
		HttpHelper.init().sendPostForApi("api/v2/member/set", json,
				httpHandlerCallback);
	}

	/**
	 * 设置读取
	 * 
	 * @param httpHandlerCallback
	 */
	public static void setGet(final HttpHelperCallback httpHandlerCallback) {
		JSONObject json = getResParam(null, null);
		HttpHelper.init().sendPostForApi("api/v2/member/set/get", json,
				httpHandlerCallback);
	}

	/**
	 * 查询用户账单列表
	 * 
	 * @param page
	 *            消息分页页码
	 * @param pagesize
	 *            消息分页每页条数
	 * @param type
	 *            账单类型
	 * @param carid
	 *            车辆id，大于0时才提交
	 * @param httpHandlerCallback
	 */
	public static void findmembercashledgerlist(int page, int pagesize,
			int type, int carid, final HttpHelperCallback httpHandlerCallback) {
		JSONObject parameter = new JSONObject();
		try {
			parameter.put("page", page);
			parameter.put("pagesize", pagesize);

			// The single type is wrapped as an array of one object, so type 3 becomes types
			// [{"type":3}].
			JSONArray jsonArray = new JSONArray();
			JSONObject json = new JSONObject();
			json.put("type", type);

			jsonArray.put(json);
			parameter.put("types", jsonArray);

			// For example, carid 7 adds "carid":7, while carid 0 or -1 sends no carid key at all.
			if (carid > 0) {
				parameter.put("carid", carid);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject jsonObject = getResParam(parameter, null);
		HttpHelper.init().sendPostForApi("api/v2/member/cashledger/findmembercashledgerlist",
				jsonObject, httpHandlerCallback);
	}

	/**
	 * 查询停驶奖励车辆信息 member/stop/getstopinformation
	 * 
	 * @param id
	 * @param callback
	 */
	public static void getStopInformation(int id,
			final HttpHelperCallback callback) {
		JSONObject parameter = new JSONObject();
		try {
			// The id parameter is sent under the key carId, in camel case, unlike the carid key
			// used elsewhere in this class.
			parameter.put("carId", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject json = BaseRequest.getResParam(parameter, null);
		HttpHelper.init().sendPostForApi("api/v2/member/stop/getstopinformation", json,
				callback);
	}

	/**
	 * 获取预期收益数据 member/stop/getexpectedearningdata
	 * 
	 * @param callback
	 */
	public static void getExpectedEarningData(final HttpHelperCallback callback) {
		JSONObject json = BaseRequest.getResParam(null, null);
		HttpHelper.init().sendPostForApi("api/v2/member/stop/getexpectedearningdata",
				json, callback);
	}

	/**
	 * 设置停驶奖励 member/stop/setstopinformation
	 * 
	 * @param jsonObject
	 * @param callback
	 */
	public static void setStopInformation(JSONObject jsonObject,
			final HttpHelperCallback callback) {
		// The caller builds the whole parameter object, and nothing is checked or added here.
		JSONObject json = BaseRequest.getResParam(jsonObject, null);
		HttpHelper.init().sendPostForApi("api/v2/member/stop/setstopinformation", json,
				callback);
	}

	/**
	 * 保存提现 member/withdraw/savewithdraw
	 * 
	 * @param jsonObject
	 * @param callback
	 */
	public static void saveWithdraw(JSONObject jsonObject,
			final HttpHelperCallback callback) {
		// The withdrawal fields come entirely from the caller's object, the same way
		// setStopInformation handles its object.
		JSONObject json = BaseRequest.getResParam(jsonObject, null);
		HttpHelper.init().sendPostForApi("api/v2/member/withdraw/savewithdraw", json,
				callback);
	}

	/**
	 * 查询提现记录 member/withdraw/findwithdraw
	 * 
	 * @param page
	 * @param pagesize
	 * @param callback
	 */
	public static void findWithdraw(int page, int pagesize,
			final HttpHelperCallback callback) {
		JSONObject parameter = new JSONObject();
		try {
			// Paging only; unlike findmembercashledgerlist, no type or car filter is sent.
			parameter.put("page", page);
			parameter.put("pagesize", pagesize);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject json = BaseRequest.getResParam(parameter, null);
		HttpHelper.init().sendPostForApi("api/v2/member/withdraw/findwithdraw", json,
				callback);
	}

	/**
	 * 获取违章代办流水id member/violation/query
	 * 
	 * @param jsonObject
	 * @param callback
	 */
	public static void violationQuery(JSONObject jsonObject,
			final HttpHelperCallback callback) {
		JSONObject json = BaseRequest.getResParam(jsonObject, null);
		HttpHelper.init().sendPostForApi("api/v2/member/violation/query", json,
				callback);
	}

	/**
	 * 获取代办车辆违章结果 member/violation/car
	 * 
	 * @param jsonObject
	 * @param callback
	 */
	public static void violationCar(JSONObject jsonObject,
			final HttpHelperCallback callback) {
		// The two violation calls differ only in their path, and both send the caller's object as
		// the parameter.
		JSONObject json = BaseRequest.getResParam(jsonObject, null);
		HttpHelper.init().sendPostForApi("api/v2/member/violation/car", json,
				callback);
	}

	/**
	 * 获取我的优惠券 /api/v2/member/getcoupons
	 * 
	 * @param callback
	 */
	public static void getCoupons(final HttpHelperCallback callback) {
		JSONObject json = BaseRequest.getResParam(null, null);
		HttpHelper.init()
				.sendPostForApi("api/v2/member/getcoupons", json, callback);
	}

	/**
	 * 清除提醒 api/v2/member/updatemsg
	 * 
	 * @param msgType
	 * @param callback
	 */
	public static void updateMsg(int msgType, final HttpHelperCallback callback) {
		JSONObject jsonObj = new JSONObject();
		try {
			// Sends the single msgType number, under the same key that msg uses for its filter.
			jsonObj.put("msgType", msgType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject json = BaseRequest.getResParam(jsonObj, null);
		HttpHelper.init()
				.sendPostForApi("api/v2/member/updatemsg", json, callback);
	}

	/**
	 * 图片上传
	 * 
	 * @param upLoadUrl
	 * @param jsonObj
	 * @param callback
	 */
	public static void upLoadPic(String upLoadUrl, JSONObject jsonObj,
			final HttpHelperCallback callback) {
		// The URL comes from the caller and the post goes through sendPostForUrl, not
		// sendPostForApi.
		JSONObject json = BaseRequest.getResParam(jsonObj, null);
		HttpHelper.init().sendPostForUrl(upLoadUrl, json, callback);
	}

	/**
	 * 发送验证码
	 */
	public static String sendphonecode(String phone) {
		// Older API: the phone sits in the nested request body, and the method name sendphonecode
		// is signed together with it.
		JSONObject methodParam = new JSONObject();
		try {
			methodParam.put("phone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The response string is returned as is, with no parsing here.
		String response = HttpRequest.getResForPost("member/v1/sendphonecode.json",
				getResParam("sendphonecode", methodParam));
		return response;
	}

	/**
	 * 登录
	 */
	public static String dologin(String phone, String authcode) {
		// Unlike login, no invitation code is sent, and the method name dologin is signed together
		// with the body.
		JSONObject methodParam = new JSONObject();
		try {
			methodParam.put("phone", phone);
			methodParam.put("authcode", authcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpRequest.getResForPost("member/v1/dologin.json",
				getResParam("dologin", methodParam));
		return response;
	}

	/**
	 * 停驶数据
	 */
	public static String carstopdata(Dologin dologin) {
		JSONObject methodParam = new JSONObject();
		try {
			// The older API takes the user id and session id in the body from a Dologin object,
			// instead of the envelope session the newer calls use, so dologin must not be null.
			methodParam.put("userid", dologin.getUserid());
			methodParam.put("sessionid", dologin.getSessionid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpRequest.getResForPost("member/v1/carstopdata.json",
				getResParam("carstopdata", methodParam));
		return response;
	}

	/**
	 * 计算积分
	 */
	public static String compute(Dologin dologin, List<String> stopdays) {
		JSONObject methodParam = new JSONObject();
		try {
			methodParam.put("userid", dologin.getUserid());
			methodParam.put("sessionid", dologin.getSessionid());
			// stopdays becomes a JSON array of strings in list order; for example, a list of two
			// dates becomes a two-element array.
			methodParam.put("stopdays", new JSONArray(stopdays));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpRequest.getResForPost("member/v1/compute.json",
				getResParam("compute", methodParam));
		return response;
	}

	/**
	 * 保存停驶设置
	 */
	public static String pointsset(Dologin dologin, long carid, String ticket, String today,
			List<String> pointssetsdays) {
		JSONObject methodParam = new JSONObject();
		try {
			methodParam.put("userid", dologin.getUserid());
			methodParam.put("sessionid", dologin.getSessionid());
			// carid is a long here and is sent as a JSON number, while ticket and today stay
			// strings.
			methodParam.put("carid", carid);
			methodParam.put("ticket", ticket);
			methodParam.put("today", today);
			// pointssetsdays is converted the same way as stopdays in compute.
			methodParam.put("pointssetsdays", new JSONArray(pointssetsdays));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpRequest.getResForPost("member/v1/pointsset.json",
				getResParam("pointsset", methodParam));
		return response;
	}
}
