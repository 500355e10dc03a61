/*
 * Confirms a finished withdrawal. The header's back button and the first press of the hardware
 * Back key both go to HomeActivity in a new task that replaces the current one, so neither the
 * form nor the ledger stays on the back stack.
 */
package cn.peldalio.yuxianbao.ui.ucenter.myaccount.purse;

import android.content.Intent;
import android.view.KeyEvent;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.ui.home.HomeActivity;
import cn.peldalio.yuxianbao.view.HeaderView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WithdrawalsSucessActivity extends BaseActivity{
	
	@ViewInject(R.id.headerview)
	private HeaderView mHeaderView;

	@Override
	public void initView() {
		setContentView(R.layout.activity_withdrawals_sucess);
		ViewUtils.inject(this);
		mHeaderView.init("提现成功", R.drawable.base_icon_back, 0);
	}

	@Override
	public void initDate() {
	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
	}
	
	/** 标题栏点击监听 */
	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {

		@Override
		public void onLeftClickListener() {
			openHomeActivity();
		}

		@Override
		public void onRightClickListener() {
		}
	};
	
	/**
	 * 打开首页
	 */
	private void openHomeActivity() {
		Intent intent = new Intent();
		intent.setClass(this, HomeActivity.class);
		// FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK; with
		// both, the whole task is cleared before HomeActivity starts.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
	
	/**
	 * 点击手机返回键返回首页
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first Back event of a press; other keys go to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			openHomeActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
