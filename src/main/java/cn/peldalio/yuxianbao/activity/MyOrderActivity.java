/*
 * Shows the signed-in user's insurance orders in a list that can be reloaded. The adapter is built
 * over the one listMyOrder instance. GetDataTask fetches the orders for the login held in
 * StaticCache, replaces that list's contents and notifies the adapter. The adapter is handed
 * myOrderRefreshListener so it can start the same fetch again. initDate uses lvMyOrder from
 * initView, and initEvents uses mHeaderView, so both need initView to have run first.
 */
package cn.peldalio.yuxianbao.activity;

import android.content.Context;
import android.widget.ListView;

import cn.peldalio.yuxianbao.BaseActivity;
import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.adapter.MyOrderAdapter;
import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.parser.OrderParser;
import cn.peldalio.yuxianbao.request.OrderRequest;
import cn.peldalio.yuxianbao.util.DataAsyncTask;
import cn.peldalio.yuxianbao.util.ListViewUtils;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.vo.MyInsuranceOrder;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity{
	private HeaderView mHeaderView;
	private ListView lvMyOrder;
	
	private MyOrderAdapter adapterMyOrder;
	/**
	 * Shared with adapterMyOrder, so it is refilled in place and never swapped for a new list; a
	 * new list would leave the adapter showing the old one.
	 */
	private ArrayList<MyInsuranceOrder> listMyOrder = new ArrayList<MyInsuranceOrder>();
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_my_order);
		mHeaderView = (HeaderView) findViewById(R.id.headerview); 
		mHeaderView.init("我的投保单", R.drawable.base_icon_back, 0);
		lvMyOrder = (ListView) findViewById(R.id.activity_my_order_lv);
		
	}

	@Override
	public void initDate() {
		adapterMyOrder = new MyOrderAdapter(mContext,listMyOrder);
		adapterMyOrder.setMyOrderRefreshListener(myOrderRefreshListener);
		lvMyOrder.setAdapter(adapterMyOrder);
		// Sets the message shown while the list has no rows, including before the first fetch
		// returns.
		ListViewUtils.showEmpty(mContext, lvMyOrder, "您还没有提交保单哦");
		new GetDataTask(mContext).execute();
	}
	
	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener); 
	}

	public interface MyOrderRefreshListener{
		public void refreshListView();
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
	
	private MyOrderRefreshListener myOrderRefreshListener = new MyOrderRefreshListener() {
		
		@Override
		public void refreshListView() {
			// Each refresh request starts a new task; this code does not cancel any task still
			// running.
			new GetDataTask(mContext).execute();
		}
	};
	
	private class GetDataTask extends DataAsyncTask<MyInsuranceOrder>{
		public GetDataTask(Context context){
			super(context, true);
		}
		
		@Override
		protected void initDataView() { 
		}

		@Override
		protected void initDataEvent() {
		}

		@Override
		protected ArrayList<MyInsuranceOrder> getDataList(String... params)
				throws Exception {
			// The order list is requested with the stored login value and parsed into the same
			// element type the adapter shows.
			return OrderParser.init().myinsuranceorder(OrderRequest.myinsuranceorder(StaticCache.init(mContext).getDologin()));
		}

		@Override
		protected void FillingData(ArrayList<MyInsuranceOrder> list) {
			// A null result keeps the rows already shown, while a non-null empty list clears them
			// and shows the empty message.
			if (list!=null) {
				listMyOrder.clear();
				listMyOrder.addAll(list);		
				adapterMyOrder.notifyDataSetChanged();
			}
		}
		
		
	}
}
