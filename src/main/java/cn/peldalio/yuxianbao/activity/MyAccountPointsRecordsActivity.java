/*
 * Lists account records page by page, with pull-to-refresh and load-more. One task type serves the
 * first load, a refresh and a load-more, and it fetches the page number passed to it. When the
 * result arrives, the shared pullFlag decides whether the list is replaced or extended and which
 * completion call and toast follow. start counts the pages loaded so far and is the next page to
 * request.
 */
package cn.peldalio.yuxianbao.activity;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import cn.peldalio.yuxianbao.BaseActivity;
import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.adapter.PointsRecordsAdapter;
import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.parser.IntegralParser;
import cn.peldalio.yuxianbao.request.IntegralRequest;
import cn.peldalio.yuxianbao.util.DataAsyncTask;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.pullrefreshload.PullToRefreshView;
import cn.peldalio.yuxianbao.vo.IntegralWater;

import java.util.ArrayList;
import java.util.Date;

/** 我的账户流水记录 */
public class MyAccountPointsRecordsActivity extends BaseActivity {

	/**
	 * Values of pullFlag. PULL_INIT also covers the first load, which has no pull indicator to
	 * finish and shows no toast.
	 */
	private static final int PULL_HEADER = -1;// 下拉刷新
	private static final int PULL_INIT = 0;// 初始化
	private static final int PULL_FOOTER = 1;// 上拉加载

	private HeaderView mHeaderView;
	private TextView tvEmptyBox;
	private ListView lvPointsRecords;// 流水记录ListView
	private PullToRefreshView mPullToRefreshView;
	private PointsRecordsAdapter adapterPointsRecordsAdapter;
	private int pullFlag = PULL_INIT;// 默认初始化
	private ArrayList<IntegralWater> listPointsRecords = new ArrayList<IntegralWater>();// 流水记录集合
	/**
	 * Next page index: 0 before any load, raised by one for each page that brings records.
	 */
	private int start = 0;// 页数

	@Override
	public void initView() {
		setContentView(R.layout.activity_points_records);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init("我的账户记录", R.drawable.base_icon_back, 0);

		tvEmptyBox = (TextView) findViewById(R.id.points_records_empty_box);
		lvPointsRecords = (ListView) findViewById(R.id.activity_points_records_lv);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.points_records_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(mOnHeaderRefreshListener);
		mPullToRefreshView.setOnFooterRefreshListener(mOnFooterRefreshListener);

		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());// 显示最新更新时间
	}

	@Override
	public void initDate() {
		adapterPointsRecordsAdapter = new PointsRecordsAdapter(mContext, listPointsRecords);
		lvPointsRecords.setAdapter(adapterPointsRecordsAdapter);

		// The first load asks for page 0 while pullFlag is still PULL_INIT.
		new GetDataTask(mContext, start).execute();
	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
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
	
	/** 下拉刷新监听 */
	private PullToRefreshView.OnHeaderRefreshListener mOnHeaderRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// pullFlag is set after execute(). This relies on FillingData running later on the
			// main thread, so it still sees the new value. start goes back to 0 only when the
			// refresh brings records.
			new GetDataTask(mContext, 0).execute();
			pullFlag = PULL_HEADER;// 下拉刷新
		}
	};

	/** 加载更多监听 */
	private PullToRefreshView.OnFooterRefreshListener mOnFooterRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Asks for the next page; for example, after pages 0 and 1 have loaded, start is 2.
			new GetDataTask(mContext, start).execute();
			pullFlag = PULL_FOOTER;// 加载更多
		}
	};

	// 获取流水记录
	private class GetDataTask extends DataAsyncTask<IntegralWater> {
		/**
		 * The page is captured when the task is created, so a later change to start does not alter
		 * this request.
		 */
		private int tempStart;

		public GetDataTask(Context context, int start) {
			super(context, true);
			tempStart = start;
		}

		@Override
		protected void initDataView() {
		}

		@Override
		protected void initDataEvent() {

		}

		@Override
		protected ArrayList<IntegralWater> getDataList(String... params) throws Exception {
			return IntegralParser.init().getintegralwater(IntegralRequest.getintegralwater(tempStart, StaticCache.init(mContext).getDologin()));
		}

		@Override
		protected void FillingData(ArrayList<IntegralWater> list) {
			if (list != null && list.size() > 0) {
				tvEmptyBox.setVisibility(TextView.GONE);// 关闭文字提示

				// On refresh the old rows are dropped and start is reset, then incremented below,
				// so start is 1 after any refresh that brings records.
				if (pullFlag == PULL_HEADER) {
					listPointsRecords.clear();
					start = 0;
				}

				start++;// 递增一页

				listPointsRecords.addAll(list);
				adapterPointsRecordsAdapter.notifyDataSetChanged();
			} else {
				// Only a null result during a refresh shows the empty notice. An empty list leaves
				// the current rows and notice unchanged.
				if (list == null && pullFlag == PULL_HEADER) {// 下拉刷新时无数据
					tvEmptyBox.setVisibility(TextView.VISIBLE);// 打开文字提示
				}
			}

			// Each pull mode finishes its indicator and sets the flag back to PULL_INIT. The
			// refresh toast shows even when nothing came back.
			if (pullFlag == PULL_HEADER) {// 更新
				pullFlag = PULL_INIT;
				mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
				showMsg("已经更新");
			} else if (pullFlag == PULL_FOOTER) {// 加载更新数据
				if (list != null && list.size() > 0) {
					// The count is the rows in this page, not the total shown.
					showMsg("更新到" + list.size() + "条记录");
				} else {
					showMsg("没有更多信息了");
				}
				mPullToRefreshView.onFooterRefreshComplete();
				pullFlag = PULL_INIT;
			}
		}
	}

}
