/*
 * Hosts the four bottom tabs on a TabHost. onCreate binds four ImageViews as clickable buttons,
 * prepareIntent builds one Intent per tab screen, and setupIntent registers each Intent as tab
 * content under a string tag. The TabHost's own indicators use a transparent icon, so the
 * ImageViews act as the visible tab bar. A click maps the view id to a tag, swaps the icons so
 * only the tapped one looks pressed, and switches the TabHost.
 */
package cn.peldalio.yuxianbao.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ui.home.HomeActivity;
import cn.peldalio.yuxianbao.ui.info.InfoActivity;
import cn.peldalio.yuxianbao.ui.insure.InsureActivity;
import cn.peldalio.yuxianbao.ui.ucenter.UCenterActivity;

/**<pre>
 * 类描述：基类，用于管理底部标签切换时使用
 * </pre>
 */
public class BaseTabActivity extends TabActivity implements
		OnClickListener {

	/**底部首页标签{@link ImageView}*/
	private ImageView imV0;

	/**底部投保标签{@link ImageView}*/
	private ImageView imV1;
	
	/**底部资讯标签{@link ImageView}*/
	private ImageView imV2;
	
	/**底部我的标签{@link ImageView}*/
	private ImageView imV3;
	
	/**底部首页标签{@link Intent}*/
	private Intent mHomeIntent;
	
	/**底部投保标签{@link Intent}*/
	private Intent mInsureIntent;
	
	/**底部资讯标签{@link Intent}*/
	private Intent mInfoIntent;
	
	/**底部我的标签{@link Intent}*/
	private Intent mMyIntent;
	
	/**首页标签名称{@link String}*/
	private static final String TAB_TAG_HOME = "tab_tag_home";
	
	/**投保页标签名称{@link String}*/
	private static final String TAB_TAG_INSURE = "tab_tag_insure";
	
	/**资讯页标签名称{@link String}*/
	private static final String TAB_TAG_INFO = "tab_tag_info";
	
	/**我的页标签名称{@link String}*/
	private static final String TAB_TAG_MY = "tab_tag_my";
	
	/**TabHost{@link TabHost}*/
	private TabHost mTabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or the platform throws when
		// content has already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_basetab);
		
		// These ids must exist in activity_basetab. Otherwise findViewById returns null and
		// setting the listener below throws.
		imV0 = (ImageView) findViewById(R.id.imv0);
		imV1 = (ImageView) findViewById(R.id.imv1);
		imV2 = (ImageView) findViewById(R.id.imv2);
		imV3 = (ImageView) findViewById(R.id.imv3);
		
		imV0.setOnClickListener(this);
		imV1.setOnClickListener(this);
		imV2.setOnClickListener(this);
		imV3.setOnClickListener(this);
		
		// prepareIntent has to come first, because setupIntent hands these Intent fields to the
		// tab specs. In the reverse order, every tab would get a null Intent.
		prepareIntent();
		setupIntent();
	}

	/**
	 * 方法描述：初始化四个标签的页面
	 */
	private void prepareIntent() {
		mHomeIntent = new Intent(this,
				HomeActivity.class);
		mInsureIntent = new Intent(this,
				InsureActivity.class);
		mInfoIntent = new Intent(this,
				InfoActivity.class);
		mMyIntent = new Intent(this,
				UCenterActivity.class);
	}

	/**
	 * 方法描述：设置标签、图标、页面
	 */
	@SuppressWarnings("deprecation")
	private void setupIntent() {
		// getTabHost looks up the TabHost in the content view, which is why setContentView runs
		// earlier in onCreate.
		this.mTabHost = getTabHost();
		final TabHost localTabHost = this.mTabHost;

		// Tabs are added in the order home, insure, info, my. The first tab added becomes the
		// current one, so the home screen shows at launch.
		localTabHost.addTab(buildTabSpec(TAB_TAG_HOME,
				R.string.baseActivity_home, R.drawable.transparent,
				mHomeIntent));
		localTabHost.addTab(buildTabSpec(TAB_TAG_INSURE,
				R.string.baseActivity_insure, R.drawable.transparent,
				mInsureIntent));
		localTabHost.addTab(buildTabSpec(TAB_TAG_INFO,
				R.string.baseActivity_info, R.drawable.transparent,
				mInfoIntent));
		localTabHost.addTab(buildTabSpec(TAB_TAG_MY,
				R.string.baseActivity_my, R.drawable.transparent,
				mMyIntent));

	}

	/**
	 * 方法描述：页面的资源管理
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		// The tag passed here is what setCurrentTabByTag matches later, so it must equal the
		// constants used in onClick. The label comes from a string resource and the icon from the
		// given drawable.
		return this.mTabHost
				.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon)).setContent(content);
	}

	@Override
	public void onClick(View v) {
		// For example, tapping imv2 shows the pressed info icon and switches to "tab_tag_info".
		// Any other id falls to default and nothing changes.
		switch (v.getId()) {
		case R.id.imv0:
			switchImv((ImageView) v, R.drawable.base_icon_basetab_home_pressed);
			this.mTabHost.setCurrentTabByTag(TAB_TAG_HOME);
			break;
		case R.id.imv1:
			switchImv((ImageView) v, R.drawable.base_icon_basetab_insure_pressed);
			this.mTabHost.setCurrentTabByTag(TAB_TAG_INSURE);
			break;
		case R.id.imv2:
			switchImv((ImageView) v, R.drawable.base_icon_basetab_info_pressed);
			this.mTabHost.setCurrentTabByTag(TAB_TAG_INFO);
			break;
		case R.id.imv3:
			switchImv((ImageView) v, R.drawable.base_icon_basetab_my_pressed);
			this.mTabHost.setCurrentTabByTag(TAB_TAG_MY);
			break;
		default:
			break;
		}

	}

	/**
	 * 方法描述：切换底部图标
	 */
	private void switchImv(ImageView imv, int resPressed) {
		// All four icons are first reset to normal, then the tapped one is set to pressed. This
		// leaves exactly one pressed icon, whatever was selected before.
		imV0.setImageResource(R.drawable.base_icon_basetab_home_normal);
		imV1.setImageResource(R.drawable.base_icon_basetab_insure_normal);
		imV2.setImageResource(R.drawable.base_icon_basetab_info_normal);
		imV3.setImageResource(R.drawable.base_icon_basetab_my_normal);

		imv.setImageResource(resPressed);
	}

}
