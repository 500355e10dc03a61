/*
 * Reports two custom events to Baidu Mobile Statistics through StatService.onEvent, each tagged
 * with the caller's label plus the cached login phone number.
 */
package cn.peldalio.yuxianbao.util;

import cn.peldalio.yuxianbao.application.YxbApplication;
import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.vo.Dologin;

import com.baidu.mobstat.StatService;

public class TongjiUtils {

	private static final String TAG = TongjiUtils.class.getSimpleName();

	private static final String STOP_SUBMIT = "stop_submit";
	private static final String ONCLICK_AD = "onclick_ad";

	private static String getLable(String lable) {
		
		// For label "ad1" the sent label is "ad1 | " followed by the phone number from the cached
		// login record.
		Dologin dologin = StaticCache.init(YxbApplication.getContext()).getDologin();		
		return lable + " | " + dologin.getPhone();
	}

	public static void stopSubmit(String lable) {

		DebugUtil.i(TAG, lable);
		StatService.onEvent(YxbApplication.getContext(), STOP_SUBMIT, getLable(lable));
	}
	
	public static void onClickAd(String lable) {
		
		DebugUtil.i(TAG, lable);
		StatService.onEvent(YxbApplication.getContext(), ONCLICK_AD, getLable(lable));
	}

}
