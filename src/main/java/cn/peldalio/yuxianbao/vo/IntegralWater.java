/*
 * Read-only points-ledger entry. Time and amount are kept as strings, and minus tells income from
 * spending.
 */
package cn.peldalio.yuxianbao.vo;

/**
 * 积分流水
 */
public class IntegralWater {

	private String createtime;
	private String integrationtype;
	/* 1 收入, 其他 支出 */
	private int minus;
	private String money;

	public String getCreatetime() {
		return createtime;
	}

	public String getIntegrationtype() {
		return integrationtype;
	}

	public int getMinus() {
		return minus;
	}

	public String getMoney() {
		return money;
	}

}
