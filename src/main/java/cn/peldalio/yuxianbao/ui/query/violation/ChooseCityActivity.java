/*
 * Lets the user pick a city for a violation query and hands it back to the calling screen. It
 * fetches the province list from the server and shows each province as a group of an expandable
 * list, with its cities as children. Only one province group stays open at a time, and the index
 * of the last expanded group is kept so the selection callback can find the matching province. The
 * reply carries the city entity plus the province code and name, sent under the base
 * violation-city result code.
 */
package cn.peldalio.yuxianbao.ui.query.violation;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.entity.ViolationCityEntity;
import cn.peldalio.yuxianbao.entity.ViolationProvinceEntity;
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

/**
 * 功能:车险保险城市
 */
public class ChooseCityActivity extends BaseActivity {
	@ViewInject(R.id.headerview)
	private HeaderView mHeaderView;
	
	@ViewInject(R.id.insure_city_exlistview)
	private ExpandableListView exlistview;
	
	@ViewInject(R.id.insure_rootbox)
	private LinearLayout rootBoxLL;
	
	private ChooseCityAdapter adapter;
	/**
	 * Province list parsed from the server response; it stays null until the request succeeds and
	 * is indexed by parentPosition when a city is chosen.
	 */
	private ArrayList<ViolationProvinceEntity> violationProvinceEntitys;
	
	/**
	 * 选择完城市要做什么的情况
	 * 
	 */
	public static final int STATUS_SELECT_CITY_INSURE = 0x0001;
	public static final int STATUS_SELECT_CITY_CARDETAIL = 0x0002;

	/**
	 * Index of the most recently expanded province group; it starts at 0 to match the group opened
	 * right after the list is bound.
	 */
	private int parentPosition = 0;
	
	private int requestCode = 0;

	@Override
	public void initView() {
		// Read from the launching intent with a default of 0; here it is only written to the debug
		// log when a city is chosen.
		requestCode=getIntent().getIntExtra("requestCode", 0);
		setContentView(R.layout.activity_insure_city);
		ViewUtils.inject(this);
		mHeaderView.init(R.string.choose_city, R.drawable.base_icon_back, 0);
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
		public void onRightClickListener() {

		}

		@Override
		public void onLeftClickListener() {
			ChooseCityActivity.this.finish();
		}
	};

	private void initInsturCity() {
		// Shown before the request and dismissed at the end of the success callback, once the list
		// is bound.
		LoadingReceiver.show(mContext);
		StaticRequest.getViolationProvince(new HttpHelperCallback() {
			@Override
			public void onSuccess(String result) {
				violationProvinceEntitys = StaticParser.init().getViolationProvince(result);
				adapter = new ChooseCityAdapter(mContext, violationProvinceEntitys);
				adapter.setViolationCityListener(violationCityListener);
				exlistview.setAdapter(adapter);
				exlistview.setOnChildClickListener(adapter.getOnChildClickListener());
				exlistview.setGroupIndicator(null); // 隐藏左边的箭头
				// Expanded before the expand listener is attached, so the listener does not fire
				// for it and parentPosition keeps its initial 0.
				exlistview.expandGroup(0); // 展开第一个分组
				exlistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						// Recorded for selectCity, and every other group is collapsed, so the open
						// group is always the one stored here.
						parentPosition = groupPosition;
						for (int i = 0; i < adapter.getGroupCount(); i++) {
							if (groupPosition != i) {// 关闭其他分组
								exlistview.collapseGroup(i);
							}
						}
					}
				});
				LoadingReceiver.dismiss();
			}
		});
	}

	private ChooseCityAdapter.ViolationCityListener violationCityListener = new ChooseCityAdapter.ViolationCityListener() {
		@Override
		public void selectCity(ViolationCityEntity violationCity) {
			DebugUtil.i(getClass(), "requestCode=" + requestCode);
			Intent intent = new Intent();
			// The tapped city is taken to belong to the only open group, whose index is
			// parentPosition.
			ViolationProvinceEntity province = violationProvinceEntitys.get(parentPosition);
			//省份
			String provinceCode = province.getProvince_code();
			intent.putExtra(ViolationCityEntity.TAG, violationCity);
			intent.putExtra("provinceCode", provinceCode);
			intent.putExtra("provinceName", province.getProvince());

			//返回成功代码
			mActivity.setResult(Constant.ActivityResult.ViolationCityActivity.BASE, intent);
			mActivity.finish();

		}
	};
}
