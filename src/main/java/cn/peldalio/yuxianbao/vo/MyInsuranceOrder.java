/*
 * Read-only insurance order record: its status, the contact's name and phone, creation time as a
 * string, the insuring company as an InsCompany, and whether the policy has been collected.
 */
package cn.peldalio.yuxianbao.vo;

/**
 * 我的投保订单
 */
public class MyInsuranceOrder {

	private long insuranceorderid;
	/* 1 申请提交成功, 其他 投保成功 */
	private int status;
	private String ticket;
	private String contact;
	private String phone;
	private String createtime;
	private InsCompany insurancecompany;
	/* 0 保单未领取 */
	private int isgetinsuranceorder;

	public long getInsuranceorderid() {
		return insuranceorderid;
	}

	public int getStatus() {
		return status;
	}

	public String getTicket() {
		return ticket;
	}

	public String getContact() {
		return contact;
	}

	public String getPhone() {
		return phone;
	}

	public String getCreatetime() {
		return createtime;
	}

	public InsCompany getInsurancecompany() {
		return insurancecompany;
	}

	public int getIsgetinsuranceorder() {
		return isgetinsuranceorder;
	}

}
