/*
 * Loads the list of insurable cities from the server and shows it grouped in an expandable list.
 * Only one group stays expanded at a time, and the first group starts expanded. When the adapter
 * reports a chosen city, the screen hands it back to the caller as an activity result and closes,
 * but only when it was started with one of three accepted request codes. With any other code,
 * including the default 0, a selection does nothing and the screen stays open.
 */
package cn.peldalio.yuxianbao.ui.insure;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.entity.InsureCityEntity;
import cn.peldalio.yuxianbao.entity.InsureCityListEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.parser.StaticParser;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.request.StaticRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.view.HeaderView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class InsureCityActivity extends BaseActivity{
	@ViewInject(R.id.headerview)
	private HeaderView mHeaderView;
	@ViewInject(R.id.insure_rootbox)
	private LinearLayout rootBoxLL;
	@ViewInject(R.id.insure_city_exlistview)
	private ExpandableListView exlistview;
	private InsureCityAdapter adapter;
	/**
	 * Read from the launching intent's "requestCode" extra (default 0); selectCity uses it to
	 * decide whether a pick is returned.
	 */
	private int requestCode=0;
	/** 界面状态，选择城市 启动车辆保险界面*/
	public static final int STATUS_SELECT_CITY_INSURE=1;
	/** 界面状态，选择城市 车辆选择界面*/
	public static final int STATUS_SELECT_CITY_CARDETAIL=2;
	
	@Override
	public void initView() {
		requestCode = getIntent().getIntExtra("requestCode", 0);
		setContentView(R.layout.activity_insure_city);
		ViewUtils.inject(this);
		mHeaderView.init(R.string.insureCityActivity_title,R.drawable.base_icon_back,0);
	}

	@Override
	public void initDate() {
		initInsturCity();
	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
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

	
	private void initInsturCity(){
		LoadingReceiver.show(mContext);//显示加载框
		StaticRequest.getInstureCity(new HttpHelperCallback() {
			@Override
			public void onSuccess(String result) {
				//解析城市数据
				ArrayList<InsureCityListEntity> insureCityListEntities = StaticParser.init().getInsureCity(result);
				// The adapter exists only after a successful response; until then the list has no
				// adapter, and the listener is attached before it is shown.
				adapter=new InsureCityAdapter(mContext,insureCityListEntities);
				adapter.setInsureCityListener(mInsureCityListener);
				exlistview.setAdapter(adapter);
				// Child clicks go to the adapter's own listener, which fills the province fields
				// before calling mInsureCityListener.
				exlistview.setOnChildClickListener(adapter.getOnChildClickListener());
				// The default arrow is removed because the adapter's group view draws its own down
				// or right arrow.
				exlistview.setGroupIndicator(null);
				// Group 0 holds the hot-city grid; it is expanded before the expand listener is
				// set, so no collapse pass runs here.
				exlistview.expandGroup(0);
				//创建一个监听对象，当一个项目展开时候，关闭其他的项目
				exlistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						// For example, expanding group 3 collapses groups 0–2 and every group
						// after 3, so only group 3 stays open.
						for (int i = 0; i < adapter.getGroupCount(); i++) {
							if (groupPosition != i) {
								exlistview.collapseGroup(i);
							}
						}
					}
				});
				// The loading dialog is dismissed only on this success path.
				LoadingReceiver.dismiss();
			}
		});
	}
	
	
	/** 选中城市后作为结果返回 */
	private InsureCityAdapter.InsureCityListener mInsureCityListener=new InsureCityAdapter.InsureCityListener() {
		@Override
		public void selectCity(InsureCityEntity insureCityEntity) {
			DebugUtil.i(getClass(), "requestCode="+requestCode);
			// All three accepted codes give the same result; Java requires case labels to be
			// distinct, so InsureActivity.BASE is neither 1500 nor 2100.
			switch (requestCode) {
			case 1500:
				Intent intent = new Intent();
				intent.putExtra(InsureCityEntity.TAG, insureCityEntity);
				mActivity.setResult(Constant.ActivityResult.InsureCityActivity.BASE, intent);
				mActivity.finish();
				break;
			case Constant.ActivityResult.InsureActivity.BASE:
				Intent data = new Intent();
				data.putExtra(InsureCityEntity.TAG, insureCityEntity);
				mActivity.setResult(Constant.ActivityResult.InsureCityActivity.BASE, data);
				mActivity.finish();
				break;
			case 2100:
				Intent result = new Intent();
				result.putExtra(InsureCityEntity.TAG, insureCityEntity);
				mActivity.setResult(Constant.ActivityResult.InsureCityActivity.BASE, result);
				mActivity.finish();
				break;
			default:
				break;
			}
		}
	};
}
