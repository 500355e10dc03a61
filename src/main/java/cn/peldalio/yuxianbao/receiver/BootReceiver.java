/*
 * Schedules a repeating wake-up alarm that starts ResumePushBindService every 30 minutes, and
 * re-arms it only when at least 30 minutes have passed since this receiver last did so.
 */
package cn.peldalio.yuxianbao.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.peldalio.yuxianbao.service.ResumePushBindService;
import cn.peldalio.yuxianbao.util.DebugUtil;

public class BootReceiver extends BroadcastReceiver {
	
	private static final String TAG = BootReceiver.class.getSimpleName();
	private PendingIntent mAlarmSender;
	private long mIntervalTime;
	/**
	 * 1,800,000 ms is 30 × 60 × 1000, so 30 minutes; it serves both as the throttle window and as
	 * the alarm interval.
	 */
	private static final int wait = 1800000; //30 * 60 * 1000;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		DebugUtil.i(TAG, "onReceive="+mIntervalTime);
		// mIntervalTime starts at 0, so the first broadcast this object handles always passes the
		// check.
		if(System.currentTimeMillis() - mIntervalTime > wait){
			Intent bindIntent = new Intent(context, ResumePushBindService.class);
    		mAlarmSender = PendingIntent.getService(context, 0, bindIntent, 0);
			long firstTime = SystemClock.elapsedRealtime();
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			// The new PendingIntent matches any earlier one (same service, request code 0), so
			// this removes any previous schedule before the new one is set.
			am.cancel(mAlarmSender);
			am.setRepeating(
					AlarmManager.ELAPSED_REALTIME_WAKEUP,
					firstTime,
					wait,
					mAlarmSender
					);
			mIntervalTime = System.currentTimeMillis();
		}
	}

}
