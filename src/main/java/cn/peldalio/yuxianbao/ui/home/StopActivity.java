/*
 * Lets a car owner mark which of the next seven days a car will be off the road, and shows the
 * expected earnings for that choice. On start the car comes from the "InComeCarEntity" intent
 * extra. The earnings table is fetched first, and only after it arrives is the week list built:
 * all driving when no car is known, or from the car's saved stop days. Checkbox changes from
 * StopAdapter update the shared stopDateEntities list and recompute the totals, while the save
 * button posts the seven flags and closes the screen on success. The title popup, the car detail
 * screen and login can switch or supply the car, after which the data is reloaded.
 */
package cn.peldalio.yuxianbao.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.entity.CarEntity;
import cn.peldalio.yuxianbao.entity.HomeEntity;
import cn.peldalio.yuxianbao.entity.InComeCarEntity;
import cn.peldalio.yuxianbao.entity.StopDateEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.parser.IndexParser;
import cn.peldalio.yuxianbao.parser.MemberParser;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.receiver.ToastMessageReceiver;
import cn.peldalio.yuxianbao.request.IndexRequest;
import cn.peldalio.yuxianbao.request.MemberRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.ui.LoginActivity;
import cn.peldalio.yuxianbao.ui.ucenter.UCenterActivity;
import cn.peldalio.yuxianbao.ui.ucenter.mycar.MycarDetailActivity;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.util.DoubleUtils;
import cn.peldalio.yuxianbao.util.StopDateUtils;
import cn.peldalio.yuxianbao.util.TelephoneManager;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.StopCarPopupWindow;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停驶设置
 *
 */
public class StopActivity extends BaseActivity {

	@ViewInject(R.id.headerview)
	private HeaderView mHeaderView;

	@ViewInject(R.id.activity_home_stop_top_box)
	private RelativeLayout stopTotalBoxRL;// 总收益最外层View
	@ViewInject(R.id.activity_home_stop_total)
	private TextView stopTotalTV;// 总收益
	@ViewInject(R.id.activity_home_stop_hope)
	private TextView stopHopeTV;// 预计日均收益

	@ViewInject(R.id.activity_home_stop_listview)
	private ListView listView;

	private StopAdapter adpter;
	/**
	 * Holds the selected car. It becomes null when the screen is opened without the extra, and
	 * many methods branch on that; it is later filled from the popup or from onActivityResult.
	 */
	private InComeCarEntity inComeCarEntity = new InComeCarEntity();
	/**
	 * Rebuilt on every title click from the stored income cars plus an "add car" entry, so the
	 * popup positions index this list.
	 */
	private ArrayList<InComeCarEntity> inComeCarList = new ArrayList<InComeCarEntity>();

