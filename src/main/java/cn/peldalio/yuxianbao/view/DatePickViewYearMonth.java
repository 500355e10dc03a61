/*
 * Fixes the year range and mode of DatePickView.
 */
package cn.peldalio.yuxianbao.view;

import android.content.Context;

import java.util.Date;

/**
 * 年月选择面板（今年和明年），确定时回调"yyyy-MM"
 */
public class DatePickViewYearMonth extends DatePickView {

	@SuppressWarnings("deprecation")
	public DatePickViewYearMonth(Context context) {
		// getYear counts from 1900, so the range runs from the current year to the following one.
		super(context, new Date().getYear() + 1900, new Date().getYear() + 1901);
		selectMode(DatePickMode.YEAR_MONTH);
	}
}
