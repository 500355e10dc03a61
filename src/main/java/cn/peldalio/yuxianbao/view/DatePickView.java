/*
 * A panel with a year picker and an optional month picker that reports the choice as text. The
 * constructor bounds years to the given range and starts both pickers at today's year and month;
 * selectMode shows or hides the month picker and decides whether OK adds the month. One click
 * listener serves both buttons and forwards to the OnDatePickListener.
 */
package cn.peldalio.yuxianbao.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.peldalio.yuxianbao.R;

import java.util.Date;

/**
 * 年份（或年月）选择面板，确定时回调"yyyy"（或"yyyy-MM"）
 */
public class DatePickView extends LinearLayout {

	public enum DatePickMode {
		YEAR, YEAR_MONTH
	}

	public interface OnDatePickListener {
		void onOKClickListener(String datepick);

		void onCancelClickListener();
	}

	private NumberPicker npYear, npMonth;
	private DatePickMode datePickMode = DatePickMode.YEAR;
	private OnDatePickListener onDatePickListener;

	/**
	 * With no listener set, both buttons do nothing; any view other than OK counts as cancel.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (onDatePickListener == null) {
				return;
			}
			if (v.getId() == R.id.view_datepick_ok) {
				String datepick = String.valueOf(npYear.getValue());
				if (datePickMode == DatePickMode.YEAR_MONTH) {
					// The month is zero-padded to two digits: month 3 appends "-03", month 11
					// appends "-11".
					datepick += (npMonth.getValue() < 10 ? "-0" : "-") + npMonth.getValue();
				}
				onDatePickListener.onOKClickListener(datepick);
			} else {
				onDatePickListener.onCancelClickListener();
			}
		}
	};

	@SuppressWarnings("deprecation")
	public DatePickView(Context context, int minYear, int maxYear) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_datepick, this, true);
		npYear = (NumberPicker) findViewById(R.id.view_datepick_year);
		npMonth = (NumberPicker) findViewById(R.id.view_datepick_month);
		Date today = new Date();
		npYear.setMinValue(minYear);
		npYear.setMaxValue(maxYear);
		// Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1.
		npYear.setValue(today.getYear() + 1900);
		npMonth.setMinValue(1);
		npMonth.setMaxValue(12);
		npMonth.setValue(today.getMonth() + 1);
		findViewById(R.id.view_datepick_ok).setOnClickListener(mOnClickListener);
		findViewById(R.id.view_datepick_cancel).setOnClickListener(mOnClickListener);
	}

	public void selectMode(DatePickMode datePickMode) {
		this.datePickMode = datePickMode;
		// The mode field and the month picker's visibility change together here, so what OK
		// reports matches what is shown.
		npMonth.setVisibility(datePickMode == DatePickMode.YEAR_MONTH ? View.VISIBLE : View.GONE);
	}

	public void setOnDatePickListener(OnDatePickListener onDatePickListener) {
		this.onDatePickListener = onDatePickListener;
	}
}
