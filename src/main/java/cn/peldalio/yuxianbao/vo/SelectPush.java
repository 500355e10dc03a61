/*
 * Holds the user's push notification choices for points, account and car start-stop reminders.
 * Each is an int where ON (1) means receive and OFF (0) means do not.
 */
package cn.peldalio.yuxianbao.vo;

import java.io.Serializable;

public class SelectPush implements Serializable {
	/**
	 * 选择推送
	 */
	private static final long serialVersionUID = 4474176366755616841L;

	/* 开或关 */
	public static final int ON = 1;
	public static final int OFF = 0;

	/* 积分提醒0不接收1接受 */
	private int integralnotice;
	/* 账户提醒0不接收1接受 */
	private int accountnotice;
	/* 跟车有关的提醒0不接收1接受 */
	private int startstopnotice;

	public int getIntegralnotice() {
		return integralnotice;
	}

	/**
	 * Stores any int; nothing limits it to ON or OFF.
	 */
	public void setIntegralnotice(int integralnotice) {
		this.integralnotice = integralnotice;
	}

	public int getAccountnotice() {
		return accountnotice;
	}

	public void setAccountnotice(int accountnotice) {
		this.accountnotice = accountnotice;
	}

	public int getStartstopnotice() {
		return startstopnotice;
	}

	public void setStartstopnotice(int startstopnotice) {
		this.startstopnotice = startstopnotice;
	}
}
