// Plain stand-in for Tencent MTA (analytics service, not rebuilt): lets the app's calls run and does nothing.
package com.tencent.stat;

import android.content.Context;

public class StatService {
	/**
	 * Starts no reporting here, unlike MTA.
	 */
	public static void startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
	}
}
