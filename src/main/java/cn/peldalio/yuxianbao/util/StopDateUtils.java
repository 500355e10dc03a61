/*
 * Builds short date labels with Calendar and SimpleDateFormat in the device's default time zone
 * and locale. getStopDate combines the other helpers into a choice list for the next seven days.
 * Each day is keyed by its yyyy-MM-dd date.
 */
package cn.peldalio.yuxianbao.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class StopDateUtils {

	/**
	 * 获取星期
	 * 
	 * @return
	 */
	public static String getWeekOfDate(Date dt) {
		String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);

		// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting one gives 0 to 6, which
		// indexes weekDays with Sunday first.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		return weekDays[w];
	}

	/**
	 * 日期格式，月.日
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getMonthDay(Date date) {
		// A new formatter is made on each call, so no formatter is shared between threads.
		SimpleDateFormat dateFm = new SimpleDateFormat("MM.dd");
		return dateFm.format(date);
	}

	/**
	 * 日期格式，月.日 时:分
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getMonthDayHourMinuteSecond(Date date) {
		SimpleDateFormat dateFm = new SimpleDateFormat("MM.dd HH:mm");
		return dateFm.format(date);
	}

	/**
	 * 日期格式，年-月-日
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getYearMonthDay(Date date) {
		SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd");
		return dateFm.format(date);
	}

	/**
	 * 偏移日期
	 * 
	 * @param date
	 * @return
	 */
	public static Date offsetDate(Date date, int offset) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// Adding to DATE carries over into the month and year, so the last day of a month plus one
		// gives the first day of the next month.
		calendar.add(Calendar.DATE, offset);
		return calendar.getTime();
	}

	/**
	 * 获取之后7天的日期，键为年-月-日，值为星期/月.日
	 * 
	 * @return
	 */
	public static Map<String, String> getStopDate() {
		// LinkedHashMap keeps insertion order, so the entries run from tomorrow through seven days
		// ahead. Seven consecutive days give seven distinct keys, so nothing is overwritten.
		Map<String, String> dateMap = new LinkedHashMap<>();
		Date date = new Date();
		Date currentDate;
		for (int i = 1; i <= 7; i++) {
			currentDate = StopDateUtils.offsetDate(date, i);

			String key = StopDateUtils.getYearMonthDay(currentDate);
			String value = "";
			value += StopDateUtils.getWeekOfDate(currentDate);
			value += "/" + StopDateUtils.getMonthDay(currentDate);
			if (i == 1) {
				// Only the first entry, tomorrow, gets the extra "/明日" suffix, giving values
				// shaped like weekday/MM.dd/明日.
				value += "/明日";
			}
			dateMap.put(key, value);
		}
		DebugUtil.i("getStopDate", dateMap.toString());
		return dateMap;
	}

}
