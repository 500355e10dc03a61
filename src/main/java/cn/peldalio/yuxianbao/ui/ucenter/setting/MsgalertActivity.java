/*
 * Loads the user's two message alert settings, account and system, from the server into two
 * switches, and sends the pair back whenever the user flips one. setGet runs from initDate; when
 * its response arrives it sets both switches and then raises initSuccess, and the shared switch
 * listener does nothing until that flag is up. Each change calls set with the flipped switch's new
 * value and the other switch's current state, so the server always receives both values. A success
 * toast names the switch and whether it was turned on or off.
 */
package cn.peldalio.yuxianbao.ui.ucenter.setting;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.SettingMsgEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.parser.MemberParser;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.receiver.ToastMessageReceiver;
import cn.peldalio.yuxianbao.request.MemberRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.NextRowView;

/**
 * 消息提醒
 * 
 */
public class MsgalertActivity extends BaseActivity {

	/**
	 * Gate for the switch listener: it stays false until the first settings response has been
	 * handled, so flips made before then send no request.
	 */
	private boolean			initSuccess	= false;

	private HeaderView		mHeaderView	= null;
	private NextRowView		accountNRV	= null;												// 账户消息
	private NextRowView		systemNRV	= null;												// 系统消息

	private HeaderView.HeaderListener	mHeaderListener	= new HeaderView.HeaderListener() {																		// 顶部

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
	 * 修改选项
	 */
	private NextRowView.NextRowViewSwitchListener		mNextRowViewSwitchListener	= new NextRowView.NextRowViewSwitchListener() {		

												@Override
												public void onSwitchSelected(NextRowView v) {

													// Example: with system checked, turning account on
													// calls set(true, true, true, account label + 已开启).
													// The third argument is true on every call from this
													// listener.
													if (initSuccess) {

														String msg = "已开启";

														if (v.equals(accountNRV)) {
															msg = getResources().getString(R.string.msgalertActivity_account) + msg;
															set(true, systemNRV.isChecked(), true, msg);
														} else if (v.equals(systemNRV)) {
															msg = getResources().getString(R.string.msgalertActivity_system) + msg;
															set(accountNRV.isChecked(), true, true, msg);
														}
													}
												}

												@Override
												public void onSwitchCancel(NextRowView v) {

													if (initSuccess) {

														String msg = "已关闭";

														if (v.equals(accountNRV)) {
															msg = getResources().getString(R.string.msgalertActivity_account) + msg;
															set(false, systemNRV.isChecked(), true, msg);
														} else if (v.equals(systemNRV)) {
															msg = getResources().getString(R.string.msgalertActivity_system) + msg;
															set(accountNRV.isChecked(), false, true, msg);
														}
													}
												}
											};

	/**
	 * (重写方法)<br>
	 * 
	 * @see cn.peldalio.yuxianbao.ui.BaseActivity#initView()
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_msgalert);

		// 头部
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init(R.string.msg_title, R.drawable.base_icon_back, 0);

		// 账户
		accountNRV = (NextRowView) findViewById(R.id.msgalert_account);
		// 系统
		systemNRV = (NextRowView) findViewById(R.id.msgalert_system);

	}

	/**
	 * (重写方法)<br>
	 * 
	 * @see cn.peldalio.yuxianbao.ui.BaseActivity#initDate()
	 */
	@Override
	public void initDate() {

		setGet();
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
		accountNRV.setNextRowViewSwitchListener(mNextRowViewSwitchListener);
		systemNRV.setNextRowViewSwitchListener(mNextRowViewSwitchListener);
	}

	/**************************************** Request ********************************************/
	/**
	 * 修改设置
	 * 
	 * @param set1
	 *            账户
	 * @param set2
	 *            系统
	 * @param set3
	 * @param msg
	 */
	private void set(final boolean set1, final boolean set2, final boolean set3, final String msg) {
		LoadingReceiver.show(mContext);
		// The loading indicator shown above is dismissed in onSuccess whether or not
		// MemberParser's cardel accepts the result; the toast appears only when it does.
		MemberRequest.set(set1, set2, set3, new HttpHelperCallback() {

			@Override
			public void onSuccess(String result) {
				if (MemberParser.init().cardel(result)) {
					ToastMessageReceiver.showMsg(msg);
				}
				LoadingReceiver.dismiss(mContext);
			}
		});
	}

	/**
	 * 获取设置
	 */
	private void setGet() {
		LoadingReceiver.show(mContext);
		MemberRequest.setGet(new HttpHelperCallback() {

			@Override
			public void onSuccess(String result) {

				SettingMsgEntity entity = MemberParser.init().setGet(result);
				// When the parser returns null the switches keep their layout state, yet
				// initSuccess is still raised, so later flips are saved.
				if (entity != null) {
					accountNRV.setChecked(entity.isSet1());
					systemNRV.setChecked(entity.isSet2());
				}
				LoadingReceiver.dismiss(mContext);

				// Raised only after setChecked, so filling the switches from the server response
				// runs while the gate is still closed and cannot send the same values straight
				// back.
				initSuccess = true;
			}
		});
	}
	/**************************************** Request ********************************************/
}
