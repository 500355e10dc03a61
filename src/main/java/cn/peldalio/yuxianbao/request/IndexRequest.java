/*
 * Wraps two startup calls to the newer API: fetching the service-stop notice and checking for an
 * app update. Each builds its envelope with getResParam and posts it through HttpHelper to a
 * relative API path.
 */
package cn.peldalio.yuxianbao.request;

import cn.peldalio.yuxianbao.net.HttpHelper;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.util.MainifestUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexRequest extends BaseRequest {
	
	//获取停服信息
	public static void getStopMessage(final HttpHelperCallback httpHandlerCallback) {
		// There are no parameters, so both parameter and comback are sent as empty strings.
		JSONObject json = getResParam(null, null);
		HttpHelper.init().sendPostForApi("api/v2/index/getstopmessage", json , httpHandlerCallback);
	}
	
	//版本更新
	public static void checkVersion(final HttpHelperCallback httpHandlerCallback) {
		JSONObject parameter = new JSONObject();
		try {
			parameter.put("version", MainifestUtils.getVersionCode());
			parameter.put("channel", MainifestUtils.getChannel());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		JSONObject json = getResParam(parameter, null);
		HttpHelper.init().sendPostForApi("api/v2/index/checkversion", json , httpHandlerCallback);
	}
}
