/*
 * Lists the member's coupons. initDate binds an adapter to a list that starts empty, then requests
 * the coupons and refills that same list in place when the response parses. The header's right
 * button opens the coupon rules screen and the left button closes this screen.
 */
package cn.peldalio.yuxianbao.ui.ucenter.myaccount.coupon;

import android.content.Intent;
import android.widget.ListView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.CouponsEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.parser.MemberParser;
import cn.peldalio.yuxianbao.request.MemberRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.HeaderView.HeaderListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class CouponActivity extends BaseActivity {

	@ViewInject(R.id.headerview)
	private HeaderView mHeaderView;
	@ViewInject(R.id.coupon_listview)
	private ListView listView;
	/**
	 * The adapter holds this same list object, so it must be changed in place and never
	 * reassigned.
	 */
	private ArrayList<CouponsEntity> listData = new ArrayList<CouponsEntity>();
	private CouponAdapter adapter;

	private HeaderListener mHeaderListener = new HeaderListener() {

		@Override
		public void onRightClickListener() {
			Intent intent = new Intent();
			intent.setClass(CouponActivity.this, CouponInfoActivity.class);
			startActivity(intent);
		}

		@Override
		public void onLeftClickListener() {
			finish();
		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.activity_coupon);
		ViewUtils.inject(this);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init("优惠券", R.drawable.base_icon_back, R.drawable.base_icon_yhq_sm);

	}

	@Override
	public void initDate() {
		// listView must already be injected by initView, or setAdapter is called on null.
		adapter = new CouponAdapter(mContext, listData);
		listView.setAdapter(adapter);
		getDataList();
	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
	}

	/**
	 * 获取优惠券信息
	 */
	private void getDataList() {
		MemberRequest.getCoupons(new HttpHelperCallback() {

			@Override
			public void onSuccess(String result) {
				ArrayList<CouponsEntity> couponsList = MemberParser.init().getCoupons(result);
				// If parsing returns null the previous rows stay on screen; otherwise the list
				// contents are replaced in full and the adapter is told to redraw.
				if (couponsList != null) {
					listData.clear();
					listData.addAll(couponsList);
					adapter.notifyDataSetChanged();
				}

			}

		});
	}
}
