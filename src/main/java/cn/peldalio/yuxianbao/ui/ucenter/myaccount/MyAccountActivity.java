/*
 * Shows the member's account page with three rows for red packets, wallet and coupons, and fills
 * the first two rows with amounts from the member info request. initView finds the header and the
 * rows, initEvents attaches the listeners to them, and initDate starts the request. The listeners
 * and the request callback both use the row fields, so the views must be found before either runs.
 * The parsed member info is kept in a field so that a later wallet click can pass its money amount
 * on.
 */
package cn.peldalio.yuxianbao.ui.ucenter.myaccount;

import android.content.Intent;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.MemberInfoEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.parser.MemberParser;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.request.MemberRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.ui.ucenter.myaccount.coupon.CouponActivity;
import cn.peldalio.yuxianbao.ui.ucenter.myaccount.purse.PurseActivity;
import cn.peldalio.yuxianbao.ui.ucenter.myaccount.redbag.RedbagActivity;
import cn.peldalio.yuxianbao.util.DoubleUtils;
import cn.peldalio.yuxianbao.util.TelephoneManager;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.HeaderView.HeaderListener;
import cn.peldalio.yuxianbao.view.NextRowView;
import cn.peldalio.yuxianbao.view.NextRowView.NextRowViewListener;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;

public class MyAccountActivity extends BaseActivity {
	private HeaderView mHeaderView;
	/**
	 * Null until the member info request succeeds, and still null if parsing returns null.
	 */
	private MemberInfoEntity meInfoEntity;// 用户信息
	private NextRowView redbagNRV, purseNRV, vouchersNRV;

	private HeaderListener mHeaderListener = new HeaderListener() {

		@Override
		public void onRightClickListener() {
		}

		@Override
		public void onLeftClickListener() {
			finish();
		}
	};
	/**
	 * One listener serves all three rows and tells them apart by comparing the clicked view with
	 * each row field.
	 */
	private NextRowViewListener mNextRowViewListener = new NextRowViewListener() {

		@Override
		public void onClickNext(NextRowView v) {
			if (v.equals(redbagNRV)) {
				// 红包
				StatService.onEvent(mContext, "myacount_redbag", TelephoneManager.getEventsLable());
				startActivity(new Intent(mContext, RedbagActivity.class));
			} else if (v.equals(purseNRV) && meInfoEntity != null) {
				// 钱包
				StatService.onEvent(mContext, "myacount_wallet", TelephoneManager.getEventsLable());
				// The wallet row does nothing until member info has loaded, because the wallet
				// screen is given the money amount taken from that info.
				Intent intent = new Intent(mContext, PurseActivity.class);
				intent.putExtra("money", meInfoEntity.getMoney());
				startActivity(intent);
			} else if (v.equals(vouchersNRV)) {
				// 优惠券
				StatService.onEvent(mContext, "myacount_coupons", TelephoneManager.getEventsLable());
				startActivity(new Intent(mContext, CouponActivity.class));
			}
		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.activity_account);
		ViewUtils.inject(this);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init(R.string.accountActivity_title, R.drawable.base_icon_back, 0);

		redbagNRV = (NextRowView) findViewById(R.id.account_redbag);
		purseNRV = (NextRowView) findViewById(R.id.account_purse);
		vouchersNRV = (NextRowView) findViewById(R.id.account_vouchers);
	}

	@Override
	public void initDate() {
		getMemberinfo();
	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
		redbagNRV.setNextRowViewListener(mNextRowViewListener);
		purseNRV.setNextRowViewListener(mNextRowViewListener);
		vouchersNRV.setNextRowViewListener(mNextRowViewListener);
	}

	/**
	 * 设置页面数据
	 */
	private void getMemberinfo() {
		LoadingReceiver.show(mContext);
		MemberRequest.memberinfo(new HttpHelperCallback() {

			@Override
			public void onSuccess(String result) {
				meInfoEntity = MemberParser.init().memberinfo(result);
				// A null parse result leaves the rows' detail texts as they were. Both amounts
				// pass through format0_00 before they are shown, and the coupon row's detail is
				// set to an empty string.
				if (meInfoEntity != null) {
					redbagNRV.setDetailNext(DoubleUtils.format0_00(meInfoEntity.getRedbag()));
					purseNRV.setDetailNext(DoubleUtils.format0_00(meInfoEntity.getMoney()));
					vouchersNRV.setDetailNext("");
				}
			}

		});
	}
}
