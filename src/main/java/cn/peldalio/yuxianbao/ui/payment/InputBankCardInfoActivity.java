/*
 * Displays the activity_input_bankcard_info layout with a header titled
 * InputBankCardInfoActivity_title, a back arrow and 0 as the right icon; the arrow finishes the
 * screen, and the right header button has an empty handler.
 */
package cn.peldalio.yuxianbao.ui.payment;

import android.view.View;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.view.HeaderView;

public class InputBankCardInfoActivity extends BaseActivity implements View.OnClickListener{
	private HeaderView mHeaderView;
	@Override
	public void initView() {
		setContentView(R.layout.activity_input_bankcard_info);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init(R.string.InputBankCardInfoActivity_title, R.drawable.base_icon_back, 0);

	}
	@Override
	public void initDate() {
		
	}
	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
	}

	@Override
	public void onClick(View v) {
		
		// Only the default case exists, and nothing but the header listener is set in initEvents,
		// so a click here changes nothing.
		switch (v.getId()) {
		
		default:
			break;
		}
	}
	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {

		@Override
		public void onRightClickListener() {

		}

		@Override
		public void onLeftClickListener() {
			finish();
		}
	};

}
