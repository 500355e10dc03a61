/*
 * Restarts Baidu push registration on every start request. It calls PushManager.startWork with the
 * application context and the value PushUtils.getMetaValue returns for the key api_key. onBind
 * returns null, so the service cannot be bound.
 */
package cn.peldalio.yuxianbao.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.peldalio.yuxianbao.application.YxbApplication;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.util.PushUtils;

import com.baidu.android.pushservice.PushManager;

/**重新绑定百度推送的服务**/
public class ResumePushBindService extends Service {

	private static final String TAG = ResumePushBindService.class.getSimpleName();
	private Context mContext;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		mContext = getApplicationContext();
		DebugUtil.i(TAG, "重新绑定百度推送服务了");
		PushManager.startWork(YxbApplication.getContext(),0,PushUtils.getMetaValue(mContext, "api_key"));
	}
}
