/*
 * Shows the signed-in user's two balances. initDate starts two independent requests, both built
 * from the login saved in StaticCache. Each task fills its own TextView when it finishes, so they
 * may complete in either order. A missing or empty amount is shown as 0.00.
 */
package cn.peldalio.yuxianbao.activity;

import android.content.Context;
import android.widget.TextView;

import cn.peldalio.yuxianbao.BaseActivity;
import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.parser.BalanceParser;
import cn.peldalio.yuxianbao.request.BalanceRequest;
import cn.peldalio.yuxianbao.util.DataAsyncTaskObj;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.vo.RedWalletMoney;
import cn.peldalio.yuxianbao.vo.Wallet;

/** 我的账户 */
public class MyAccountActivity extends BaseActivity {

	private HeaderView mHeaderView;
	private TextView tvPoint, tvPurse;

	@Override
	public void initView() {
		setContentView(R.layout.activity_old_account);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init("我的账户", R.drawable.base_icon_back, 0);

		tvPoint = (TextView) findViewById(R.id.activity_point_text);
		tvPurse = (TextView) findViewById(R.id.activity_account_text);
	}

	@Override
	public void initDate() {
		new GetDataTask(mContext).execute();
		new GetRedWalletMoneyDataTask(mContext).execute();
	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
	}

	// 获取钱包余额
	private class GetDataTask extends DataAsyncTaskObj<Wallet> {
		public GetDataTask(Context context) {
			super(context, true);
		}

		@Override
		protected void initDataView() {
		}

		@Override
		protected void initDataEvent() {

		}

		@Override
		protected Wallet getDataList(String... params) throws Exception {
			// The request carries the login cached by LoginActivity.
			return BalanceParser.init().wallet(BalanceRequest.wallet(StaticCache.init(mContext).getDologin()));
		}

		@Override
		protected void FillingData(Wallet vo) throws Exception {
			// A null result or null cash shows 0.00元. An empty string is replaced before display,
			// so "" becomes 0.00元, while a value such as 12.5 shows as 12.5元 unchanged.
			if (vo != null && vo.getCash() != null) {
				if (vo.getCash().equals("")) {
					vo.setCash("0.00");
				}

				tvPurse.setText(vo.getCash() + "元");
			} else {
				tvPurse.setText("0.00元");
			}
		}
	}

	// 获取红包余额
	private class GetRedWalletMoneyDataTask extends DataAsyncTaskObj<RedWalletMoney> {
		public GetRedWalletMoneyDataTask(Context context) {
			super(context, false);
		}

		@Override
		protected void initDataView() {
		}

		@Override
		protected void initDataEvent() {

		}

		@Override
		protected RedWalletMoney getDataList(String... params) throws Exception {
			return BalanceParser.init().redwalletmoney(BalanceRequest.redwalletmoney(StaticCache.init(mContext).getDologin()));
		}

		@Override
		protected void FillingData(RedWalletMoney vo) throws Exception {
			if (vo != null) {
				// Unlike the wallet task, a null amount and an empty one are handled alike here,
				// both becoming 0.00.
				if (vo.getRedwalletmoney() == null || vo.getRedwalletmoney().equals("")) {
					vo.setRedwalletmoney("0.00");
				}

				// The red-packet amount goes into tvPoint, not tvPurse.
				tvPoint.setText(vo.getRedwalletmoney() + "元");
			} else {
				tvPoint.setText("0.00元");
			}
		}
	}

	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {
		@Override
		public void onRightClickListener() {
		}

		@Override
		public void onLeftClickListener() {
			mActivity.finish();
		}
	};

}
