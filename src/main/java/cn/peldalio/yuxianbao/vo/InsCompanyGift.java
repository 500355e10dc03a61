/*
 * Describes one gift voucher of an insurance company: a has-voucher flag and its value as a
 * string. InsCompany keeps a list of these, and its flag constants use the same values.
 */
package cn.peldalio.yuxianbao.vo;

import java.io.Serializable;

public class InsCompanyGift implements Serializable {
	/**
	 * 保险公司的礼券
	 */
	private static final long serialVersionUID = -236325426786812511L;

	/* 是否有礼券 */
	public static final int GIFTS_YUS = 1;
	public static final int GIFTS_NO = 0;

	/* 是否有礼券 */
	private int isgifts;
	/* 礼券价值 */
	private String gifts;

	public int getIsgifts() {
		return isgifts;
	}

	public void setIsgifts(int isgifts) {
		this.isgifts = isgifts;
	}

	public String getGifts() {
		return gifts;
	}

	public void setGifts(String gifts) {
		this.gifts = gifts;
	}

}
