/*
 * Holds a single cash amount, kept as a string, with no logic.
 */
package cn.peldalio.yuxianbao.vo;

public class Wallet {
	private String cash;

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

}
