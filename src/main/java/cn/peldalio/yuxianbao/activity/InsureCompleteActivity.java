/*
 * Confirmation screen shown after an insurance application, with one button leading to the order
 * list and another to the stop screen. Each button first calls popAllActivityExceptOne on the
 * shared ActivityManager with this class, then starts its target and finishes this screen.
 */
package cn.peldalio.yuxianbao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.peldalio.yuxianbao.BaseActivity;
import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.util.ActivityManager;
import cn.peldalio.yuxianbao.view.HeaderView;

/**
 * 投保申请完成页
 */
public class InsureCompleteActivity extends BaseActivity {

	private Button btnMyOrder, btnStopPlan;

	private HeaderView mHeaderView;
	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {
		@Override
		public void onLeftClickListener() {
			// The header back icon only closes this screen and does not touch the ActivityManager.
			mActivity.finish();
		}

		@Override
		public void onRightClickListener() {
		}
	};
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			if (v.equals(btnMyOrder)) {
				// ActivityManager is asked to pop everything except this class before the target
				// starts, and the finish call below then closes this screen too.
				ActivityManager.getActivityManager().popAllActivityExceptOne(
						InsureCompleteActivity.class);

				intent = new Intent(mContext, MyOrderActivity.class);
				startActivity(intent);
				
				finish();
			} else if (v.equals(btnStopPlan)) {
				ActivityManager.getActivityManager().popAllActivityExceptOne(
						InsureCompleteActivity.class);

				intent = new Intent(mContext, StopActivity.class);
				startActivity(intent);
				
				finish();
			}
		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.activity_insure_complete);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init("投保申请-完成", R.drawable.base_icon_back, 0);

		btnMyOrder = (Button) findViewById(R.id.activity_insure_complete_btn_a);
		btnStopPlan = (Button) findViewById(R.id.activity_insure_complete_btn_b);
	}

	@Override
	public void initDate() {
	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
		
		btnMyOrder.setOnClickListener(onClickListener);
		btnStopPlan.setOnClickListener(onClickListener);
	}

}
