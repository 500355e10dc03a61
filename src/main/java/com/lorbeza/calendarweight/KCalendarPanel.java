/*
 * A calendar panel that inflates calendar_panel, shows the year and month title, and lets the user
 * mark days within roughly the next month. At construction it works out which date strings are
 * selectable and paints them. Clicks on a day in an adjacent month flip the calendar to that
 * month, and clicks on a selectable day toggle its mark. A timer drains the KCalendarView touch
 * queue every 50 ms on its own thread and posts new selections to a Handler, which marks them on
 * the thread that built the panel. hasSelectDate is the state shared by both threads.
 */
package com.lorbeza.calendarweight;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 本版日历面板体（包括月份、日历控件、月份左右控制按钮）
 * 
 */
public class KCalendarPanel extends LinearLayout {
	
	private static final String TAG = KCalendarPanel.class.getSimpleName();

	private KCalendarView calendarView;

	private RelativeLayout rlytLastMonth;

	private RelativeLayout rlytNextMonth;

	private TextView tvMonth;
	
	private TextView tvReset;
	
	private TextView btnLeft;

	/**
	 * Written only by the click handler, for any day of the displayed month, whether or not it is
	 * selectable.
	 */
	private String onClickDate = null;

	/**
	 * Filled once by initCanSelectDate with strings from calendarView.format or yyyy-MM-dd, so
	 * lookups by equals only match that exact format.
	 */
	private List<String> canSelectDate = new ArrayList<String>();

	// Read and changed from both the UI thread and the timer thread.
	private List<String> hasSelectDate = new CopyOnWriteArrayList<String>();

	private TimerTask timerTask;

	private Timer timer;
	
	private KCalendarPanelEventsListener kCalendarPanelEventsListener;

	/**
	 * Dispatches by view identity; resetData and btnLeftEvents need
	 * setKCalendarPanelEventsListener to have been called first.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		public void onClick(View v) {
			if (v.equals(rlytLastMonth)) {			
				calendarView.lastMonth();

			} else if (v.equals(rlytNextMonth)) {		
				calendarView.nextMonth();

			} else if (v.equals(tvReset)) {				
				kCalendarPanelEventsListener.resetData();

			} else if (v.equals(btnLeft)) {			
				kCalendarPanelEventsListener.btnLeftEvents();
				
			}
		}
	};

	private KCalendarView.OnCalendarDateChangedListener onCalendarDateChangedListener = new KCalendarView.OnCalendarDateChangedListener() {

		// Year and month are joined with 年 and 月 with no zero padding, so month 5 shows as 5月.
		public void onCalendarDateChanged(int year, int month) {
			tvMonth.setText(new StringBuilder(String.valueOf(year)).append("年")
							.append(month).append("月").toString());
		}
	};

	private KCalendarView.OnCalendarClickListener onCalendarClickListener = new KCalendarView.OnCalendarClickListener() {

		// row and col are ignored; the month is the field between the first and last '-' of the
		// date string.
		public void onCalendarClick(int row, int col, String dateFormat) {
			
			int month = Integer.parseInt(dateFormat.substring(
					dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
			
			// The -11 case covers the year boundary: showing month 1 and clicking a day of month
			// 12 gives 1 - 12 = -11, so the calendar goes back one month.
			if (calendarView.getCalendarMonth() - month == 1 // 跨年跳转
					|| calendarView.getCalendarMonth() - month == -11) {
				calendarView.lastMonth();

			} else if (month - calendarView.getCalendarMonth() == 1 // 跨年跳转
					|| month - calendarView.getCalendarMonth() == -11) {
				calendarView.nextMonth();

			} else {
				
				/* 点击能选择的日期时切换其选中状态 */
				
				if (checkHasCanSelectDate(dateFormat)) {

					if (checkInHasSelectDate(dateFormat)) {
						calendarView.removeMark(dateFormat);
						hasSelectDate.remove(dateFormat);
						
					} else {
						calendarView.addMark(dateFormat,	R.drawable.calendar_date_bg);
						hasSelectDate.add(dateFormat);
					}
				}
				
