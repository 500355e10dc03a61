/*
 * Lists the member's red-bag ledger in pages, filtered by car, with totals and a car picker at the
 * bottom. initDate fills the totals from HomeActivity.homeEntity, loads the cars for the picker
 * and starts a first load through headerDataLoad. Pull-down and car selection restart from page 1,
 * while pull-up appends the next page. The getDataList callback reads pullFlag to choose between
 * replacing and appending and to pick which spinner to close. listDate is the list RedbagAdapter
 * shows, so each change to it is followed by notifyDataSetChanged.
 */
package cn.peldalio.yuxianbao.ui.ucenter.myaccount.redbag;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.CarEntity;
import cn.peldalio.yuxianbao.entity.InComeCarEntity;
import cn.peldalio.yuxianbao.entity.RedbagEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.parser.MemberParser;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.receiver.ToastMessageReceiver;
import cn.peldalio.yuxianbao.request.MemberRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.ui.home.HomeActivity;
import cn.peldalio.yuxianbao.ui.home.StopActivity;
import cn.peldalio.yuxianbao.ui.insure.InsureCarActivity;
import cn.peldalio.yuxianbao.util.DoubleUtils;
import cn.peldalio.yuxianbao.util.TelephoneManager;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.PullToRefreshView;
import cn.peldalio.yuxianbao.view.wheel.KeyValue;
import cn.peldalio.yuxianbao.view.wheel.WheelView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能：红包界面
 * @文件名：RedbagActivity.java
 */
public class RedbagActivity extends BaseActivity{
	
	/**红包界面容器*/
	private LinearLayout activity_redbag_box;
	
	/** 消息提示控件*/
	private RelativeLayout rel_message;
	
	//下拉刷新方式
	private int pullFlag = 0;
	/**
	 * PULL_HEADER marks a reload from page 1 and PULL_FOOTER marks an append. PULL_INIT means no
	 * spinner waits to be closed.
	 */
	private final static int PULL_HEADER = -1;
	private final static int PULL_INIT = 0;
	private final static int PULL_FOOTER = 1;
	
	@ViewInject(R.id.pull_refresh_view) private PullToRefreshView mPullToRefreshView;
	@ViewInject(R.id.radbag_listview)
	private ListView listView;
	private RedbagAdapter adapter;
	
	/**
	 * page is the next page to request. Starting at 1, a reload that returns 10 rows moves it to
	 * 2, so the next pull-up asks for page 2. An empty page leaves it unchanged, so the next
	 * pull-up asks for the same page again.
	 */
	private int page = 1;
	private int pageSize = 10;
	private ArrayList<RedbagEntity> listDate = new ArrayList<RedbagEntity>();
	@ViewInject(R.id.headerview)
	private HeaderView mHeaderView;
	
	/**
	 * -1 stands for all cars and matches the "-1" key of the all-cars wheel entry. Any other value
	 * is a car id taken from the car list.
	 */
	private int  carid = -1;
	
	@ViewInject(R.id.redbag_bottom_redbag) private TextView bottomRedbag;//总红包数
	@ViewInject(R.id.redbag_bottom_coupons) private TextView bottomCoupons;//总优惠券数
	@ViewInject(R.id.redbag_bottom_selectCar) private TextView bottomSelectCar;//底部选择车辆按钮
	@ViewInject(R.id.redbag_bottom_insure) private TextView bottomInsure;//底部立即投保按钮
	
	private ArrayList<CarEntity> carList; //车辆列表
	private ArrayList<KeyValue> keyValues = new ArrayList<KeyValue>();//车牌信息
	/**
	 * Stores the wheel position so that reopening the picker starts at the last choice.
	 */
	private int keyValuesIndex = 0;//车牌位置
	
	private TextView tv_info;
	private Button btn_go;
	@Override
	public void initView() {
		setContentView(R.layout.activity_redbag);
		ViewUtils.inject(this);
		
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		rel_message = (RelativeLayout) findViewById(R.id.rel_message);
		activity_redbag_box = (LinearLayout) findViewById(R.id.activity_redbag_box);
		tv_info = (TextView) findViewById(R.id.tv_info);
		btn_go = (Button) findViewById(R.id.btn_go);
		tv_info.setText("还没有红包哦~ \n 绿色出行，一键泊车赚收益");
		btn_go.setText("去看看");
		mHeaderView.init(R.string.radbagActivity_title,R.drawable.base_icon_back,R.drawable.base_icon_hb_sm);
	}

