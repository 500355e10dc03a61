/*
 * About page showing the app name and versionName. The header's left button closes the page.
 * Tapping the version text five times shows a toast listing version and channel values from
 * MainifestUtils and resets the tap counter. initView builds the views, initDate fills the version
 * text, and initEvents attaches the two listeners.
 */
package cn.peldalio.yuxianbao.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import cn.peldalio.yuxianbao.BaseActivity;
import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.receiver.ToastMessageReceiver;
import cn.peldalio.yuxianbao.util.MainifestUtils;
import cn.peldalio.yuxianbao.view.HeaderView;

/**
 * 关于我们页面
 */
public class AboutUsActivity extends BaseActivity {

	/**
	 * Number of taps on the version text that reveals the build info.
	 */
	private static final int MAX = 5;
	private HeaderView mHeaderView;
	private TextView tvVersion;
	/**
	 * The tap count has no time window, so taps spread over any period add up, and it resets only
	 * when it reaches MAX.
	 */
	private int click = 0;

	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {

		@Override
		public void onRightClickListener() {

		}

		@Override
		public void onLeftClickListener() {
			mActivity.finish();
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The check keeps taps on any other view from being counted if this listener is
			// reused.
			if (v.equals(tvVersion)) {
				click++;
				if (click == MAX) {
					// On the fifth tap the text is built as one multi-line string, one line per
					// field, for example version name, version code, then each channel value.
					String str = "软件信息：\n";
					str += "版本名:" + MainifestUtils.getVersionName() + "\n";
					str += "版本号:" + MainifestUtils.getVersionCode() + "\n";
					str += "渠道号:" + MainifestUtils.getChannel() + "\n";
					str += "百度号:" + MainifestUtils.getChannelBaidu() + "\n";
					str += "友盟号:" + MainifestUtils.getChannelUmeng() + "\n";
					str += "腾讯号:" + MainifestUtils.getTencentInstallChannel();
					ToastMessageReceiver.showMsg(str);
					click = 0;
				}
			}
		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.activity_about_us);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init("关于我们", R.drawable.base_icon_back, 0);
		tvVersion = (TextView) findViewById(R.id.about_us_version);
	}

	@Override
	public void initDate() {
		// tvVersion is already set because initView runs before initDate. The text is the app name
		// on one line and versionName on the next.
		tvVersion.setText(getResources().getString(R.string.app_name) + "\n" + getVersionName());
	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
		tvVersion.setOnClickListener(mOnClickListener);
	}

	/**
	 * Returns versionName, or an empty string when the package lookup fails.
	 */
	private String getVersionName() {
		String versionName = "";
		try {
			versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
