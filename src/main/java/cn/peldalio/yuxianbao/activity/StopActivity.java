/*
 * Lets the user set the car's stop ("停驶") plan by picking dates on a KCalendarPanel, shows the
 * points estimate for those dates, and saves the plan. verifyIsModifyStopPlan reads the cached
 * login: with no car id it starts an editable new plan, otherwise it locks the plate field and
 * GetCarStopDataDataTask loads saved dates into oldSelectedDate and newSelectedDate. Saving from
 * the header or the back dialog goes through verifySave, then SetStopDataTask. The whole screen
 * compares the calendar's selection with newSelectedDate to decide whether anything changed.
 * isNewPlan, set while loading, picks which save check applies.
 */
package cn.peldalio.yuxianbao.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.peldalio.yuxianbao.BaseActivity;
import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.parser.MemberParser;
import cn.peldalio.yuxianbao.request.MemberRequest;
import cn.peldalio.yuxianbao.util.CheckDataVerify;
import cn.peldalio.yuxianbao.util.DataAsyncTaskObj;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.util.SystemSharedPreferences;
import cn.peldalio.yuxianbao.util.TongjiUtils;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.vo.CarStopData;
import cn.peldalio.yuxianbao.vo.CarStopDay;
import cn.peldalio.yuxianbao.vo.Compute;
import cn.peldalio.yuxianbao.vo.Dologin;
import cn.peldalio.yuxianbao.vo.Pointsset;

import com.lorbeza.calendarweight.KCalendarPanel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 停留设置
 */
public class StopActivity extends BaseActivity {
	private HeaderView mHeaderView;
	private EditText etCarNumber;
	private ImageButton ivbHoodwink;
	private Button btnCompute_1;
	private Button btnCompute_2;
	private Button btnCompute_3;
	private Button btnCompute_4;
	private Button btnCompute_5;
	private Button btnCompute_6;
	// 测算积分按钮
	private ImageButton ibtnCompute;
	private KCalendarPanel kCalendarPanel;
	private SystemSharedPreferences perfer;
	// 保存一个新选择的日期列表
	private List<String> newSelectedDate = new ArrayList<String>();
	// 保存一个旧选择的日期列表
	private List<String> oldSelectedDate = new ArrayList<String>();
	/**
	 * True when the cached car id is 0 or the loaded plan has no new stop days. It decides whether
	 * verifySave needs a non-empty selection or a changed one, and it sets the statistic label
	 * sent on submit.
	 */
	private boolean isNewPlan = false;

	@Override
	public void initView() {
		setContentView(R.layout.activity_stop);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		etCarNumber = (EditText) findViewById(R.id.activity_stop_car_number);
		ivbHoodwink = (ImageButton) findViewById(R.id.activity_stop_ivb_hoodwink);
		btnCompute_1 = (Button) findViewById(R.id.activity_stop_count_1);
		btnCompute_2 = (Button) findViewById(R.id.activity_stop_count_2);
		btnCompute_3 = (Button) findViewById(R.id.activity_stop_count_3);
		btnCompute_4 = (Button) findViewById(R.id.activity_stop_count_4);
		btnCompute_5 = (Button) findViewById(R.id.activity_stop_count_5);
		btnCompute_6 = (Button) findViewById(R.id.activity_stop_count_6);
		ibtnCompute = (ImageButton) findViewById(R.id.activity_stop_count_btn);
		kCalendarPanel = (KCalendarPanel) findViewById(R.id.activity_stop_calendar);
	}

	@Override
	public void initDate() {
		perfer = new SystemSharedPreferences(mContext);
		// ivbHoodwink shows until the "stopHoodwink" preference becomes true, and only its own tap
		// handler sets that preference, so after the first dismissal it never shows again.
		if (!perfer.getSpference().getBoolean("stopHoodwink", false)) {
			ivbHoodwink.setVisibility(View.VISIBLE);
		} else {
			ivbHoodwink.setVisibility(View.GONE);
		}
		// Sets the header and plate field, and for an existing car also starts loading the saved
		// plan.
		verifyIsModifyStopPlan();
	}

