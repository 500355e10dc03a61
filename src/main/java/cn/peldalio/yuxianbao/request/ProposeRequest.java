/*
 * Posts user feedback text as the content parameter of a newer-envelope request to the propose
 * path.
 */
package cn.peldalio.yuxianbao.request;

import cn.peldalio.yuxianbao.net.HttpHelper;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ProposeRequest extends BaseRequest {

	/**
	 * 提交反馈信息
	 * 
	 * @param content
	 * @param httpHandlerCallback
	 */
	public static void put(String content, HttpHelperCallback httpHandlerCallback) {
		JSONObject parameter = new JSONObject();
		try {
			// The text is sent as given, with no length or empty check here.
			parameter.put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject json = BaseRequest.getResParam(parameter, null);
		HttpHelper.init().sendPostForApi("api/v2/propose/put", json,
				httpHandlerCallback);
	}

}
