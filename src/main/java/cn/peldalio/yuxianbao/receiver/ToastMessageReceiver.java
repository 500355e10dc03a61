/*
 * Shows toasts by broadcast. showMsg puts the text under the msg extra of the toast action, sent
 * from the application context, and onReceive pops a short toast with that text.
 */
package cn.peldalio.yuxianbao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.peldalio.yuxianbao.application.YxbApplication;

public class ToastMessageReceiver extends BroadcastReceiver {

	private String msg = "";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		msg = intent.getStringExtra("msg");
		// A missing or empty extra shows nothing.
		if(msg!=null&&!msg.equals("")){
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Resolves the string resource to text first, then takes the text path.
	 */
	public static void showMsg(int strResId) {
		showMsg(YxbApplication.getContext().getString(strResId));
	}
	
	public static void showMsg(String msg) {
		Intent intent = new Intent();
		intent.setAction("cn.peldalio.yuxianbao.toast");
		intent.putExtra("msg", msg);
		YxbApplication.getContext().sendBroadcast(intent);
	}
}
