/*
 * Shows a paged list of news items that refreshes from the top and loads more from the bottom.
 * initDate binds an InfoAdapter to listDate and starts the first load through headerDataLoad. Pull
 * gestures route either to headerDataLoad or straight to getDataList, which asks
 * NewsRequest.lastNews for page page of pageSize rows and merges the parsed rows into listDate in
 * its callback. pullFlag and page are shared between the trigger and the callback: the trigger
 * sets the flag, and the callback reads it to choose replace or append and which indicator to
 * close, then resets it. Tapping a row opens InfoDetailActivity with URLs and share text in
 * extras.
 */
package cn.peldalio.yuxianbao.ui.info;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.entity.NewInfo;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.parser.NewsParser;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.receiver.ToastMessageReceiver;
import cn.peldalio.yuxianbao.request.NewsRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.PullToRefreshView;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Date;

/**
 * 发现资讯列表
 */
public class InfoActivity extends BaseActivity
{
	/**
	 * Which gesture started the load in flight: PULL_HEADER means the list is replaced from page
	 * 1, PULL_FOOTER means the next page is appended, and PULL_INIT means no pull is pending.
	 */
	private static final int PULL_INIT = 0;
	private static final int PULL_HEADER = -1;
	private static final int PULL_FOOTER = 1;
	private int pullFlag = PULL_INIT;

	private HeaderView mHeaderView;
	private PullToRefreshView mPullToRefreshView;
	private ListView listView;
	private ArrayList<NewInfo> listDate = new ArrayList<NewInfo>();
	private InfoAdapter adapter;

	/**
	 * page is the next page to request. It starts at 1 and advances only when a response holds
	 * rows, so after a first load of 20 rows a footer pull asks for page 2, and an empty page is
	 * asked for again on the next pull.
	 */
	private int page = 1;
	private int pageSize = 20;

	@Override
	public void initView()
	{
		setContentView(R.layout.activity_info);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init(R.string.daily_selection,
				R.drawable.base_icon_back, 0);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);

		listView = (ListView) findViewById(R.id.myinfo_listview);
	}

	@Override
	public void initDate()
	{
		// Seeds the pull header's timestamp before the first load runs.
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		adapter = new InfoAdapter(mContext, listDate);
		listView.setAdapter(adapter);
		// The adapter must exist before this call, because headerDataLoad calls
		// notifyDataSetChanged on it.
		headerDataLoad();
	}

	@Override
	public void initEvents()
	{
		mHeaderView.setHeaderListener(mHeaderListener);
		listView.setOnItemClickListener(mOnItemClickListener);
		mPullToRefreshView.setOnHeaderRefreshListener(mOnHeaderRefreshListener);
		mPullToRefreshView.setOnFooterRefreshListener(mOnFooterRefreshListener);
	}

	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener()
	{

		@Override
		public void onLeftClickListener()
		{

			finish();
		}

		@Override
		public void onRightClickListener()
		{
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			ListView listView = (ListView) parent;
			// getItemAtPosition reads from the list's adapter, so the position maps to the same
			// NewInfo that InfoAdapter drew.
			NewInfo vo = (NewInfo) listView.getItemAtPosition(position);
			if (vo != null)
			{
				Intent intent = new Intent(mContext, InfoDetailActivity.class);
				intent.putExtra("webTitle", "");

				// With no ulink, the page URL is built from the item id, and the name and title
				// are passed as share text. With a ulink, only URLs are sent, so the share extras
				// are absent and InfoDetailActivity later fills the share title from the loaded
				// page's title.
				if (TextUtils.isEmpty(vo.getUlink()))
				{
					intent.putExtra("webUrl",
							Constant.Url.New.HTML_TEMPLET(vo.getId()));
					intent.putExtra("shareUrl",
							Constant.Url.New.HTML_TEMPLET(vo.getId()));
					intent.putExtra("shareTitle", vo.getName());
					intent.putExtra("shareContent", vo.getTitle());
				}
				else
				{
					intent.putExtra("webUrl", vo.getUlink());
					intent.putExtra("shareUrl", vo.getUlink());
				}
				startActivity(intent);
			}
		}
	};

	private PullToRefreshView.OnHeaderRefreshListener mOnHeaderRefreshListener = new PullToRefreshView.OnHeaderRefreshListener()
	{
		@Override
		public void onHeaderRefresh(PullToRefreshView view)
		{
			headerDataLoad();
		}
	};

	private PullToRefreshView.OnFooterRefreshListener mOnFooterRefreshListener = new PullToRefreshView.OnFooterRefreshListener()
	{
		@Override
		public void onFooterRefresh(PullToRefreshView view)
		{
			// A footer pull leaves page unchanged, so it requests the page after the last one that
			// returned rows.
			pullFlag = PULL_FOOTER;
			getDataList();
		}
	};

	/**
	 * 头部刷新方法
	 */
	private void headerDataLoad()
	{
		// Resets to the first page and empties the list at once, so old rows vanish while the
		// request runs; the header indicator is closed and restamped here, before the response
		// arrives.
		pullFlag = PULL_HEADER;
		page = 1;
		listDate.clear();
		adapter.notifyDataSetChanged();
		mPullToRefreshView.onHeaderRefreshComplete("更新于:"
				+ new Date().toLocaleString());
		getDataList();
	}

	private void getDataList()
	{
		LoadingReceiver.show(mContext);
		NewsRequest.lastNews(page, pageSize, new HttpHelperCallback()
		{
			@Override
			public void onSuccess(String result)
			{
				// Rows are merged only when the parser returns a non-empty list; on a header pull
				// the list is cleared again first, so it ends up holding only this response's
				// rows.
				ArrayList<NewInfo> currentList = NewsParser.init().lastNews(result);
				if (currentList != null && currentList.size() > 0)
				{
					if (pullFlag == PULL_HEADER)
					{// 头部刷新
						listDate.clear();
					}
					// page advances by one for each non-empty response, for example from 1 to 2
					// after the first load.
					page++;
					listDate.addAll(currentList);
					adapter.notifyDataSetChanged();
				}
				// The flag still holds the value set when the request started, so the matching
				// indicator is closed and the flag returns to PULL_INIT for the next pull.
				if (pullFlag == PULL_HEADER)
				{// 头部刷新
					pullFlag = PULL_INIT;
					mPullToRefreshView.onHeaderRefreshComplete("更新于:"
							 + new Date().toLocaleString());
				}
				else if (pullFlag == PULL_FOOTER)
				{// 底部刷新

					// The toast reports how many rows this page added, or says there are no more
					// when the parsed list is null or empty.
					if (currentList != null && currentList.size() > 0)
					{
						ToastMessageReceiver.showMsg("更新到" + currentList.size() + "条记录");
					}
					else
					{
						ToastMessageReceiver.showMsg("没有更多信息了");
					}

					mPullToRefreshView.onFooterRefreshComplete();
					pullFlag = PULL_INIT;
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				if(listDate != null && listDate.size() > 0){
					
				}
				// The header was closed when the load began; a failed load closes the footer too.
				mPullToRefreshView.onFooterRefreshComplete();
				pullFlag = PULL_INIT;
				ToastMessageReceiver.showMsg(getString(R.string.error_tips_net_connected));
			}
		});
	}

}
