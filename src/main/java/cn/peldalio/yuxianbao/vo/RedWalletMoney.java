/*
 * Holds two amounts as strings, the red-packet wallet balance and the usable part of it.
 */
package cn.peldalio.yuxianbao.vo;

public class RedWalletMoney {
	private String redwalletmoney;// 红包钱包余额
	private String useamount;// 可使用余额

	public String getRedwalletmoney() {
		return redwalletmoney;
	}

	public void setRedwalletmoney(String redwalletmoney) {
		this.redwalletmoney = redwalletmoney;
	}

	public String getUseamount() {
		return useamount;
	}

	public void setUseamount(String useamount) {
		this.useamount = useamount;
	}

}
