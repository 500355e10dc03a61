/*
 * Drives the home screen: a header with a menu button, an auto-scrolling ad pager, an
 * expected-earnings view, a cash balance button and pull-to-refresh. initView looks up the views
 * from inflaterView, so it must run after onCreateView and before initData and initEvents, which
 * use those fields. initData fills the ad pager with a placeholder and then starts the async ad,
 * balance and version tasks. refreshHomeDate branches on the cached login state. The shared
 * pullFlag lets whichever path finishes a refresh close the header animation. Clicks go through
 * startActivityInterceptor, which sends the user to LoginActivity when LoginRoute requires a
 * login.
 */
package cn.peldalio.yuxianbao.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.activity.CarHistoryActivity;
import cn.peldalio.yuxianbao.activity.InsureActivity;
import cn.peldalio.yuxianbao.activity.LoginActivity;
import cn.peldalio.yuxianbao.activity.MyAccountPointsRecordsActivity;
import cn.peldalio.yuxianbao.activity.StopActivity;
import cn.peldalio.yuxianbao.activity.WebLoadActivity;
import cn.peldalio.yuxianbao.adapter.HomeAdViewPagerAdapter;
import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.controller.LoginRoute;
import cn.peldalio.yuxianbao.orm.CarHistoryDao;
import cn.peldalio.yuxianbao.parser.BalanceParser;
import cn.peldalio.yuxianbao.parser.SystemParser;
import cn.peldalio.yuxianbao.request.BalanceRequest;
import cn.peldalio.yuxianbao.request.SystemRequest;
import cn.peldalio.yuxianbao.ui.BaseFragment;
import cn.peldalio.yuxianbao.util.DataAsyncTask;
import cn.peldalio.yuxianbao.util.DataAsyncTaskObj;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.util.SystemUpdateManager;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.HomeAdViewPager;
import cn.peldalio.yuxianbao.view.HomeYuqiView;
import cn.peldalio.yuxianbao.view.pullrefreshload.PullToRefreshView;
import cn.peldalio.yuxianbao.vo.Adinfo;
import cn.peldalio.yuxianbao.vo.Dologin;
import cn.peldalio.yuxianbao.vo.Expect;
import cn.peldalio.yuxianbao.vo.NewVersion;
import cn.peldalio.yuxianbao.vo.Totalbalance;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Date;

public class HomeFragment extends BaseFragment {

	private final static String TAG = HomeFragment.class.getSimpleName();
	
    private final static int PULL_HEADER = -1;
    private final static int PULL_INIT = 0;
    private final static int PULL_FOOTER = 1;
    /**
     * Set to PULL_HEADER only by the header pull listener. It goes back to PULL_INIT on whichever
     * path calls onHeaderRefreshComplete, so each pull is closed once.
     */
    private int pullFlag = PULL_INIT;
    
    public static boolean needRefresh = false;

    private HeaderView mHeaderView;
    private PullToRefreshView mPullToRefreshView;
    
    private HomeAdViewPager vpagerAd;

    private ImageView ivAccountDescription,ivStop, ivInsure;
    
    private Button tvExchangeCash;
    
    private HomeYuqiView mHomeYuqiView;
    private LinearLayout mHomeYuqiViewBox;
    
    private HomeFragmentEventsListener homeFragmentEventsListener;

    /**
     * Shared by the balance task, which fills it, the logged-out branch, which clears it, and the
     * earnings click handler, where an empty list leads to StopActivity.
     */
    private ArrayList<Expect> listExpects = new ArrayList<Expect>();
    /**
     * Holds a single placeholder from initData until GetAdinfoDataTask replaces its contents.
     */
    private ArrayList<Adinfo> listAdinfos = new ArrayList<Adinfo>();
    
