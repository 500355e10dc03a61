// Plain stand-in for Baidu Mobile Stat (analytics service, not rebuilt): lets the app's calls run and does nothing.
package com.baidu.mobstat;

import android.content.Context;

/**
 * Records nothing, unlike Baidu Mobile Stat.
 */
public class StatService {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
