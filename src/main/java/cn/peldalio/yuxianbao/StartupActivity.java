/*
 * Splash screen. It hides the title bar, sets the layout, configures and starts Tencent MTA
 * statistics, and deletes the cache folder on external storage. It then waits two seconds on the
 * main thread before startHandler chooses the next screen. Back is ignored so the splash cannot be
 * dismissed before that redirect. startHandler opens the guide when the stored "gudeVersion"
 * differs from the current version code, and home otherwise.
 */
package cn.peldalio.yuxianbao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import cn.peldalio.yuxianbao.activity.HomeFrgmentActivity;
import cn.peldalio.yuxianbao.util.FilesHandlerUtils;
import cn.peldalio.yuxianbao.util.MainifestUtils;
import cn.peldalio.yuxianbao.util.SystemSharedPreferences;

import com.lorbeza.calendarweight.DebugUtil;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

/**
 * 启动页
 */
public class StartupActivity extends Activity {

	private Context mContext;
	private SystemSharedPreferences perfer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Window features must be requested before setContentView, or Android throws an
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.startup_activity);
		initTencent();
		initView();
		initDate();
		initEvents();
	}

	public void initView() {
		// Clears the app's cache directory on every launch.
		FilesHandlerUtils.DeleteFolder("/mnt/sdcard/Yuxianbao/Cache/");
	}

	public void initDate() {
		// perfer is assigned before the runnable is posted, so startHandler.run can read it.
		perfer = new SystemSharedPreferences(mContext);
		Handler handler = new Handler();
		// The Handler is bound to the UI thread's looper, so run executes there after 2000 ms.
		handler.postDelayed(new startHandler(), 2000);
	}

	public void initEvents() {
	}

	@Override
	public void onBackPressed() {
	}

	private void initTencent() {
		//腾讯
		StatConfig.setDebugEnable(false);
		StatConfig.setAutoExceptionCaught(true);
		StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);

		String appkey = "YOUR_MTA_APP_KEY";
		try {
			StatService.startStatService(mContext, appkey, "2.0.2");
		} catch (MtaSDkException e) {
			// A start failure is only logged, and the splash continues normally.
			DebugUtil.e("StartupActivity", "MTA start failed.");
		}

	}

	class startHandler implements Runnable {

		@Override
		public void run() {
			// 安装不久
			if (perfer.getSpference().getInt("gudeVersion", 0) != MainifestUtils.getVersionCode()) {
				startActivity(new Intent(StartupActivity.this, GudeActivity.class));
			} else {
				startActivity(new Intent(StartupActivity.this, HomeFrgmentActivity.class));
			}
			// Finishing the splash keeps Back on the next screen from returning here.
			finish();
		}
	}

}
