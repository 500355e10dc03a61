/*
 * Tells whether the device has a connected active network.
 */
package cn.peldalio.yuxianbao.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

	public static boolean checkNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline, the same as a network that is
		// present but not connected.
		return info != null && info.isConnected();
	}
}
