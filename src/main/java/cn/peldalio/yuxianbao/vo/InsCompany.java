/*
 * Describes a partner insurance company: its id, name, icon, phone and points, whether it has gift
 * vouchers and can take orders, and its voucher list. The two flags are plain ints whose
 * meaningful values are the constants at the top.
 */
package cn.peldalio.yuxianbao.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class InsCompany implements Serializable {
	/**
	 * 合作保险公司信息
	 */
	private static final long serialVersionUID = 751804800494824168L;

	/* 是否有礼券 */
	public static final int GIFTS_YUS = 1;
	/**
	 * Values for isgifts: GIFTS_YUS is 1 and this is 0.
	 */
	public static final int GIFTS_NO = 0;

	/* 是否可以订单0是不可以1是可以 */
	public static final int ISTOORDER_NO = 0;
	/**
	 * Values for istoorder: 0 means orders cannot be placed, 1 means they can.
	 */
	public static final int ISTOORDER_YES = 1;

	/* 保险公司id */
	private long insurancecompanyid;
	/* 保险公司名称 */
	private String name;
	/* 保险公司icon */
	private String icon;
	/* 是否有礼券 */
	private int isgifts;
	/* 是否可以订单0是不可以1是可以 */
	private int istoorder;
	/* 礼品价值 */
	private String gifts;
	/* 礼券列表 */
	private ArrayList<InsCompanyGift> giftsList;
	/* 电话 */
	private String tel;
	/* 跟保险公司的积分 */
	private String integral;

	public long getInsurancecompanyid() {
		return insurancecompanyid;
	}

	public void setInsurancecompanyid(long insurancecompanyid) {
		this.insurancecompanyid = insurancecompanyid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getIsgifts() {
		return isgifts;
	}

	/**
	 * Stores any int; nothing checks it against GIFTS_YUS or GIFTS_NO.
	 */
	public void setIsgifts(int isgifts) {
		this.isgifts = isgifts;
	}

	public String getGifts() {
		return gifts;
	}

	public void setGifts(String gifts) {
		this.gifts = gifts;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	/**
	 * Returns the list itself, so a caller's changes show up in this object; it is null until set.
	 */
	public ArrayList<InsCompanyGift> getGiftsList() {
		return giftsList;
	}

	public void setGiftsList(ArrayList<InsCompanyGift> giftsList) {
		this.giftsList = giftsList;
	}

	public int getIstoorder() {
		return istoorder;
	}

	/**
	 * Accepts any int; only ISTOORDER_NO and ISTOORDER_YES carry meaning.
	 */
	public void setIstoorder(int istoorder) {
		this.istoorder = istoorder;
	}

}
