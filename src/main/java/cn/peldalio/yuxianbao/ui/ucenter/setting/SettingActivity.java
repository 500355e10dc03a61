/*
 * Shows the settings list: each row opens its own screen, the update row shows the current
 * version, and the logout button clears the stored member and closes with a result. A single
 * NextRowViewListener is shared by the message, agreement, about and feedback rows. It picks the
 * destination by comparing the clicked row with the fields filled in initView, so initView must
 * run before initEvents. The update row gets no listener and only shows its detail text.
 */
package cn.peldalio.yuxianbao.ui.ucenter.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.ui.insure.InsureWebActivity;
import cn.peldalio.yuxianbao.util.MainifestUtils;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.NextRowView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 设置
 * 
 */
public class SettingActivity extends BaseActivity {

	private HeaderView		mHeaderView		= null;
	private NextRowView		msgNRV			= null;
	private NextRowView		agreementNRV	= null;
	private NextRowView		updateNRV		= null;
	private NextRowView		aboutusNRV		= null;
	private NextRowView		responseNRV		= null;

	/**
	 * Filled by ViewUtils.inject in initView; the same call binds logoutBtnClick to this button's
	 * clicks.
	 */
	@ViewInject(R.id.setting_logout)
	private Button			logoutBTN		= null;							// 注销

	// 顶部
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
		setContentView(R.layout.activity_setting);
		ViewUtils.inject(this);

		// 头部
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init(R.string.settingActivity_title, R.drawable.base_icon_back, 0);
		msgNRV = (NextRowView) findViewById(R.id.setting_msgalert);
		agreementNRV = (NextRowView) findViewById(R.id.setting_agreement);
		updateNRV = (NextRowView) findViewById(R.id.setting_update);
		aboutusNRV = (NextRowView) findViewById(R.id.setting_aboutus);
		responseNRV = (NextRowView) findViewById(R.id.setting_response);
	}

	/**
	 * (重写方法)<br>
	 * 
	 * @see cn.peldalio.yuxianbao.ui.BaseActivity#initDate()
	 */
	@Override
	public void initDate() {
		// Shows the version name with a V prefix, the same value the about screen prints.
		updateNRV.setDetail("V" + MainifestUtils.getVersionName());
	}

	/**
	 * (重写方法)<br>
	 * 
	 * @see cn.peldalio.yuxianbao.ui.BaseActivity#initEvents()
	 */
	@Override
	public void initEvents() {
		// 头部
		mHeaderView.setHeaderListener(mHeaderListener);
		// mNextRowViewListener is declared lower in the class, but as a field initializer it is
		// set when the activity object is built, so it is not null here.
		msgNRV.setNextRowViewListener(mNextRowViewListener);
		agreementNRV.setNextRowViewListener(mNextRowViewListener);
		aboutusNRV.setNextRowViewListener(mNextRowViewListener);
		responseNRV.setNextRowViewListener(mNextRowViewListener);
	}

	private NextRowView.NextRowViewListener	mNextRowViewListener	= new NextRowView.NextRowViewListener() {

															@Override
															public void onClickNext(NextRowView v) {

																// 消息提醒
																if (v.equals(msgNRV)) {
																	// The message, feedback and about screens are
																	// started with plain intents that carry no extras.
																	startActivity(new Intent(mContext, MsgalertActivity.class));
																}
																// 向我们反馈
																else if (v.equals(responseNRV)) {
																	startActivity(new Intent(mContext, ResponseActivity.class));
																}
																// 关于我们
																else if (v.equals(aboutusNRV)) {
																	startActivity(new Intent(mContext, AboutusActivity.class));
																}
																// 用户协议
																else if (v.equals(agreementNRV)) {
																	// The user agreement opens in the shared web screen;
																	// the extras give the page title, the address to
																	// load and a false webBack flag.
																	Intent mWebIntent = new Intent(mContext, InsureWebActivity.class);
																	mWebIntent.putExtra("webTitle", "用户协议");
																	mWebIntent.putExtra("webUrl", "http://static.app.example/html/xieyi.html");
																	mWebIntent.putExtra("webBack", false);
																	mActivity.startActivity(mWebIntent);
																}
															}
														};

	/**
	 * 注销
	 * 
	 * @param v
	 */
	@OnClick(R.id.setting_logout)
	public void logoutBtnClick(View v) {
		// 清空会员信息
		MemberOrm.clearMember();

		// LOGOUT tells the calling screen that the member data was cleared and the user is logged
		// out.
		setResult(Constant.ActivityResult.SettingActivity.LOGOUT);
		// setResult comes before finish so the result code is delivered to the screen that started
		// this one for a result.
		finish();
	}
}
