// Plain stand-in for Umeng analytics (analytics service, not rebuilt): lets the app's calls run and does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	/**
	 * Records no session here, unlike Umeng.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