    private HomeAdViewPagerAdapter vpagerAdAdapter;
    private CirclePageIndicator vpagerAdCirclePageIndicator;

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		  try {
			  // The host activity must implement HomeFragmentEventsListener. Otherwise attaching
			  // fails with a ClassCastException, because the left header button calls showMenu on
			  // it.
			  homeFragmentEventsListener = (HomeFragmentEventsListener) context;
	      } catch (ClassCastException e) {
	         throw new ClassCastException(context.toString() + " must implement OnArticleSelectedListener");
	      }
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflaterView is kept in the field so that initView can look up its child views later.
        inflaterView = inflater.inflate(R.layout.activity_home_content, container, false);
        return inflaterView;
    }

    @Override
    public void initView() {
		mHeaderView = (HeaderView) inflaterView.findViewById(R.id.headerview);
        mHeaderView.init(R.string.app_name, R.drawable.base_icon_menu, 0);
        vpagerAd = (HomeAdViewPager) inflaterView.findViewById(R.id.activity_home_content_pager_ad);
        vpagerAdCirclePageIndicator = (CirclePageIndicator) inflaterView.findViewById(R.id.activity_home_content_pager_ad_indicator); 
        ivAccountDescription = (ImageView) inflaterView.findViewById(R.id.activity_home_content_iv_account_description);
        ivStop = (ImageView) inflaterView.findViewById(R.id.activity_home_content_bottom_btn_stop);
        ivInsure = (ImageView) inflaterView.findViewById(R.id.activity_home_content_bottom_btn_insure);
        mHomeYuqiView = (HomeYuqiView) inflaterView.findViewById(R.id.activity_home_content_yuqi_view);
        mHomeYuqiViewBox = (LinearLayout) inflaterView.findViewById(R.id.activity_home_content_yuqi_box);
        tvExchangeCash = (Button) inflaterView.findViewById(R.id.activity_home_content_yue_current);
        mPullToRefreshView = (PullToRefreshView) inflaterView.findViewById(R.id.activity_home_content_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(mOnHeaderRefreshListener);
        mPullToRefreshView.setOnFooterRefreshListener(mOnFooterRefreshListener);
        // The footer stays hidden, and its listener only closes it, so this screen never loads
        // more items.
        mPullToRefreshView.hiddenFooter();
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
    }

    @Override
    public void initData() {
    	mHeaderView.setHeaderListener(mHeaderListener);
    	// Gives the adapter one item, an Adinfo built with true, so the pager and indicator have a
    	// page before the network list arrives.
    	listAdinfos.add(new Adinfo(true));
    	vpagerAdAdapter = new HomeAdViewPagerAdapter(mContext,listAdinfos);
        vpagerAd.setAdapter(vpagerAdAdapter);
        vpagerAdCirclePageIndicator.setViewPager(vpagerAd);
        vpagerAd.setClickable(true);
        vpagerAd.setInterval(3000);
        vpagerAd.setCycle(true);
        vpagerAd.startAutoScroll();
    	new GetAdinfoDataTask(mContext).execute();
        // When logged in, refreshHomeDate starts a second GetAdinfoDataTask as well as the balance
        // task.
        refreshHomeDate();
        new GetNewVersion(mContext).execute();
    }

    @Override
    public void initEvents() {
        ivStop.setOnClickListener(mClickListener);
        ivInsure.setOnClickListener(mClickListener);
        mHomeYuqiView.setOnClickListener(mClickListener);
        mHomeYuqiViewBox.setOnClickListener(mClickListener);
        tvExchangeCash.setOnClickListener(mClickListener);
        ivAccountDescription.setOnClickListener(mClickListener);
    }

    /**
     * Logged in: it starts the ad and balance tasks, and GetTotalBalanceDataTask closes any
     * pending header pull. Logged out: it clears the earnings list, shows 0.00 and closes a
     * pending pull at once with a toast. getDologin must not return null, since getPhone is called
     * on it first.
     */
    public void refreshHomeDate(){
    	Dologin dologin = StaticCache.init(mContext).getDologin();
    	DebugUtil.i(TAG, dologin.getPhone() + "phone");
    	if(dologin.isHasLogin()){
    		new GetAdinfoDataTask(mContext).execute(); 
            new GetTotalBalanceDataTask(mContext).execute();
    	}else{
    		listExpects.clear();
            mHomeYuqiView.updateDate(mContext,listExpects);
            tvExchangeCash.setText("0.00");
            if(pullFlag == PULL_HEADER){
    			pullFlag = PULL_INIT;
    			mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
    			showMsg("尚未登录");
    		}
    	}
    }
    
    private PullToRefreshView.OnHeaderRefreshListener mOnHeaderRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// The flag is set before refreshing, so the completing branch knows that the header
			// must be closed.
			pullFlag = PULL_HEADER;
			refreshHomeDate();
		}
	};
	
	private PullToRefreshView.OnFooterRefreshListener mOnFooterRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			mPullToRefreshView.onFooterRefreshComplete();
		}
	};

    private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(ivStop)) { //登录拦截器
				startActivityInterceptor(new Intent(mContext, StopActivity.class));
			} else if (v.equals(ivInsure)) { //登录拦截器
				// An empty history (null or size 0) opens InsureActivity. Any saved car history
				// opens CarHistoryActivity instead. Both go through the login interceptor.
				if(CarHistoryDao.instance().queryAll() == null || CarHistoryDao.instance().queryAll().size() == 0){
					startActivityInterceptor(new Intent(mContext, InsureActivity.class));
				}else{
					startActivityInterceptor(new Intent(mContext, CarHistoryActivity.class));
				}
			} else if (v.equals(tvExchangeCash)) { //登录拦截器
				startActivityInterceptor(new Intent(mContext, MyAccountPointsRecordsActivity.class));
			} else if (v.equals(ivAccountDescription)) {
				Intent intent = new Intent(mContext, WebLoadActivity.class);
				intent.putExtra("webTitle", "账户说明");
				intent.putExtra("webUrl", "http://static.insurer.example/html/guize_android.html");
				startActivity(intent);
			} else if (v.equals(mHomeYuqiViewBox) || v.equals(mHomeYuqiView)) {
				Dologin dologin = StaticCache.init(mContext).getDologin();
		    	if(dologin.isHasLogin()){
		    		if(listExpects != null && listExpects.size() == 0){
		    			startActivityInterceptor(new Intent(mContext, StopActivity.class));
		    		}
		    	}else{
		    		LoginActivity.notHomeLogin = true;
		    		startActivity(new Intent(mContext, LoginActivity.class));
		    	}
			}
		}
	};
	
	private AdapterView.OnItemClickListener adOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
		}
	};
	
	@Override
	public void showMsg(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**登录拦截器**/
	public void startActivityInterceptor(Intent intent) {
		if (intent == null || intent.getClass() == null)
			return;
		//未登录
		if (LoginRoute.verifyInterceptor(intent) && !StaticCache.init(mContext).getDologin().isHasLogin()) {
			LoginRoute.setTemporaryIntent(intent);
			mContext.startActivity(new Intent(mContext, LoginActivity.class));
		} 
		else {
			mContext.startActivity(intent);
		}
		// The transition runs on both branches, so the fragment must still be attached or
		// getActivity returns null.
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	
	public interface HomeFragmentEventsListener {
    	public void showMenu();
    	public void refreshLoginData();
    }
	
	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {
		@Override
		public void onRightClickListener() {
		}
		@Override
		public void onLeftClickListener() {
			homeFragmentEventsListener.showMenu();
		}
	};
	
	/********************************异步操作*****************************************/
	private class GetTotalBalanceDataTask extends DataAsyncTaskObj<Totalbalance> {
		public GetTotalBalanceDataTask(Context context) {
			super(context, true);
		}
		@Override
		protected void initDataView() {}
		@Override
		protected void initDataEvent() {}
		@Override
		protected Totalbalance getDataList(String... strings) throws Exception {
			return BalanceParser.init().totalbalance(BalanceRequest.totalbalance(StaticCache.init(mContext).getDologin()));
		}
		@Override
		protected void FillingData(Totalbalance bean) throws Exception {
			// Trace with a header pull pending: a non-null bean resets pullFlag in the first block
			// and shows the updated label, so the second check is skipped. A null bean skips the
			// first block, and the second block closes the header with the failure label.
			if(bean != null){
				// Appending an empty string prints the balance in its string form, whatever its
				// type.
				tvExchangeCash.setText(bean.getExchangecash()+"");
				// A null expectation list keeps the previous entries rather than clearing them.
				if(bean.getExpect() != null){
					listExpects.clear();
					listExpects.addAll(bean.getExpect());
					mHomeYuqiView.updateDate(mContext,listExpects);
				}
				if(pullFlag == PULL_HEADER){
					pullFlag = PULL_INIT;
					mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
					showMsg("已经更新");
				}
			}else{
				// With no response, the view is redrawn from the list it already has.
				mHomeYuqiView.updateDate(mContext,listExpects);
			}
			if(pullFlag == PULL_HEADER){
				pullFlag = PULL_INIT;
				mPullToRefreshView.onHeaderRefreshComplete("更新失败:" + new Date().toLocaleString());
			}
		}
	}
	
	private class GetAdinfoDataTask extends DataAsyncTask<Adinfo> {
		public GetAdinfoDataTask(Context context) {
			super(context, false);
		}
		@Override
		protected void initDataView() {}
		@Override
		protected void initDataEvent() {}
		@Override
		protected ArrayList<Adinfo> getDataList(String... strings) throws Exception {
			return SystemParser.init().getadinfo(SystemRequest.getadinfo(StaticCache.init(mContext).getDologin()));
		}
		@Override
		protected void FillingData(ArrayList<Adinfo> beans) {
			// A null result keeps the current ads, including the placeholder. A non-null list,
			// even an empty one, replaces them and gets a freshly built adapter.
			if(beans != null){
				listAdinfos.clear();
				listAdinfos.addAll(beans);
				vpagerAdAdapter = new HomeAdViewPagerAdapter(mContext,listAdinfos);
		    	vpagerAd.setAdapter(vpagerAdAdapter);
		    	vpagerAdAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public class GetNewVersion extends DataAsyncTaskObj<NewVersion> {
		public GetNewVersion(Context context) {
			super(context, false);
		}
		@Override
		protected void initDataView() {}
		@Override
		protected void initDataEvent() {}
		@Override
		protected NewVersion getDataList(String... strings) throws Exception {
			return SystemParser.init().getnewversion(SystemRequest.getnewversion());
		}
		@Override
		protected void FillingData(NewVersion newVersion) throws Exception {
			DebugUtil.i(TAG, "刷新检查升级数据");
			// SystemUpdateManager decides from the returned NewVersion whether to prompt. A null
			// result skips the check.
			if (newVersion != null) {
				SystemUpdateManager  sysuploadManager = new SystemUpdateManager(mContext, newVersion);
				sysuploadManager.checkUpdate();
			}
		}
	}
}