	@Override
	public void initDate() {
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		// The adapter is built on listDate itself, which is why later clear/addAll calls only need
		// notifyDataSetChanged to show.
		adapter = new RedbagAdapter(mContext, listDate);
		listView.setAdapter(adapter);
		
		// Until HomeActivity has loaded its data, both totals show zero.
		if(HomeActivity.homeEntity != null){
			bottomRedbag.setText(DoubleUtils.format0_00(HomeActivity.homeEntity.getCountredbag())+"元");
			bottomCoupons.setText(DoubleUtils.format0_00(HomeActivity.homeEntity.getCountcoupon())+"元");
		}else{
			bottomRedbag.setText("0.00元");
			bottomCoupons.setText("0.00元");
		}
		// The car list and the first ledger page are requested at the same time. keyValues fills
		// on its own, independently of the ledger.
		getCarList();
		headerDataLoad();
	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
		btn_go.setOnClickListener(addRedBagListener);
		mPullToRefreshView.setOnHeaderRefreshListener(mOnHeaderRefreshListener);
		mPullToRefreshView.setOnFooterRefreshListener(mOnFooterRefreshListener);
	}
	
	/** 添加红包 */
	private View.OnClickListener addRedBagListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,StopActivity.class);
			RedbagActivity.this.startActivity(intent);
			RedbagActivity.this.finish();
		}
	};
	
	/**
	 * 顶部标题栏的点击事件
	 */
	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener(){

		@Override
		public void onLeftClickListener() {
			finish();
		}

		@Override
		public void onRightClickListener() {
			Intent intent = new Intent();
			intent.setClass(RedbagActivity.this,RedBagInfoActivity.class);
			RedbagActivity.this.startActivity(intent);
		}
		
	};
	
	/**
	 * 下拉刷新
	 */
	private PullToRefreshView.OnHeaderRefreshListener mOnHeaderRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			headerDataLoad();
		}
	};
	
	/**
	 * 上拉加载
	 */
	private PullToRefreshView.OnFooterRefreshListener mOnFooterRefreshListener = new PullToRefreshView.OnFooterRefreshListener(){
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			pullFlag = PULL_FOOTER;
			getDataList();
		}
	};
	
	
	/**
	 * Resets to page 1 and empties the rows at once, so old rows vanish while the request runs.
	 */
	private void headerDataLoad() {
		pullFlag = PULL_HEADER;
		page = 1;
		listDate.clear();
		adapter.notifyDataSetChanged();
		mPullToRefreshView.onHeaderRefreshComplete("更新于:"+new Date().toLocaleString());
		getDataList();
	}
	
	private void getDataList(){
		
		LoadingReceiver.show(mContext);
		// Sends the current page, pageSize, the fixed value 2 and carid. The callback below
		// decides how the returned rows are merged according to pullFlag.
		MemberRequest.findmembercashledgerlist(page, pageSize, 2,carid, new HttpHelperCallback() {
			
			@Override
			public void onSuccess(String result) {
				
				ArrayList<RedbagEntity> currentList = MemberParser.init().findMemberCashLedgerList(
						result);
				if (currentList != null && currentList.size() > 0) {
					activity_redbag_box.setVisibility(View.VISIBLE);
					mPullToRefreshView.setVisibility(View.VISIBLE);
					rel_message.setVisibility(View.GONE);
					if (pullFlag == PULL_HEADER) {
						listDate.clear();
					}
					// page advances only when rows arrive, so an empty response is retried at the
					// same page later.
					page++;
					listDate.addAll(currentList);
					adapter.notifyDataSetChanged();
				}else{
					// An empty append keeps the current rows on screen. Only an empty reload swaps
					// the list for the message box.
					if (pullFlag == PULL_HEADER) {
						activity_redbag_box.setVisibility(View.GONE);
						mPullToRefreshView.setVisibility(View.GONE);
						rel_message.setVisibility(View.VISIBLE);
					}				
				}
				
				// Closes the spinner of whichever pull started this request and sets pullFlag back
				// to PULL_INIT. A flag already at PULL_INIT closes neither spinner.
				if (pullFlag == PULL_HEADER) {
					pullFlag = PULL_INIT;
					mPullToRefreshView.onHeaderRefreshComplete("更新于:"+ new Date().toLocaleString());
				} else if (pullFlag == PULL_FOOTER) {
					if (currentList != null && currentList.size() > 0) {
						
						// Reports the size of this page only, for example "更新到10条记录" when a full
						// page of 10 arrives.
						ToastMessageReceiver.showMsg(
								"更新到" + currentList.size()+ "条记录");
					} else {
						ToastMessageReceiver.showMsg("没有更多信息了");
					}
					mPullToRefreshView.onFooterRefreshComplete();
					pullFlag = PULL_INIT;
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				
				// A failure keeps the rows shown; the footer spinner closes, pullFlag resets and the
				// user is told.
				if(listDate != null){
					
					listDate.size();
				}
				mPullToRefreshView.onFooterRefreshComplete();
				pullFlag = PULL_INIT;
				ToastMessageReceiver.showMsg(getString(R.string.error_tips_net_connected));
			}
		});
		
	}

	/**
	 * 获取车辆列表
	 */
	private void getCarList() {
		// Clearing keyValues first stops a repeated call from listing each plate twice.
		keyValues.clear();
		JSONObject parameterParam = new JSONObject();
		try {
			// Asks for up to 500 cars in a single page, so the picker is built from one response.
			parameterParam.put("page", 1);
			parameterParam.put("pagesize", "500");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MemberRequest.cars(parameterParam,new HttpHelperCallback() {
			
			@Override
			public void onSuccess(String result) {
				
				carList = MemberParser.init().cars(result);
				if(carList != null){
					// The "all cars" entry is added only when there are two or more cars. With
					// no car the empty message is shown.
					if(carList.size()>1)
						keyValues.add(new KeyValue("-1", "全部车辆"));
					else if(carList.isEmpty()){
						activity_redbag_box.setVisibility(View.GONE);
						mPullToRefreshView.setVisibility(View.GONE);
						rel_message.setVisibility(View.VISIBLE);
					}
					// Each car becomes a key of its id as text and a label of its plate. selectCar
					// parses that key back into carid. With exactly one car, there is no all-cars
					// entry, so any choice gives that car's id.
					for (CarEntity carEntity : carList) {
						keyValues.add(new KeyValue(carEntity.getId() + "",
								carEntity.getPlatesNumber()));
					}
				}
			}
		});
	}
	
	/**
	 * 底部选择车辆按钮
	 * @param v
	 */
	@OnClick(R.id.redbag_bottom_selectCar)
	public void selectCar(View v){
		
		View outerView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wheel,null);
		final WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		wv.setItems(keyValues);
		
		wv.setOffset(1);
		// Restores the previously confirmed position.
		wv.setSeletion(keyValuesIndex);
		new AlertDialog.Builder(mContext).setTitle("选择车辆").setView(outerView).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						keyValuesIndex = wv.getSeletedIndex();
						// The all-cars entry's key "-1" parses to -1, the all-cars filter.
						carid = Integer.parseInt(wv.getSeletedItem()
									.getKey());
						if(carid == -1){
							// For all cars, the overall total from homeEntity is shown, as in
							// initDate.
							if(HomeActivity.homeEntity != null){
								bottomRedbag.setText(DoubleUtils.format0_00(HomeActivity.homeEntity.getCountredbag())+"元");
							}else{
								bottomRedbag.setText("0.00元");
							}
							bottomSelectCar.setText("全部车辆");
						}
						// Per-car totals come from the locally stored income cars. A match on
						// carid sets both the total and the plate label. A car missing from that
						// list leaves the labels as they were.
						ArrayList<InComeCarEntity> incomeCars = MemberOrm.findInComeCarList();
						for (InComeCarEntity incomeCar : incomeCars) {
							if(incomeCar.getCarid() == carid){
								bottomRedbag.setText(DoubleUtils.format0_00(incomeCar.getCountIncome())+"元");
								bottomSelectCar.setText(incomeCar.getPlateNumber());
							}
						}
						
						// Reloads from page 1 so the list reflects the new carid.
						headerDataLoad();
						dialog.dismiss();
					}
				}).show();
	}
	
	/**
	 * 选择车辆之后、立即投保
	 * @param v
	 */
	@OnClick(R.id.redbag_bottom_insure)
	public void insure(View v){
		// Records a statistics event for the buy action before opening the insurance screen.
		StatService.onEvent(mContext, "my_income_buy",TelephoneManager.getEventsLable());
		Intent intent = new Intent(mContext, InsureCarActivity.class);
		startActivity(intent);
	}
}
