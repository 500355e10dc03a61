/*
 * Shows and closes a loading dialog through broadcasts. show stores a new dialog in a static field
 * and broadcasts the loading action with the show flag true, and both dismiss methods broadcast it
 * with false. onReceive acts on whatever dialog that field holds, so nothing appears until show
 * has run at least once, and a broadcast that arrives while the field is null is ignored.
 */
package cn.peldalio.yuxianbao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.peldalio.yuxianbao.application.YxbApplication;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.view.LoadingDialog;

/**
 * 显示、关闭加载框 广播
 */
public class LoadingReceiver extends BroadcastReceiver {
	public final static String STATUS_SHOW = "show";// 状态参数，显示还是关闭
	/**
	 * Static so that the dialog created in show can be reached from the receiver instance the
	 * broadcast is delivered to.
	 */
	private static LoadingDialog loadDialog;
	private boolean show = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		DebugUtil.i(getClass(), "onReceive");
		// A missing extra reads as false, so an intent without it closes the dialog.
		show = intent.getBooleanExtra(STATUS_SHOW, false);
		if (loadDialog != null)
			if (show) {
				loadDialog.show();
			} else {
				if (isShowing()) {
					loadDialog.dismiss();
				}
			}
	}

	public static void init(Context context) {
	}

	/**
	 * 判断加载框是否显示
	 * */
	public boolean isShowing() {
		if (loadDialog != null) {
			return loadDialog.isShowing();
		}
		return false;
	}

	public static void show(Context context) {
		// Each call replaces the shared dialog, so a dialog built earlier and still showing is
		// closed first.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		loadDialog = new LoadingDialog(context);
		Intent intent = new Intent();
		intent.setAction("cn.peldalio.yuxianbao.loading");
		intent.putExtra(STATUS_SHOW, true);
		YxbApplication.getContext().sendBroadcast(intent);
	}
	
	public static void dismiss(Context context) {
		Intent intent = new Intent();
		intent.setAction("cn.peldalio.yuxianbao.loading");
		intent.putExtra(STATUS_SHOW, false);
		context.sendBroadcast(intent);
	}

	public static void dismiss() {
		Intent intent = new Intent();
		intent.setAction("cn.peldalio.yuxianbao.loading");
		intent.putExtra(STATUS_SHOW, false);
		YxbApplication.getContext().sendBroadcast(intent);
	}

}
