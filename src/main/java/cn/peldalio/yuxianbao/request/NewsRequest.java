/*
 * Requests one page of the latest news through the newer envelope.
 */
package cn.peldalio.yuxianbao.request;

import cn.peldalio.yuxianbao.net.HttpHelper;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsRequest extends BaseRequest{
	/**
	 * 获取最新资讯列表
	 * 
	 * @param page
	 *            分页页码
	 * @param pagesize
	 *            分页每页条数
	 * @param httpHandlerCallback
	 */
	public static void lastNews(int page, int pagesize,
			final HttpHelperCallback httpHandlerCallback) {
		JSONObject parameter = new JSONObject();
		try {
			// page is turned into a string by concatenating it with an empty string, while
			// pagesize stays a number, so page 1 is sent as "1".
			parameter.put("page", page+"");
			parameter.put("pagesize", pagesize);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject json = getResParam(parameter, null);
		HttpHelper.init().sendPostForApi("api/v2/news/lastnews", json, httpHandlerCallback);
	}
}
