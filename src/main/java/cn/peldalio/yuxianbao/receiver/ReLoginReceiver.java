/*
 * Forces a fresh login. execute clears the stored member, marks the home screen for refresh,
 * broadcasts the relogin action and posts a toast, and onReceive reuses the incoming intent to
 * open HomeActivity.
 */
package cn.peldalio.yuxianbao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.peldalio.yuxianbao.application.YxbApplication;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.ui.home.HomeActivity;

public class ReLoginReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.setClass(context, HomeActivity.class);
		// CLEAR_TASK only takes effect together with NEW_TASK, added next, and together they drop
		// every activity already in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	public static void execute() {
		// 删除登录账号
		MemberOrm.clearMember();
		// 主页刷新
		HomeActivity.needRefresh = true;

		// 发送重新登录广播
		Intent relogin = new Intent();
		relogin.setAction("cn.peldalio.yuxianbao.relogin");
		YxbApplication.getContext().sendBroadcast(relogin);
		
		// 提示用户别处登录
		ToastMessageReceiver.showMsg("账号在其他设备上登录，请重新登录。");
	}

}
