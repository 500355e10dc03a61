/*
 * Shows the reference quote worked out on the form screen and a list of insurance companies loaded
 * from the server. initView reads the "inputBundle" extra written by InsureActivity.fullIntent.
 * initDate shows the bundle's valuationInsurance, gives the bundle and a still-empty company list
 * to the adapter, and starts GetInsCompanyDataTask. When the task finishes it refills that same
 * list and notifies the adapter.
 */
package cn.peldalio.yuxianbao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.peldalio.yuxianbao.BaseActivity;
import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.adapter.InsurePriceExlvAdapter;
import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.parser.OrderParser;
import cn.peldalio.yuxianbao.request.BalanceRequest;
import cn.peldalio.yuxianbao.util.ActivityManager;
import cn.peldalio.yuxianbao.util.DataAsyncTask;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.vo.Dologin;
import cn.peldalio.yuxianbao.vo.InsCompany;
import cn.peldalio.yuxianbao.vo.InsCompanyGift;

import java.text.DecimalFormat;
import java.util.ArrayList;

/*
 * 车险报价
 */
public class InsurePriceActivity extends BaseActivity {

	private ExpandableListView exlv;
	private TextView tvPrice;
	
	/**
	 * Created once and handed to the adapter in initDate; FillingData changes its contents in
	 * place instead of replacing the object.
	 */
	private ArrayList<InsCompany> listInsCompany = new ArrayList<InsCompany>();
	private InsurePriceExlvAdapter adapter;

	private Intent inputIntent;
	private Bundle inputBundle;

	private HeaderView mHeaderView;
	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {
		@Override
		public void onLeftClickListener() {
			backEvents();
		}

		@Override
		public void onRightClickListener() {
		}
	};

	// keeps only one group expanded at a time
	private ExpandableListView.OnGroupExpandListener mOnGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {

		@Override
		public void onGroupExpand(int groupPosition) {
			// initDate sets the adapter before registering this listener, so getGroupCount can be
			// called whenever a group expands.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
			    if (i != groupPosition && exlv.isGroupExpanded(i)) {
			      exlv.collapseGroup(i);
			    }
			}
		}
	};

	@Override
	public void initView() {
		ActivityManager.getActivityManager().pushActivity(this);

		inputIntent = this.getIntent();
		inputBundle = inputIntent.getBundleExtra("inputBundle");
		
		setContentView(R.layout.activity_insure_price);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init("投保申请", R.drawable.base_icon_back, 0);

		exlv = (ExpandableListView) findViewById(R.id.activity_insure_price_exlv);
		tvPrice = (TextView) findViewById(R.id.activity_insure_price_tv);
	}

	@Override
	public void initDate() {
		DecimalFormat df = new DecimalFormat("0.00");
		// The int valuation defaults to 0 when the key is missing and is shown with two decimals,
		// so 3500 appears as 3500.00.
		tvPrice.setText("参考报价￥" + df.format(inputBundle.getInt("valuationInsurance", 0)) + "元");
		adapter = new InsurePriceExlvAdapter(mContext, listInsCompany,
				inputBundle);
		exlv.setAdapter(adapter);
		exlv.requestFocusFromTouch();
		exlv.setGroupIndicator(null);
		exlv.setDivider(null);
		exlv.setOnGroupExpandListener(mOnGroupExpandListener);

		GetInsCompanyDataTask task = new GetInsCompanyDataTask(mContext);
		task.execute();
	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
	}

	private class GetInsCompanyDataTask extends DataAsyncTask<InsCompany> {
		public GetInsCompanyDataTask(Context context) {
			super(context, true);
		}

		@Override
		protected void initDataView() {

		}

		@Override
		protected void initDataEvent() {

		}

		@Override
		protected ArrayList<InsCompany> getDataList(String... params)
				throws Exception {
			Dologin dologin = StaticCache.init(mContext).getDologin();
			OrderParser orderParser = OrderParser.init();
			return orderParser
					.getinscompany(BalanceRequest.getinscompany(dologin));
		}

		@Override
		protected void FillingData(
				ArrayList<InsCompany> list) {
			// A null result leaves the current list and display unchanged.
			if (list != null) {
				listInsCompany.clear();
				ArrayList<InsCompany> listTemp = new ArrayList<InsCompany>();
				for (InsCompany vo : list) {
					ArrayList<InsCompanyGift> giftList = new ArrayList<InsCompanyGift>();
					// Each company gets a gift list: one InsCompanyGift copied from its gifts
					// fields when isgifts is 1, and an empty list otherwise, never null.
					if (vo.getIsgifts() == 1) {
						InsCompanyGift gift = new InsCompanyGift();
						gift.setGifts(vo.getGifts());
						gift.setIsgifts(vo.getIsgifts());
						giftList.add(gift);
					}
					vo.setGiftsList(giftList);

					listTemp.add(vo);
				}
				// Companies are first collected in listTemp and then added in one call after the
				// clear, followed by a single notify to redraw.
				listInsCompany.addAll(listTemp);

				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onBackPressed() {
		backEvents();
	}

	private void backEvents() {
		finish();
	}

}
