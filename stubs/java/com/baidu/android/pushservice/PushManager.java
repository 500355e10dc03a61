// Plain stand-in for Baidu Push (push service, not rebuilt): lets the app's calls run and does nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	/**
	 * Starts no push service here, unlike Baidu Push.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
