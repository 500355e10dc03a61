/*
 * Logging wrappers that write only in debug builds.
 */
package cn.peldalio.yuxianbao.util;

import android.util.Log;

import cn.peldalio.yuxianbao.BuildConfig;

public class DebugUtil {

	public static void i(String tag, Object msg) {
		// BuildConfig.DEBUG is false in release builds, so nothing is logged there.
		if (BuildConfig.DEBUG)
			Log.i(tag, String.valueOf(msg));
	}

	/**
	 * Uses the class's simple name as the tag.
	 */
	public static void i(Class<?> cls, Object msg) {
		i(cls.getSimpleName(), msg);
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.e(tag, String.valueOf(msg));
	}
}
