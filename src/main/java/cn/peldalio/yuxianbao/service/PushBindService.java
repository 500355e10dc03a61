/*
 * Each time this service is started, it reports the device record cached for Baidu push to the
 * server. onStart takes the application context, reads that Device from StaticCache and runs a
 * BindDataTask with it. The task's getDataList sends SystemRequest.updatedevice with the cached
 * login data and the device, then parses the reply into a ResponsHeader. FillingData only logs
 * success when the status is 1. onBind returns null, so the service works only through start
 * requests.
 */
package cn.peldalio.yuxianbao.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.parser.ResponseHeadParser;
import cn.peldalio.yuxianbao.request.SystemRequest;
import cn.peldalio.yuxianbao.util.DataAsyncTaskObj;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.vo.Device;
import cn.peldalio.yuxianbao.vo.ResponsHeader;

public class PushBindService extends Service {
	
	private static final String TAG = PushBindService.class.getSimpleName();
	private Context mContext;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// mContext must be set before the task is built, because getDataList reads StaticCache
		// through it when the request runs.
		mContext = getApplicationContext();
		DebugUtil.i(TAG, "onStart启动绑定服务啦");
		// A new task is made on every start, and the Device is read once here and held in the
		// task.
		BindDataTask bindDataTask = new BindDataTask(mContext, StaticCache.init(mContext).getBaiduPush());
		bindDataTask.execute();
	}
	
	private class BindDataTask extends DataAsyncTaskObj<ResponsHeader> {
		private Device device;
		public BindDataTask(Context context, Device device) {
			super(context, false);
			this.device = device;
		}
		@Override
		protected void initDataView() {}
		@Override
		protected void initDataEvent() {}
		@Override
		protected ResponsHeader getDataList(String... strings) throws Exception {
			DebugUtil.i(TAG, "BaiduPush请求开始绑定");
			return ResponseHeadParser.init().getResponsHeader(SystemRequest.updatedevice(StaticCache.init(mContext).getDologin(),device));
		}
		@Override
		protected void FillingData(ResponsHeader bean) throws Exception {
			// A null reply or any status other than 1 is ignored without a retry or message.
			if(bean != null){
				if(bean.getStatus() == 1){
					DebugUtil.i(TAG, "BaiduPush绑定成功");
				}
			}
		}
	}
	
	public class PushBinder extends Binder{
		PushBindService getService() {
			return PushBindService.this;
	    }
	}
}
