/*
 * Shows a short toast when a connectivity broadcast arrives and neither the mobile network nor the
 * Wi-Fi network reports a connection.
 */
package cn.peldalio.yuxianbao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetWorkReceiver extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {  
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		// Each network kind is looked up separately by its type constant, and either lookup may
		// come back null.
		NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		connectivityManager.getActiveNetworkInfo();
		
		// 设备可能没有移动或无线网络，此时对应信息为 null
		if((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())){
			// Reached only when both networks are down, so one connected network, mobile or Wi-Fi,
			// keeps the toast hidden.
			Toast.makeText(context, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
		}
	}  
	
}
