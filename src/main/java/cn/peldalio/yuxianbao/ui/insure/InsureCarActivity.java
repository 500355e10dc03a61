/*
 * Shows the member's cars in a pull-to-refresh list loaded one page at a time from the server, and
 * opens a follow-up screen for a tapped car. The fields page, lastPage and listDate are shared by
 * getCarList and the refresh listeners. Pulling down resets to page 1 and clears the list before
 * loading. Pulling up loads the next page unless the server reported the last page. The static
 * needRefresh flag lets onResume reload from scratch. A failed request, or an empty first load,
 * replaces this screen with InsureActivity so the user can add a car.
 */
package cn.peldalio.yuxianbao.ui.insure;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.entity.CarEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.parser.MemberParser;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.request.MemberRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.ui.ucenter.mycar.MycarAdapter;
import cn.peldalio.yuxianbao.util.TelephoneManager;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.PullToRefreshView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class InsureCarActivity extends BaseActivity {
	@ViewInject(R.id.headerview)
	private HeaderView mHeaderView;
	@ViewInject(R.id.pull_refresh_view)
	private PullToRefreshView mPullToRefreshView;
	@ViewInject(R.id.insure_car_listview)
	private ListView listView;
	private MycarAdapter adapter;
	private static final int PULL_INIT = 0;
	private static final int PULL_FOOTER = 1;
	private static final int PULL_HEADER = -1;
	private int pullFlag = PULL_INIT;
	/**
	 * One-based number of the next page to request; it only moves forward after a successful
	 * response.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * Copied from datas.cars.lastPage in each response; while true, pulling up does not request
	 * anything.
	 */
	private boolean lastPage = false;
	/**
	 * The same list instance is handed to MycarAdapter, so adding to it or clearing it changes
	 * what the list shows once notifyDataSetChanged is called.
	 */
	private ArrayList<CarEntity> listDate = new ArrayList<CarEntity>();
	/**
	 * Static, so any code in the process can set it to make the next onResume of this screen
	 * reload from page 1; onResume clears it after use.
	 */
	public static boolean needRefresh = false;

	@Override
	public void initView() {
		setContentView(R.layout.activity_insure_car);
		// Injection has to follow setContentView so the @ViewInject fields resolve against this
		// layout, and it has to precede mHeaderView.init, which would otherwise see a null field.
		ViewUtils.inject(this);
		mHeaderView.init(R.string.insureCarActivity_title,R.drawable.base_icon_back,0);
	}

	@Override
	public void initDate() {
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		adapter=new MycarAdapter(mContext, listDate);
		listView.setAdapter(adapter);
		// Cleared because this call already loads the first page, so a flag left set earlier does
		// not trigger a second load on resume.
		needRefresh = false;
		getCarList();
	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
		listView.setOnItemClickListener(mOnItemClickListener);
		mPullToRefreshView.setOnHeaderRefreshListener(mOnHeaderRefreshListener);
		mPullToRefreshView.setOnFooterRefreshListener(mOnFooterRefreshListener);
	}

	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {

		@Override
		public void onLeftClickListener() {
			finish();
		}

		@Override
		public void onRightClickListener() {

		}
	};
	
	/**
	 * 车辆详细
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			ListView listView=(ListView)parent;
			CarEntity car=(CarEntity)listView.getItemAtPosition(position);
			/** 百度数据分析 */
			StatService.onEvent(mContext, "buy_insurance_selectcar", TelephoneManager.getEventsLable()+"|"+car.getPlatesNumber());
			/** 存在发动机号 */
			String engineNumber=car.getEngineNumber();
			// A non-empty engine number means the car's details are complete, so it opens the
			// car-info web page; otherwise it opens InsureWayActivity with the add-car page. Both
			// URLs are the base URL followed by getAddCar() and "&session=" plus the logged-in
			// member's session.
			if (engineNumber!=null&&!engineNumber.equals("")) {
				Intent intent=new Intent(mContext,InsureWebActivity.class);
				// The id is passed as a String through concatenation, so the receiving screen must
				// read a String extra.
				intent.putExtra("carId", car.getId()+"");
				intent.putExtra("webUrl", Constant.Url.H5.Insure.SEL_CARINFO+car.getAddCar()+"&session="+MemberOrm.getLoginMember().getSession());
				intent.putExtra("webTitle", "车辆描述");
				startActivity(intent);
			}else {
				//车辆未完善信息
				Intent intent=new Intent(mContext,InsureWayActivity.class);
				intent.putExtra("carId", car.getId()+"");
				intent.putExtra("getAddCar", car.getAddCar().toString());
				intent.putExtra("webUrl", Constant.Url.H5.Insure.ADD_CAR+car.getAddCar()+"&session="+MemberOrm.getLoginMember().getSession());
				intent.putExtra("webTitle", "车辆详细 ");
				startActivity(intent);
			}
		}
	};
	
	/**
	 * 添加车辆点击事件
	 * @param v
	 */
	@OnClick(R.id.base_personal_baginfo_add_layout)
	public void addCarClick(View v){
		Intent intent =new Intent(mContext, InsureActivity.class);
		startActivity(intent);
	}
	
	/**********向服务器发送请求**********/
	private void getCarList(){
		LoadingReceiver.show(mContext);
		JSONObject parameterParam = new JSONObject();
		try {
			// With the default values, the first request sends page 1 and pagesize 10; after two
			// successes, a footer load sends page 3.
			parameterParam.put("page", page);
			parameterParam.put("pagesize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MemberRequest.cars(parameterParam, new HttpHelperCallback() {
			@Override
			public void onSuccess(String result) {
				// Advanced before parsing, so even a response that cannot be parsed moves paging
				// on to the next page.
				page++;
				//是否是最后一页
				try {
					JSONObject json = new JSONObject(result);
					JSONObject cars = json.getJSONObject("datas").getJSONObject("cars");
					// If the JSON lacks these keys, the exception is swallowed and lastPage keeps
					// its previous value.
					lastPage = cars.getBoolean("lastPage");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ArrayList<CarEntity> list =MemberParser.init().cars(result);
				// An empty result with no cars loaded leaves this screen and opens InsureActivity to
				// add a car; an empty later page keeps the list.
				if (list!=null&&list.size()>0) {
					listDate.addAll(list);
					adapter.notifyDataSetChanged();
				}else if (listDate.isEmpty()){
					Intent intent = new Intent(mContext, InsureActivity.class);
					startActivity(intent);
					finish();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// Any network or HTTP failure, on the first page or on a later one, closes this
				// list and opens the add-car flow.
				Intent intent = new Intent(mContext, InsureActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
	/**
	 * 车辆下拉刷新
	 */
	private PullToRefreshView.OnHeaderRefreshListener mOnHeaderRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			pullFlag = PULL_HEADER;
			page = 1;
			// The list is emptied before the request, so an empty response afterwards counts as
			// having no cars and redirects to InsureActivity.
			listDate.clear();
			adapter.notifyDataSetChanged();
			// The spinner is finished at once, not when the response arrives; the header shows the
			// local time of the pull.
			mPullToRefreshView.onHeaderRefreshComplete("更新于:"+ new Date().toLocaleString());
			getCarList();
		}
	};
	/**
	 * 车辆上拉加载更多
	 */
	private PullToRefreshView.OnFooterRefreshListener mOnFooterRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Finished before the check, so the footer spinner stops even when lastPage blocks any
			// load.
			mPullToRefreshView.onFooterRefreshComplete();
			if (!lastPage) {
				pullFlag = PULL_FOOTER;
				getCarList();
			}
		}
	};
	
	@Override
	protected void onResume() {
		// Same reset as a pull-down refresh, triggered by another screen through the static flag.
		if (needRefresh) {
			page = 1;
			listDate.clear();
			adapter.notifyDataSetChanged();
			getCarList();
			needRefresh=false;
		}
		//注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.peldalio.yuxianbao.web");
		// Lets webReceiver get broadcasts with this action while the screen is shown.
		mContext.registerReceiver(webReceiver, filter);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so the
		// call is guarded.
		try {
			mContext.unregisterReceiver(webReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
