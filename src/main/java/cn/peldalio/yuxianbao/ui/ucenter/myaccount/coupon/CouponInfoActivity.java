/*
 * Static coupon rules screen with only a header, whose left button closes it; initDate loads
 * nothing.
 */
package cn.peldalio.yuxianbao.ui.ucenter.myaccount.coupon;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.HeaderView.HeaderListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CouponInfoActivity extends BaseActivity {

	@ViewInject(R.id.headerview)
	private HeaderView mHeaderView;
	private HeaderListener mHeaderListener = new HeaderListener() {

		@Override
		public void onRightClickListener() {
		}

		@Override
		public void onLeftClickListener() {
			finish();
		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.activity_coupons_info);
		// mHeaderView gets its value only from this injection, with no findViewById, so inject
		// must follow setContentView and come before the init call.
		ViewUtils.inject(this);
		mHeaderView.init("优惠券规则", R.drawable.base_icon_back, 0);

	}

	@Override
	public void initDate() {

	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
	}

}
