/*
 * Carries one yyyy-MM-dd date string from KCalendarView's drag queue to whatever drains it.
 */
package com.lorbeza.calendarweight;

/**
 * 日历触摸队列中的日期数据包
 */
public class Packet {

	private String dateFormat;

	public Packet(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getDateFormat() {
		return dateFormat;
	}
}
