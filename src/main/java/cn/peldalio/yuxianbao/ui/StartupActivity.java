/*
 * Shows the launch screen, starts the statistics service and the image loader, then chooses the
 * first real screen. With a network it downloads the provider and insurance lists and stores them.
 * One second after the reply or failure, startHandler opens the guide when the stored guide
 * version differs from the app's version code, otherwise the home screen. Without a network it
 * shows a toast and closes itself after 2.5 seconds. Back presses are ignored.
 */
package cn.peldalio.yuxianbao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import cn.peldalio.yuxianbao.GudeActivity;
import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.SysProviders;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.orm.StaticOrm;
import cn.peldalio.yuxianbao.parser.StaticParser;
import cn.peldalio.yuxianbao.request.StaticRequest;
import cn.peldalio.yuxianbao.ui.home.HomeActivity;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.util.ImageLoaderUtils;
import cn.peldalio.yuxianbao.util.MainifestUtils;
import cn.peldalio.yuxianbao.util.SystemSharedPreferences;
import cn.peldalio.yuxianbao.view.AutoWidthImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

import java.util.ArrayList;

/**
 * 
 * <b>启动Logo 界面<br>
 * 
 * 
 */
public class StartupActivity extends Activity {

	@ViewInject(R.id.startup_activity_img)
	private AutoWidthImageView awiv;

	/** 是否已开启腾讯统计 */
	public static boolean isOpenTencent = true;

	private BitmapUtils mBitmapUtils;

	private SystemSharedPreferences perfer;

	/**
	 * Set to 1 on the offline path, where startHandler only finishes; perfer is never created on
	 * that path, so this flag must be checked before perfer is used.
	 */
	int noNetwork = 0;

	private Context mContext;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.startup_activity);
		initTencent();
		// Fills the @ViewInject fields such as awiv, so it has to follow setContentView.
		ViewUtils.inject(this);
		ImageLoaderUtils.init();
		if (isNetworkConnected(getApplicationContext())) {
			initView();
			initDate();
			initEvents();
		} else {
			Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
			noNetwork = 1;
			Handler handler = new Handler();
			handler.postDelayed(new startHandler(), 2500);
		}
	}

	public void initView() {

	}

	public void initDate() {
		perfer = new SystemSharedPreferences(mContext);
		getSysInsurances();
	}

	public void initEvents() {
	}

	@Override
	public void onBackPressed() {
	}

	/** 获取保险渠道、险种 */
	private void getSysInsurances() {
		StaticRequest.sysInsureInfo(new HttpHelperCallback() {
			public void onSuccess(String paramString) {
				ArrayList<SysProviders> listSysProviders = StaticParser.init().sysProviders(paramString);
				// Insurances are saved only when the providers parse; the screen moves on after
				// one second either way.
				if (listSysProviders != null) {
					StaticOrm.saveSysProviders(listSysProviders);
					StaticOrm.saveSysInsurances(StaticParser.init().sysInsurances(paramString));
				}
				Handler handler = new Handler();
				handler.postDelayed(new startHandler(), 1000);
			}

			public void onFailure(HttpException error, String msg) {
				new Handler().postDelayed(new startHandler(), 1000);
			}
		});
	}

	/**
	 * 配置 腾讯信息统计
	 */
	private void initTencent() {
		// Statistics are set up before the service starts: debug output off, uncaught exceptions
		// reported, data sent at app launch. A failed start is only logged and startup carries on.
		StatConfig.setDebugEnable(false);
		StatConfig.setAutoExceptionCaught(true);
		StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);
		String appkey = "YOUR_MTA_APP_KEY";
		try {
			StatService.startStatService(mContext, appkey, "2.0.3");
			isOpenTencent = true;
		} catch (MtaSDkException e) {
			DebugUtil.e("StartupActivity", "MTA start failed.");
		}
	}

	/**
	 * @Description 判断网络是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		// Returns false for a null context or when there is no active network, and otherwise the
		// active network's availability.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	class startHandler implements Runnable {
		public void run() {
			if (noNetwork == 1) {
				finish();
			} else {
				// A missing gudeVersion reads as 0, so on a fresh install the guide opens for any
				// version code other than 0.
				if (perfer.getSpference().getInt("gudeVersion", 0) != MainifestUtils.getVersionCode()) {
					startActivity(new Intent(mContext, GudeActivity.class));
				} else {
					startActivity(new Intent(StartupActivity.this, HomeActivity.class));
				}
			}
			finish();

		}
	}

}
