/*
 * Routes web actions through one broadcast action whose integer extra picks the operation. The
 * static senders attach a state constant, plus a title and URL when opening a page, and broadcast
 * from the application context; onReceive switches on that state. Opening a page starts
 * InsureWebActivity with the same two extras, and closing all windows finishes the receiving
 * activity.
 */
package cn.peldalio.yuxianbao.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.peldalio.yuxianbao.application.YxbApplication;
import cn.peldalio.yuxianbao.ui.insure.InsureWebActivity;
import cn.peldalio.yuxianbao.util.DebugUtil;

public class WebReceiver extends BroadcastReceiver {

	public static final String STATE = "state_web";

	public static final int STATE_CHECK_LOGIN = 1;
	public static final int STATE_USER_LOGIN = 2;
	public static final int STATE_OPEN_WINDOW = 3;
	public static final int STATE_CLOSE_ALL_WINDOW = 4;

	/**
	 * 检查是否登录
	 * */
	public static void checkLogin() {
		Intent in = new Intent();
		in.setAction("cn.peldalio.yuxianbao.web");
		in.putExtra(STATE, STATE_CHECK_LOGIN);
		YxbApplication.getContext().sendBroadcast(in);
	}

	/**
	 * 用户登录
	 * */
	public static void userLogin() {
		Intent in = new Intent();
		in.setAction("cn.peldalio.yuxianbao.web");
		in.putExtra(STATE, STATE_USER_LOGIN);
		YxbApplication.getContext().sendBroadcast(in);
	}

	/**
	 * 打开浏览器
	 * */
	public static void openWindow(String title, String url) {
			Intent in = new Intent();
			in.setAction("cn.peldalio.yuxianbao.web");
			in.putExtra(STATE, STATE_OPEN_WINDOW);
			in.putExtra("webTitle", title);
			in.putExtra("webUrl", url);
			YxbApplication.getContext().sendBroadcast(in);
	}

	/**
	 * 打开浏览器
	 * */
	public static void openWindow(String url) {
		// An empty title, not null, travels as the webTitle extra.
		openWindow("", url);
	}

	/**
	 * 关闭所有窗口，返回主页
	 * */
	public static void closeAllWindow() {
		Intent in = new Intent();
		in.setAction("cn.peldalio.yuxianbao.web");
		in.putExtra(STATE, STATE_CLOSE_ALL_WINDOW);
		YxbApplication.getContext().sendBroadcast(in);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing state extra reads as 0, which matches no constant and falls through to
		// default.
		switch (intent.getIntExtra(STATE, 0)) {
		case STATE_CHECK_LOGIN:
			break;

		case STATE_USER_LOGIN:
			break;

		case STATE_OPEN_WINDOW:
			String title = intent.getStringExtra("webTitle");
			String url = intent.getStringExtra("webUrl");
			DebugUtil.i(getClass(), "URL:" + url);
			// The receiving context is cast to Activity to start the page, so this branch expects
			// a receiver that an activity registered.
			Intent in = new Intent(context, InsureWebActivity.class);
			in.putExtra("webTitle", title);
			in.putExtra("webUrl", url);
			((Activity) context).startActivity(in);
			break;

		// Finishes only the activity this receiver was delivered to, using the same cast.
		case STATE_CLOSE_ALL_WINDOW:
			((Activity) context).finish();
			break;

		default:
			break;
		}
	}

}