				onClickDate = dateFormat;
			}
		}
	};

	/**
	 * Handler() binds to the Looper of the thread that builds the panel, so addMark runs there and
	 * not on the timer thread.
	 */
	private Handler onTouchHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			calendarView.addMark((String) msg.obj, R.drawable.calendar_date_bg);
			
			DebugUtil.i(TAG, "onTouchHandler=" + msg.obj);

			super.handleMessage(msg);
		}
	};
	
	
	public KCalendarPanel(Context context) {
		this(context, null);
	}

	/**
	 * Inflates the layout and wires the views, for both constructors.
	 */
	public KCalendarPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.calendar_panel, this,	true);

		// initView must run first, because initData and initEvents dereference the views it looks
		// up.
		initView();
		
		initData();
		
		initEvents();
	}

	/**
	 * 控件实例
	 */
	private void initView() {
		tvMonth = (TextView) findViewById(R.id.calendar_panel_month);
		calendarView = (KCalendarView) findViewById(R.id.calendar_panel_kcv);
		rlytLastMonth = (RelativeLayout) findViewById(R.id.calendar_panel_last_month);
		rlytNextMonth = (RelativeLayout) findViewById(R.id.calendar_panel_next_month);
		tvReset = (TextView) findViewById(R.id.calendar_panel_reset);
		btnLeft = (TextView) findViewById(R.id.calendar_panel_btnleft);
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		tvMonth.setText(new StringBuilder(String.valueOf(calendarView.getCalendarYear())).append("年").
				append(calendarView.getCalendarMonth()).append("月").toString());
		
		initCanSelectDate();
		
		startTimer();
	}

	/**
	 * 设置监听事件
	 */
	private void initEvents() {
	
		
		rlytLastMonth.setOnClickListener(onClickListener);
		rlytNextMonth.setOnClickListener(onClickListener);
		tvReset.setOnClickListener(onClickListener);
		btnLeft.setOnClickListener(onClickListener);
		
		calendarView.setOnCalendarDateChangedListener(onCalendarDateChangedListener);
		calendarView.setOnCalendarClickListener(onCalendarClickListener);
	}

	/** 初始化能选择的日期 */
	@SuppressWarnings("deprecation")
	private void initCanSelectDate() {
		
		final Date thisDay = calendarView.getThisday();	
		final int day = thisDay.getDate();	
		// java.util.Date months are zero-based and years count from 1900, hence the +1 and +1900.
		int month = thisDay.getMonth() + 1;		
		int year = thisDay.getYear() + 1900;

		/* 添加能点击的日期字符串 */
		for (int i = 1; i < 31; i++) {
			String thisMonthDate = calendarView.format(new Date(year - 1900, month - 1, day + i));
		
			DebugUtil.i("initCanSelectDate", "initCanSelectDate=" + thisMonthDate);
			canSelectDate.add(thisMonthDate);
		}
		
		int nextMonthYear;
		int nextMonth;
		
		/* 当月为12即为下年1月 */
		if (month == 12) {
			nextMonthYear = year + 1;
			nextMonth = 1;
		
		} else {
			nextMonthYear = year;
			nextMonth = month + 1;
		}
		
		/* 添加下个月的日期字符串 方案：从这个月的日期开始添加到下个月日期 */
		for (int i = 0; i < day; i++) {
			String nextMonthDate = new StringBuilder()
					.append(nextMonthYear).append("-")
					.append(KCalendarView.addZero(nextMonth, 2)).append("-")
					.append(KCalendarView.addZero(i + 1, 2)).toString();
			
			canSelectDate.add(nextMonthDate);
		}

		// Only these strings get the enabled background; other days keep the calendar's default.
		calendarView.setCalendarDaysBgColor(canSelectDate, R.drawable.calendar_day_bg_able);
	}

	/**判断是否在能选择的日期的集合里
	 * @param dateFormat 用户选择的日期字符串
	 * @return 是否能选择
	 */
	private boolean checkHasCanSelectDate(String dateFormat) {
		
		boolean isCanSelectDate = false;
		
		for (String date : canSelectDate) {

			if (date.equals(dateFormat)) {
				
				isCanSelectDate = true;
				break;
			}
		}
		
		return isCanSelectDate;
	}
	
	/** 判断用户选择的日期是否已在已选日期列表中
	 * @param dateFormat 用户选择的日期
	 * @return 是否已选
	 */
	private boolean checkInHasSelectDate(String dateFormat) {
		
		boolean isHasSelectDate = false;
		
		// Iterating a CopyOnWriteArrayList walks a snapshot, so adds from the timer thread during
		// the scan do not throw.
		for (String date : hasSelectDate) {
			
			if (date.equals(dateFormat)) {
				isHasSelectDate = true;
				break;
			}
		}
		
		return isHasSelectDate;
	}

	/**
	 * 让日历的颜色动态显示出来
	 */
	public void startTimer() {
		
		// Cancelling the old timer and task first ensures only one drain loop runs after a
		// restart.
		if (timer != null) {
			timer.cancel();
		}
		
		if (this.timerTask != null) {
			this.timerTask.cancel();
		}
		
		timer = new Timer();
		
		/* 添加能显示的日期 */
		timerTask = new TimerTask() {

			// Each run empties the touch queue until poll yields null and then returns; the next
			// run starts 50 ms later.
			public void run() {

				Packet currentScrollPacket;
				String dateFormat;
				
				while (true) {
					
					/* 取出日历触摸队列中的日期数据包 */
					currentScrollPacket = calendarView.getTouchQueue().poll();
					
					if (currentScrollPacket == null) {					
						return;
					}
					
					/* 用户当前触摸的日期字符串 */
					dateFormat = currentScrollPacket.getDateFormat();
					
					DebugUtil.i(TAG, "CalendarTouch=" + currentScrollPacket.getDateFormat());
					
					/* 判断是否是有效的日期 */
					if (!checkHasCanSelectDate(dateFormat)
							|| checkInHasSelectDate(dateFormat)) {
						/* 不做操作 */
						
					} else {
						/* 获取日期字符串的月 判断是否是有效的月 */
						int month = Integer.parseInt(dateFormat.substring(
								dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-"))) - 1;
						// The -1 makes the parsed month zero-based to match Date.getMonth, so only
						// days in the displayed month are taken.
						if (month == calendarView.getCalendarday().getMonth()) {
							
							Message msg = new Message();
							msg.obj = dateFormat;
							/* 显示用户选择的日期 */
							onTouchHandler.sendMessage(msg);
							/* 将用户选择的日期添加到列表中 */
							hasSelectDate.add(dateFormat);
						}
					}
				}
			}
		};
		
		// Delay 0 and period 50 ms: the first drain runs immediately.
		timer.schedule(timerTask, 0, 50);
	}
	
	/**取消计时器
	 * 
	 */
	public void stopTimer() {
		
		// This call throws when startTimer never ran, and the exception is only printed.
		try {
			
			timer.cancel();
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/**获取列表中保存的当前所显示的日期
	 * @return
	 */
	public List<String> getHasSelectDate() {
		// Returns the field itself, so the caller sees later changes from clicks and the timer.
		return hasSelectDate;
	}

	/*添加签到集合到日历中集合重复的会过滤
	*@param newDateList 外界传过来的签到日期列表
	*/
	public void addHasSelectDate(List<String> newDateList) {

		// The HashSet drops duplicates but also loses the caller's order; an empty list just
		// clears the selection.
		HashSet<String> hs = new HashSet<String>(newDateList);

		hasSelectDate.clear();

		hasSelectDate.addAll(hs);

		if (hasSelectDate != null && hasSelectDate.size() > 0) {
			calendarView.addMarks(hasSelectDate, R.drawable.calendar_date_bg);
		}
	}

	/**添加初始化集合到日历中
	 * @param initSelectDate The list of date which has alrealy 
	 * register that user add 
	 * the specified days to calendar.
	 */
	public void addInitSelectDate(List<String> initSelectDate) {

		if (initSelectDate != null && initSelectDate.size() > 0) {

			// These marks use a different drawable and are not added to hasSelectDate, so the same
			// days can still be toggled or picked by the timer.
			calendarView.addMarks(initSelectDate, R.drawable.calendar_date_bg_over);

		}
	}

	/*获取当前日期
	*@return 格式化后的当前日期
	*/
	public String getThisday() {
		return calendarView.format(calendarView.getThisday());
	}

	/**移除所有的标记选择的日期
	* 
	*/
	public void removeAllMarks() {
		// Only the view's marks are removed; hasSelectDate keeps its entries, so a later click on
		// such a day takes the removeMark branch.
		calendarView.removeAllMarks();
	}

	/**
	 * KCalendarPanel的监听接口
	 * 
	 */
	public interface KCalendarPanelEventsListener {

		void resetData();

		void btnLeftEvents();
	}

	/**
	 * 设置监听接口
	 */
	public void setKCalendarPanelEventsListener(
			KCalendarPanelEventsListener kCalendarPanelEventsListener) {
		
		// Needed before the reset or left button is clicked, since onClickListener calls it
		// without a null check.
		this.kCalendarPanelEventsListener = kCalendarPanelEventsListener;
	}
}