	@Override
	public void initEvents() {
		// 添加header标题栏监听
		mHeaderView.setHeaderListener(mHeaderListener);
		// 计算积分点击
		ibtnCompute.setOnClickListener(mOnClickListener);
		// 阴影去点
		ivbHoodwink.setOnClickListener(mOnClickListener);
		// 查看停留设置玩法规则
		kCalendarPanel
				.setKCalendarPanelEventsListener(kCalendarPanelEventsListener);
	}

	/**
	 * 左侧和右侧点击监听
	 */
	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {
		@Override
		public void onRightClickListener() {
			if (verifySave()) {
				TongjiUtils.stopSubmit(isNewPlan ? "新增停驶" : "修改停驶");
				String ticket = etCarNumber.getText().toString();
				// Sends the plate text, the calendar's current day and the selected dates.
				// SetStopDataTask closes this screen only when the server returns a car id.
				new SetStopDataTask(mContext, ticket, kCalendarPanel
						.getThisday(), kCalendarPanel.getHasSelectDate())
						.execute();
			}
		}

		@Override
		public void onLeftClickListener() {
			backEvents();
		}
	};

	/**
	 * 处理页面点击事件
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(ibtnCompute)) {
				List<String> hasSelectDate = kCalendarPanel
						.getHasSelectDate();
				// With nothing selected no request is made, and confirming the dialog shows 0 as
				// "000.00".
				if (hasSelectDate == null || hasSelectDate.size() == 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("您还没有选择停驶日期");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									showIntegration(0);
								}
							});
					builder.show();
				} else {
					// The server computes the estimate for the selected dates, and
					// GetComputeDataTask writes it into the six digit buttons.
					new GetComputeDataTask(mContext, kCalendarPanel
							.getHasSelectDate()).execute();
				}
			} else if (v.equals(ivbHoodwink)) {
				// Hides the view and saves the flag together, so it stays gone on later launches.
				ivbHoodwink.setVisibility(View.GONE);
				perfer.saveParamsBoolean("stopHoodwink", true);
			}
		}
	};

	/**
	 * Calendar Weight处理日历事件
	 */
	private KCalendarPanel.KCalendarPanelEventsListener kCalendarPanelEventsListener = new KCalendarPanel.KCalendarPanelEventsListener() {
		@Override
		public void resetData() {
			// Rebuilds all marks from the two lists last loaded from the server, which drops any
			// taps not yet saved.
			kCalendarPanel.removeAllMarks();
			kCalendarPanel.addInitSelectDate(oldSelectedDate);
			kCalendarPanel.addHasSelectDate(newSelectedDate);
		}
		@Override
		public void btnLeftEvents() {
			Intent intent = new Intent(mContext, WebLoadActivity.class);
			intent.putExtra("webTitle", "玩法说明");
			intent.putExtra("webUrl",
					"http://static.insurer.example/html/wanfashuoming.html");
			startActivity(intent);
		}
	}; 
 
	/*********** 保存信息在此方法体中做验证 **********************/
	private boolean verifySave() {
		boolean rt = false;
		Dologin dologin = StaticCache.init(mContext).getDologin();
		String carNumber = etCarNumber.getText().toString().trim();
		// The checks run in order and stop at the first failure: plate present, then plate format
		// (checked only when the login has no ticket yet), then the date rule for new or existing
		// plans.
		if (carNumber.equals("")) {
			showMsg("还没有设置您的车牌号");
		} else if ((dologin.getTicket() == null || dologin.getTicket().equals(""))
				&& !CheckDataVerify.isTicket(carNumber)) {
			showMsg("车辆号格式不正确");
		} else {
			List<String> hasSelectDate = kCalendarPanel.getHasSelectDate();
			if (isNewPlan) {
				if (hasSelectDate == null || hasSelectDate.size() == 0) {
					showMsg("请设置您的停驶计划日期");
					return rt;
				}
			} else {
				// An existing plan counts as unchanged when the selection holds the same dates as
				// newSelectedDate in any order, and then nothing is submitted.
				if (compare(hasSelectDate, newSelectedDate)) {
					showMsg("停驶日期没有修改");
					return rt ;
				}
			}
			rt = true;
		}
		return rt;
	}

