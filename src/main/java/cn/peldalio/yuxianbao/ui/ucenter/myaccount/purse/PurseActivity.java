/*
 * Shows the wallet's cash-ledger entries in a paged pull-to-refresh list, with the balance passed
 * in the "money" extra above it. A pull-down resets to page 1 and reloads. A pull-up fetches the
 * next page. pullFlag records which gesture started the current request, so the shared callback
 * knows whether to replace the list and which refresh indicator to close. The static needRefresh
 * flag lets PurseWithdrawalActivity ask for a reload, which onResume performs. The withdraw button
 * opens PurseWithdrawalActivity with the same balance.
 */
package cn.peldalio.yuxianbao.ui.ucenter.myaccount.purse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.RedbagEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.parser.MemberParser;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.receiver.ToastMessageReceiver;
import cn.peldalio.yuxianbao.request.MemberRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.util.DoubleUtils;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.PullToRefreshView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Date;

/**
 * 我的账户-钱包明细
 */
public class PurseActivity extends BaseActivity {
	/** 下拉headerview */
	private static final int PULL_HEADER = -1;
	/** 上拉footerview */
	private static final int PULL_FOOTER = 1;
	/** 默认 */
	private static final int PULL_INIT = 0;

	/** 列表需要刷新 */
	public static boolean needRefresh = false;

	private HeaderView mHeaderView;
	private PullToRefreshView mPullToRefreshView;
	private ListView listView;

	private Double money;
	private PurseAdapter adapter;

	/**
	 * Set to PULL_HEADER or PULL_FOOTER just before a request, read in the request callback, and
	 * reset to PULL_INIT once that callback has closed the matching indicator.
	 */
	private int pullFlag = PULL_INIT; // 刷新标示
	// 列表数据
	private ArrayList<RedbagEntity> listDate = new ArrayList<RedbagEntity>();
	/**
	 * Page number of the next request, starting at 1. It only advances when a response holds at
	 * least one row, so an empty or failed page is asked for again on the next pull-up.
	 */
	private int page = 1;
	private int pageSize = 20;

	@ViewInject(R.id.purse_detail_tixian_money)
	private TextView moneyTV;

	@Override
	public void initView() {
		setContentView(R.layout.activity_purse_detail);
		ViewUtils.inject(PurseActivity.this);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init(R.string.pursedetailActivity_title,
				R.drawable.base_icon_back, 0);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		listView = (ListView) findViewById(R.id.purse_detail_listview);

		// Falls back to 0 when the extra is absent; the same value is later passed on to the
		// withdrawal screen.
		money = getIntent().getDoubleExtra("money", 0);
		moneyTV.setText(DoubleUtils.format0_00(money));
	}

	@Override
	public void initDate() {
		mPullToRefreshView
				.setLastUpdated(new Date().toLocaleString());
		// The adapter wraps listDate itself, so every clear or addAll on listDate shows on screen
		// once notifyDataSetChanged is called.
		adapter = new PurseAdapter(mContext, listDate);
		listView.setAdapter(adapter);
		// Cleared here because the load started just below already brings the list up to date.
		needRefresh = false;
		headerDataLoad();

	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
		mPullToRefreshView.setOnHeaderRefreshListener(mOnHeaderRefreshListener);
		mPullToRefreshView.setOnFooterRefreshListener(mOnFooterRefreshListener);
	}

	/** 标题栏点击监听 */
	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {
		@Override
		public void onLeftClickListener() {
			finish();
		}

		@Override
		public void onRightClickListener() {

		}
	};

	/** 下拉listview刷新监听 */
	private PullToRefreshView.OnHeaderRefreshListener mOnHeaderRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			headerDataLoad();
		}
	};
	/** 上拉listview刷新监听 */
	private PullToRefreshView.OnFooterRefreshListener mOnFooterRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			pullFlag = PULL_FOOTER;
			getDataList();
		}
	};

	/**
	 * 下拉列表数据重新加载
	 */
	private void headerDataLoad() {
		// The flag must be set before getDataList so the callback treats the response as a full
		// reload.
		pullFlag = PULL_HEADER;
		page = 1;
		// The list is emptied at once, so the old rows vanish while the first page loads; if the
		// request fails the list stays empty.
		listDate.clear();
		adapter.notifyDataSetChanged();
		// Closes the pull-down indicator right away; the success callback closes it again with a
		// new time.
		mPullToRefreshView
				.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
		getDataList();
	}

	/**
	 * 获取服务器列表数据
	 */
	private void getDataList() {
		LoadingReceiver.show(mContext);
		// page and pageSize pick the slice: page 3 with pageSize 20 is the third block of 20
		// entries.
		MemberRequest.findmembercashledgerlist(page, pageSize, 1, 0, new HttpHelperCallback() {
			@Override
			public void onSuccess(String result) {
				ArrayList<RedbagEntity> currentList = MemberParser.init().findMemberCashLedgerList(result);
				// A null or empty result leaves both the list and page unchanged.
				if (currentList != null && currentList.size() > 0) {
					// 如果刷新则清空列表
					if (pullFlag == PULL_HEADER) {
						// A reload replaces whatever the list holds with this first page instead
						// of appending to it.
						listDate.clear();
					}
					// For example, a reload fetches page 1 and moves page to 2, so the next
					// pull-up asks for page 2.
					page++;
					PurseActivity.this.listDate.addAll(currentList);
					adapter.notifyDataSetChanged();
				}
				// Only the indicator of the gesture that started the request is closed, and the
				// toast is shown only for pull-ups.
				if (pullFlag == PULL_HEADER) {
					pullFlag = PULL_INIT;
					mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
				} else if (pullFlag == PULL_FOOTER) {
					if (currentList != null && currentList.size() > 0) {
						ToastMessageReceiver.showMsg("更新到" + currentList.size() + "条记录");
					} else {
						ToastMessageReceiver.showMsg("没有更多信息了");
					}
					mPullToRefreshView.onFooterRefreshComplete();
					pullFlag = PULL_INIT;
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the footer is closed, pullFlag is reset and the user is told; the header
				// was closed when the reload began.
				if (listDate != null) {
					if (listDate.size() == 0) {
					}
				}
				// Closed whichever gesture started the request.
				mPullToRefreshView.onFooterRefreshComplete();
				pullFlag = PULL_INIT;
				ToastMessageReceiver.showMsg(getString(R.string.error_tips_net_connected));
			}
		});
	}

	@OnClick(R.id.purse_detail_tixian)
	private void tiXianClick(View v) {
		Intent intent = new Intent(mContext, PurseWithdrawalActivity.class);
		// Passes the balance on, so the withdrawal form can reject amounts above it.
		intent.putExtra("money", money);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// PurseWithdrawalActivity sets this after a successful withdrawal; the reload runs before
		// the flag is cleared and before super.onResume.
		if (needRefresh) {
			headerDataLoad();
			needRefresh = false;
		}
		super.onResume();
	}
}
