// Plain stand-in for ShareSDK (share service, not rebuilt): lets the app's calls run and does nothing.
package cn.sharesdk.framework;

import android.content.Context;

/**
 * Does nothing here; ShareSDK's initSDK sets up the SDK.
 */
public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