	/**
	 * Seven rows where index 0 is tomorrow; the adapter wraps this same list, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	private ArrayList<StopDateEntity> stopDateEntities = new ArrayList<StopDateEntity>();
	// 用于在整个界面上展示车主收益数据Map
	private Map<String, Double> expectedEarningDataMap = new HashMap<String, Double>();

	private StopCarPopupWindow mStopCarPopupWindow;

	@Override
	public void initView() {
		// Read before setContentView; a null here selects the generic title below and the no-car
		// path in saveClick.
		inComeCarEntity = (InComeCarEntity) getIntent().getSerializableExtra("InComeCarEntity");
		setContentView(R.layout.activity_home_stop);
		ViewUtils.inject(this);

		if (inComeCarEntity != null) {
			mHeaderView.initHome(inComeCarEntity.getPlateNumber(), R.drawable.base_icon_back_un, 0);
		} else {
			mHeaderView.initHome("停驶设置", R.drawable.base_icon_back_un, 0);
		}

		mHeaderView.setHeaderListener(mHeaderListener);
		mHeaderView.setTitleListener(mTitleListener);
		ViewUtils.inject(this);
	}

	@Override
	public void initDate() {

		// The adapter and the activity share stopDateEntities, so notifyDataSetChanged is enough
		// after the list changes.
		adpter = new StopAdapter(mContext, stopDateEntities);
		adpter.setStopAdapterListener(mStopAdapterListener);
		listView.setAdapter(adpter);

		if (inComeCarEntity != null) {
			setTitleDrawableRes();
			mHeaderView.tvTitle.setText(inComeCarEntity.getPlateNumber());
		}

		// Starts the load chain: earnings first, then the week list, which is built inside the
		// earnings callback.
		getExpectedEarningData();
	}

	@Override
	public void initEvents() {
	}

	// 设置箭头方向的
	private void setTitleDrawableRes() {
		int resId = R.drawable.base_arrow_3_right;
		Drawable drawable = mHeaderView.tvTitle.getCompoundDrawables()[2];
		Drawable mRightDrawable = mContext.getResources().getDrawable(resId);
		// setCompoundDrawables does not size the drawable itself, so without these bounds the
		// arrow would not show.
		mRightDrawable.setBounds(0, 0, mRightDrawable.getIntrinsicWidth(), mRightDrawable.getIntrinsicHeight());

		// Only the right slot (index 2) is replaced; the left, top and bottom drawables are passed
		// back unchanged.
		mHeaderView.tvTitle.setCompoundDrawables(mHeaderView.tvTitle.getCompoundDrawables()[0], mHeaderView.tvTitle
				.getCompoundDrawables()[1], mRightDrawable, mHeaderView.tvTitle.getCompoundDrawables()[3]);

	}

	// 已登录进入用户中心，未登录跳转到登录界面
	@OnClick(R.id.home_tv)
	public void ucenterTvClick(View view) {
		if (MemberOrm.isLogin()) {
			Intent intent = new Intent(mContext, UCenterActivity.class);
			// Both branches use the same request code, so a return from either screen reaches
			// onActivityResult the same way.
			startActivityForResult(intent, Constant.ActivityResult.HomeActivity.BASE);
		} else {
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.putExtra("requestCode", Constant.ActivityResult.HomeActivity.BASE);
			startActivityForResult(intent, Constant.ActivityResult.HomeActivity.BASE);
		}
	}

	@OnClick(R.id.activity_home_stop_clear)
	public void saveClick(View view) {
		// 传入了车辆信息的直接设置停驶数据
		if (inComeCarEntity != null) {
			// A known car skips every prompt and posts the current flags directly.
			saveStopData(false);
		} else {
			// 没有传入车辆信息，已登录时提示完善车辆信息
			if (MemberOrm.isLogin()) {
				// A logged-in user with no car is sent to the car detail screen; its result brings
				// the car back through onActivityResult.
				new AlertDialog.Builder(mContext).setMessage("您还没有完善车辆信息，快去完善吧！")// 消息
						.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
							// 确定按钮监听器

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 跳转到完善车辆信息界面

								Intent intent = new Intent(mContext, MycarDetailActivity.class);
								intent.putExtra("requestCode", Constant.ActivityResult.StopActivity.STOP_NEW_CAR);
								startActivityForResult(intent, Constant.ActivityResult.StopActivity.STOP_NEW_CAR);
								dialog.dismiss();

							}
						}).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {// 取消按钮监听器
								dialog.dismiss();

							}
						}).show();// 显示对话框
			} else {// 没有登录,跳转到登录界面
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.putExtra("requestCode", Constant.ActivityResult.StopActivity.STOP_LOGIN);
				startActivityForResult(intent, Constant.ActivityResult.StopActivity.STOP_LOGIN);
			}
		}
	}

	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {
		@Override
		public void onRightClickListener() {
		}

		@Override
		public void onLeftClickListener() {
			finish();
		}
	};

	private HeaderView.TitleListener mTitleListener = new HeaderView.TitleListener() {
		@Override
		public void onTvTitleClickLisener() {
			// Cleared first so that repeated title clicks do not stack duplicate cars or several
			// "add car" entries.
			inComeCarList.clear();

			if (MemberOrm.findInComeCarList() != null) {
				inComeCarList.addAll(MemberOrm.findInComeCarList());
			}

			// The sentinel carId -1 is appended last, and onItemSelect tests for it instead of the
			// position.
			InComeCarEntity addCarEntity = new InComeCarEntity();
			addCarEntity.setPlateNumber("添加车辆");
			addCarEntity.setCarid(-1);
			inComeCarList.add(addCarEntity);
			// The popup is built from inComeCarList, so the position passed back to onItemSelect
			// indexes this same list.
			mStopCarPopupWindow = new StopCarPopupWindow(mContext, mHeaderView.tvTitle, inComeCarList);

			mStopCarPopupWindow.showAsDropDown(mHeaderView);
			mStopCarPopupWindow.setStopCarPopupWindowListener(new StopCarPopupWindow.StopCarPopupWindowListener() {

				@Override
				public void onItemSelect(int position, int carId, String plateNumber) {
					// 当选择（添加车辆选项）；
					if (carId == -1) {
						// 跳转到完善车辆信息界面
						Intent intent = new Intent(mContext, MycarDetailActivity.class);
						intent.putExtra("requestCode", Constant.ActivityResult.StopActivity.BASE);
						// The new car comes back through onActivityResult, which switches on the
						// result code, not this request code.
						startActivityForResult(intent, Constant.ActivityResult.StopActivity.BASE);
						mStopCarPopupWindow.dismiss();
					} else {
						// 获取选中对象
						inComeCarEntity = inComeCarList.get(position);
						// 改变下拉按钮图标
						setTitleDrawableRes();
						// 设置当前车牌号
						mHeaderView.tvTitle.setText(inComeCarEntity.getPlateNumber());

						// 获取收益数据及当前选中车辆的停驶数据。
						getExpectedEarningData();
						mStopCarPopupWindow.dismiss();
					}

				}
			});

		}

	};
	private StopAdapter.StopAdapterListener mStopAdapterListener = new StopAdapter.StopAdapterListener() {

		// The entity is updated before the totals are recomputed, because getCheckBoxCheckedCount
		// reads the flags from stopDateEntities.
		@Override
		public void checkBoxChanged(boolean isChecked, int position) {
			// 保存当前checbox的状态
			stopDateEntities.get(position).setStop(isChecked);
			// 刷新界面
			adpter.notifyDataSetChanged();
			// 更新预期总收益
			calculateExpected(getCheckBoxCheckedCount());

		}
	};

	/**
	 * 设置停驶车辆信息
	 */
	private void saveStopData(boolean isRefresh) {
		// Counts the stopped days for the statistics label; for example, stopping days 1 and 3
		// gives 2.
		int stopDayCount = 0;
		LoadingReceiver.show(mContext);
		JSONObject parameterParam = new JSONObject();
		try {
			// carId is left out when no car is set, but the statistics line below still reads the
			// plate number.
			if (inComeCarEntity != null) {
				// 车辆id
				parameterParam.put("carId", inComeCarEntity.getCarid());
			}
			// 当前日期（年月日）
			parameterParam.put("date", StopDateUtils.getYearMonthDay(new Date()));
			if (stopDateEntities != null) {
				JSONArray memberstopsetArray = new JSONArray();
				for (int i = 0; i < stopDateEntities.size(); i++) {
					JSONObject inedexParam = new JSONObject();

					// index is 1-based, so 1 is tomorrow, matching the order updateStopDate uses
					// to fill the list; isflgt is "1" for stopped and "0" for driving.
					inedexParam.put("index", i + 1);
					inedexParam.put("isflgt", stopDateEntities.get(i).isStop() ? "1" : "0");

					// 统计停驶天数
					if (stopDateEntities.get(i).isStop()) {
						stopDayCount++;
					}

					memberstopsetArray.put(inedexParam);
				}
				parameterParam.put("memberstopset", memberstopsetArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 加入百度统计
		StatService.onEvent(mContext, "stopped_save",
				TelephoneManager.getEventsLable() + "|" + inComeCarEntity.getPlateNumber() + "|" + stopDayCount);

		// The screen only closes when the parser reports success; any other response leaves the
		// loading state and the screen as they are.
		MemberRequest.setStopInformation(parameterParam, new HttpHelperCallback() {

			@Override
			public void onSuccess(String result) {
				if (MemberParser.init().setStopInformation(result)) {
					ToastMessageReceiver.showMsg("设置成功");
					HomeActivity.needRefresh = true;
					finish();
				}
			}
		});
		// This flag is set as soon as the request is sent, as well as again in onSuccess.
		HomeActivity.needRefresh = true;
	}

	/**
	 * 更新停驶日期列表
	 */
	private void updateStopDate(Map<String, Integer> stopDateMap) {
		// The list is refilled in place because the adapter holds a reference to it.
		stopDateEntities.clear();// 清空就数据
		Date date = new Date();
		// Builds exactly seven days, from tomorrow (i = 1) to seven days ahead; today is never
		// listed.
		for (int i = 1; i <= 7; i++) {
			// 获取明日（i=1）开始到之后六日的日期对象
			Date d = StopDateUtils.offsetDate(date, i);
			// 日期字符串（年月日）
			String day = StopDateUtils.getYearMonthDay(d);

			// add date here, i = 1 is tomorrow
			boolean isStop = false;
			String dateStr = "";
			// Map keys are year-month-day strings; only a value of 1 counts as stopped, so a
			// missing day or a 0 means driving, and a null map leaves every day driving.
			if (stopDateMap != null)
				// turn value form 0/1 to true/false
				isStop = (Integer.valueOf(1).equals(stopDateMap.get(day)) ? true : false);
			dateStr += StopDateUtils.getWeekOfDate(d);
			dateStr += "/" + StopDateUtils.getMonthDay(d);
			// The first row gets the extra "/明日" tag, for example a weekday, then "/" and the
			// month-day, then "/明日".
			if (i == 1) {
				dateStr += "/明日";
			}
			stopDateEntities.add(new StopDateEntity(dateStr, isStop));
			adpter.notifyDataSetChanged();
		}
	}

	/**
	 * 计算预期7日总收益
	 */
	private void calculateExpected(int checkBoxChecked) {
		// get total income from the earning data map
		double data = 0;
		// 获得预计总收入，double类型
		if (expectedEarningDataMap != null) {
			// The count picks the precomputed total for that many stop days; for example, 3
			// checked reads "three", and a count of 0 leaves data at 0.
			switch (checkBoxChecked) {
			case 1:
				data = expectedEarningDataMap.get("one");
				break;
			case 2:
				data = expectedEarningDataMap.get("two");
				break;
			case 3:
				data = expectedEarningDataMap.get("three");
				break;
			case 4:
				data = expectedEarningDataMap.get("four");
				break;
			case 5:
				data = expectedEarningDataMap.get("five");
				break;
			case 6:
				data = expectedEarningDataMap.get("six");
				break;
			case 7:
				data = expectedEarningDataMap.get("seven");
				break;
			default:
				break;
			}
		}
		// 计算预计日均收益
		double expected = 0;
		if (checkBoxChecked == 0) {
			expected = 0;
		} else {
			// The per-day figure divides the total by the number of stop days; for example, a
			// total of 90.0 for 3 days shows 90.00 and 30.00.
			expected = data / checkBoxChecked;
		}
		// 显示预计总收益
		stopTotalTV.setText("预期七日总收益(元)：" + DoubleUtils.format0_00(data));
		// 显示预计日均收益
		stopHopeTV.setText(DoubleUtils.format0_00(expected));

	}

	/**
	 * 获取已选的停驶checkbox个数
	 */
	private int getCheckBoxCheckedCount() {
		// Counts from the entities rather than the checkboxes, because rows that are off screen
		// have no view.
		int check = 0;
		for (StopDateEntity vo : stopDateEntities) {
			if (vo.isStop()) {
				check++;
			}
		}
		return check;
	}

	private void getStopData() {
		LoadingReceiver.show(mContext);
		// Needs a non-null car; getExpectedEarningData only calls this when inComeCarEntity is
		// set.
		MemberRequest.getStopInformation(inComeCarEntity.getCarid(), new HttpHelperCallback() {

			@Override
			public void onSuccess(String result) {

				updateStopDate(MemberParser.init().getStopInformation(result));
				LoadingReceiver.dismiss();
			}

		});
	}

	private void getExpectedEarningData() {
		// The week list is built only inside this callback, so the earnings map is already stored
		// before any row appears.
		MemberRequest.getExpectedEarningData(new HttpHelperCallback() {

			@Override
			public void onSuccess(String result) {
				// 保存收益数据
				expectedEarningDataMap = MemberParser.init().getExpectedEarningData(result);
				if (inComeCarEntity == null) {
					updateStopDate(null);
				} else {
					getStopData();

				}
			}

		});
		LoadingReceiver.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugUtil.i("onActivityResult", requestCode + ";" + resultCode);
		// Branches on the result code that MycarDetailActivity returns, so both the popup's
		// request and the save prompt's request end up here.
		switch (resultCode) {
		case Constant.ActivityResult.MycarDetailActivity.BASE: {
			if (null != data) {
				CarEntity carEntity = (CarEntity) data.getExtras().getSerializable(MycarDetailActivity.TAG);
				if (null != carEntity) {
					if (inComeCarEntity == null) {
						inComeCarEntity = new InComeCarEntity();
					}
					inComeCarEntity.setCarid(carEntity.getId());
					inComeCarEntity.setPlateNumber(carEntity.getPlatesNumber());
					setTitleDrawableRes();
					mHeaderView.tvTitle.setText(inComeCarEntity.getPlateNumber());
					// After a new car, the stored car list is refreshed before the earnings and
					// stop days are reloaded.
					getHomeData();
				}
				HomeActivity.needRefresh = true;
			}
			break;
		}
		case Constant.ActivityResult.MycarDetailActivity.MYCAR_DETAIL_STOP_ADD: {
			if (null != data) {
				CarEntity carEntity = (CarEntity) data.getExtras().getSerializable(MycarDetailActivity.TAG);
				if (null != carEntity) {
					if (inComeCarEntity == null) {
						inComeCarEntity = new InComeCarEntity();
					}
					inComeCarEntity.setCarid(carEntity.getId());
					inComeCarEntity.setPlateNumber(carEntity.getPlatesNumber());
					setTitleDrawableRes();
					mHeaderView.tvTitle.setText(inComeCarEntity.getPlateNumber());
					// The save-prompt path posts the current flags for the new car right away, and
					// the screen closes on success.
					saveStopData(true);
				}
				HomeActivity.needRefresh = true;
			}
			break;
		}
		default:
			break;
		}

	}

	private void getHomeData() {
		LoadingReceiver.show(mContext);
		IndexRequest.getStopMessage(new HttpHelperCallback() {

			@Override
			public void onSuccess(String result) {
				HomeEntity homeEntity = IndexParser.init().getStopMessage(result);
				if (homeEntity != null) {
					// Stores the income car list so that the next title popup includes the car
					// just added.
					MemberOrm.saveInComeCarList(homeEntity.getIncomecar());
					getExpectedEarningData();

				}
				LoadingReceiver.dismiss();
			}

		});
	}

}