	/**
	 * 判断日期集合是否一致
	 */
	private <T extends Comparable<T>> boolean compare(List<T> a, List<T> b) {
		// Both lists are sorted in place before the element-by-element check, so ["03","01"] and
		// ["01","03"] compare equal. The caller's lists are left reordered. Lists of different
		// sizes return false without sorting.
		boolean flag = false;
		if (a.size() == b.size()) {
			Collections.sort(a);// 注意：必须先排序才能判断两个集合的元素和顺序是否相同
			Collections.sort(b);
			for (int i = 0; i < a.size(); i++) {
				if (!a.get(i).equals(b.get(i))) {
					return false;
				}
			}
			flag = true;
		}
		return flag;
	}

	@Override
	public void onBackPressed() {
		backEvents();
	}

	private void backEvents() {
		List<String> hasSelectDate = kCalendarPanel.getHasSelectDate();
		// The user is asked only when the selection differs from the loaded new dates. Choosing
		// "保存" saves only if verifySave passes, and the screen closes only after a successful
		// save.
		if (!compare(hasSelectDate, newSelectedDate)) {
			AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage(
					"计划尚未保存，您要放弃保存吗？").setPositiveButton("保存",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (verifySave()) {
								TongjiUtils.stopSubmit( "返回保存");
								String ticket = etCarNumber.getText().toString();
								new SetStopDataTask(mContext, ticket,
										kCalendarPanel.getThisday(),
										kCalendarPanel.getHasSelectDate())
										.execute();
							}
						}

					}).setNegativeButton("放弃",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mActivity.finish();
						}
					}).create();
			// A touch outside dismisses the dialog and keeps the screen open.
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else {
			mActivity.finish();
		}
	}

	/**
	 * 显示积分
	 */
	private void showIntegration(int integration) {
		try {
			DecimalFormat fnum = new DecimalFormat("##0.00");
			// The value arrives in hundredths. For example, 1234 becomes 12.34 and is formatted as
			// "12.34".
			String stringIntegration = fnum.format(((float) (integration)) / 100);
			DebugUtil.i(TAG, stringIntegration);
			if (stringIntegration != null) {
				int length = stringIntegration.length();
				// Left-pads to six characters, so "12.34" becomes "012.34". The decimal point
				// takes one of the six buttons.
				int lack = 6 - length;
				if (lack >= 0) {
					for (int i = 0; i < lack; i++) {
						stringIntegration = "0" + stringIntegration;
					}
				}
			}
			// Each button shows one character. A value of 10000.00 or more is longer than six
			// characters, and then only the first six show, for example "1234.5" for 123456.
			char[] array = stringIntegration.toCharArray();
			btnCompute_1.setText(array[0] + "");
			btnCompute_2.setText(array[1] + "");
			btnCompute_3.setText(array[2] + "");
			btnCompute_4.setText(array[3] + "");
			btnCompute_5.setText(array[4] + "");
			btnCompute_6.setText(array[5] + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*************************** 网路请求处理方法 *************************/
	/**
	 * 判断是否时修改或者新设置
	 */
	private void verifyIsModifyStopPlan() {
		Dologin dologin = StaticCache.init(mContext).getDologin();
		// A car id of 0 means no car is stored yet, so the plate stays editable and the plan
		// counts as new.
		if (dologin.getCarid() == 0) {
			mHeaderView.init("停驶计划设置", R.drawable.base_icon_back,
					R.drawable.base_icon_save);
			etCarNumber.setBackgroundResource(R.drawable.base_input_bg);
			isNewPlan = true;
		} else {
			mHeaderView.init("停驶计划设置", R.drawable.base_icon_back,
					R.drawable.base_icon_save);
			etCarNumber.setBackgroundResource(R.drawable.base_input_bg_none);
			etCarNumber.setText(StaticCache.init(mContext).getDologin()
					.getTicket());
			// An existing car's plate is taken from the login cache and locked. The fetch that
			// follows may replace it with the server's value.
			etCarNumber.setEnabled(false);
			new GetCarStopDataDataTask(mContext).execute();
		}
	}

	/**
	 * 封装获取停留数据请求
	 */
	private class GetCarStopDataDataTask extends DataAsyncTaskObj<CarStopData> {


		public GetCarStopDataDataTask(Context context) {
			super(context,true);
		}
		
		@Override
		protected void initDataView() {
		}
		@Override
		protected void initDataEvent() {
		}
		@Override
		protected CarStopData getDataList(String... params) throws Exception {
			// Sends the cached login to the stop-data request and parses the reply. FillingData
			// then applies the result.
			Dologin dologin = StaticCache.init(mContext).getDologin();
			return MemberParser.init().carstopdata(
					MemberRequest.carstopdata(dologin));
		}

		@Override
		protected void FillingData(CarStopData vo) throws Exception {
			if (vo != null) {
				if (vo.getExpectedintegration() != null) {
					showIntegration(vo.getExpectedintegration()
							.getExpectedintegration());
				}
				if (vo.getCar() != null) {
					// Only a non-empty ticket and a non-zero car id overwrite the cached values,
					// and then the login is saved back.
					Dologin dologin = StaticCache.init(mContext).getDologin();
					if (vo.getCar().getTicket() != null
							&& !vo.getCar().getTicket().equals("")) {
						dologin.setTicket(vo.getCar().getTicket());
						etCarNumber.setText(vo.getCar().getTicket());
					}
					if (vo.getCar().getCarid() != 0) {
						dologin.setCarid(vo.getCar().getCarid());
					}
					StaticCache.init(mContext).saveDologin(dologin);
				}
				if (vo.getOldstopdays() != null) {
					ArrayList<CarStopDay> oldStopdays = vo.getOldstopdays();
					for (CarStopDay crd : oldStopdays) {
						// The loaded dates are appended to oldSelectedDate, which resetData later
						// replays as the calendar's initial marks.
						oldSelectedDate.add(crd.getStopday());
					}
					kCalendarPanel.addInitSelectDate(oldSelectedDate);
				}
				if (vo.getNewstopdays() != null) {
					ArrayList<CarStopDay> newStopdays = vo.getNewstopdays();
					for (CarStopDay crd : newStopdays) {
						newSelectedDate.add(crd.getStopday());
					}
					// The new-plan flag follows whether the server returned any new stop days,
					// even when the car already has an id.
					if (newSelectedDate.size() > 0) {
						isNewPlan = false;
					} else {
						isNewPlan = true;
					}
					kCalendarPanel.addHasSelectDate(newSelectedDate);
				}
			}
		}
	}

	/**
	 * 封装积分测算请求
	 */
	private class GetComputeDataTask extends DataAsyncTaskObj<Compute> {
		private List<String> stopdays;

		public GetComputeDataTask(Context context, List<String> stopdays) {
			super(context,true);
			this.stopdays = stopdays;
		}

		@Override
		protected void initDataView() {
		}
		@Override
		protected void initDataEvent() {
		}
		@Override
		protected Compute getDataList(String... params) throws Exception {
			// Posts the cached login and the dates captured when the task was created, and returns
			// the parsed estimate.
			return MemberParser.init().compute(
					MemberRequest.compute(
							StaticCache.init(mContext).getDologin(), stopdays));
		}

		@Override
		protected void FillingData(Compute vo) throws Exception {
			if (vo != null) {
				showIntegration(vo.getIntegration());
			}
		}
	}

	/**
	 * 保存停留设置
	 */
	private class SetStopDataTask extends DataAsyncTaskObj<Pointsset> {
		private String ticket;
		private String today;
		private List<String> pointssetsdays;

		public SetStopDataTask(Context context, String ticket, String today,
				List<String> pointssetsdays) {
			super(context,true);
			this.ticket = ticket;
			this.today = today;
			this.pointssetsdays = pointssetsdays;
		}

		@Override
		protected void initDataView() {
		}
		@Override
		protected void initDataEvent() {
		}
		@Override
		protected Pointsset getDataList(String... params) throws Exception {
			Dologin dologin = StaticCache.init(mContext).getDologin();
			// Uses the car id from the cached login, which is 0 for a car that has never been
			// saved.
			return MemberParser.init().pointsset(
					MemberRequest.pointsset(dologin, dologin.getCarid(),
							ticket, today, pointssetsdays));
		}

		@Override
		protected void FillingData(Pointsset vo) throws Exception {
			// A non-zero car id in the reply marks success. That id is cached, the home screen is
			// flagged for refresh, and this screen closes. Any other reply shows "保存失败".
			if (vo != null && vo.getCarid() != 0) {
				Dologin dologin = StaticCache.init(mContext).getDologin();
				dologin.setCarid(vo.getCarid());
				StaticCache.init(mContext).saveDologin(dologin);
				HomeFrgmentActivity.needRefresh = true;
				StopActivity.this.finish();
			} else {
				showMsg("保存失败");
			}
		}
	}

}
