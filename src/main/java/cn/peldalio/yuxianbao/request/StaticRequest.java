/*
 * Fetches three static JSON lists by plain GET to absolute addresses: the insurable cities, the
 * violation-query provinces and the insurance types.
 */
package cn.peldalio.yuxianbao.request;

import cn.peldalio.yuxianbao.net.HttpHelper;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;

public class StaticRequest extends BaseRequest {
	/**
	 * 获取可投保城市列表
	 * 
	 * @param callback
	 */
	public static void getInstureCity(final HttpHelperCallback callback) {
		// These GETs build no envelope through getResParam, so no session, terminal data or
		// signature is sent.
		HttpHelper.init().sendGet("http://cdn.app.example/city.json", callback);
	}

	/**
	 * 获取可查询违章城市列表
	 * 
	 * @param callback
	 */
	public static void getViolationProvince(final HttpHelperCallback callback) {
		HttpHelper.init().sendGet("http://static.app.example/js/citys.json", callback);
	}
	
	/**
	 * 获取保险种列表
	 * 
	 * @param callback
	 */
	public static void sysInsureInfo(final HttpHelperCallback callback) {
		HttpHelper.init().sendGet("http://static.app.example/ftp/insurances.json", callback);
	}
	

}
