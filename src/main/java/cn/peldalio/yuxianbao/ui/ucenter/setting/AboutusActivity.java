/*
 * Shows the about screen: a header whose left button closes the activity, and a version line built
 * from the app name and the manifest version name. Taps on the version line are counted, and every
 * fifth tap shows a toast listing the version name, the version code, the channel values read by
 * MainifestUtils and whether StartupActivity.isOpenTencent is on.
 */
package cn.peldalio.yuxianbao.ui.ucenter.setting;

import android.view.View;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.receiver.ToastMessageReceiver;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.ui.StartupActivity;
import cn.peldalio.yuxianbao.util.MainifestUtils;
import cn.peldalio.yuxianbao.view.HeaderView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 关于我们
 * 
 */
public class AboutusActivity extends BaseActivity {

	/**
	 * Counts taps on the version line since the last info toast. It only goes back to 0 on
	 * reaching 5 and has no time limit, so the five taps need not come quickly one after another.
	 */
	private int			count				= 0;

	private HeaderView	mHeaderView			= null;
	private TextView	versionTV			= null;

	private HeaderView.HeaderListener	mHeaderListener	= new HeaderView.HeaderListener() {

		/**
		 * 左边按钮点击事件
		 */
		@Override
		public void onLeftClickListener() {
			finish();
		}

		/**
		 * 右边按钮点击事件
		 */
		@Override
		public void onRightClickListener() {

		}
	};

	/**
	 * (重写方法)<br>
	 * 
	 * @see cn.peldalio.yuxianbao.ui.BaseActivity#initView()
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_aboutus);
		// Binds the @OnClick annotation so taps on aboutus_version reach versionClick; without it
		// the info toast could never appear.
		ViewUtils.inject(this);

		// 头部
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init(R.string.aboutusActivity_title, R.drawable.base_icon_back, 0);

		// 版本号
		versionTV = (TextView) findViewById(R.id.aboutus_version);

	}

	/**
	 * (重写方法)<br>
	 * 
	 * @see cn.peldalio.yuxianbao.ui.BaseActivity#initDate()
	 */
	@Override
	public void initDate() {

		// 版本号
		versionTV.setText(getString(R.string.app_name) + "V" + MainifestUtils.getVersionName());
	}

	/**
	 * (重写方法)<br>
	 * 
	 * @see cn.peldalio.yuxianbao.ui.BaseActivity#initEvents()
	 */
	@Override
	public void initEvents() {

		mHeaderView.setHeaderListener(mHeaderListener);
	}

	/**
	 * 版本号点击事件，连续点击5次显示软件信息
	 * 
	 * @param v
	 */
	@OnClick(R.id.aboutus_version)
	public void versionClick(View v) {

		count++;
		if (count == 5) {

			String str = "软件信息：\n";
			str = str + "版本名:" + MainifestUtils.getVersionName() + "\n";
			str = str + "版本号:" + MainifestUtils.getVersionCode() + "\n";
			str = str + "渠道号:" + MainifestUtils.getChannel() + "\n";
			str = str + "百度号:" + MainifestUtils.getChannelBaidu() + "\n";
			str = str + "友盟号:" + MainifestUtils.getChannelUmeng() + "\n";
			str = str + "腾讯号:" + MainifestUtils.getTencentInstallChannel() + "\n";

			// The last line reads 已开启 or 未开启 from the static flag's value at the moment of the
			// fifth tap.
			ToastMessageReceiver.showMsg(str + "应用宝MAT统计：" + (StartupActivity.isOpenTencent ? "已" : "未") + "开启");

			count = 0;
		}
	}
}
