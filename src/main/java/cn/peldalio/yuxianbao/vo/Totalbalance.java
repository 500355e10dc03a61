/*
 * Pairs an exchangeable cash amount, kept as a string, with a list of Expect entries.
 */
package cn.peldalio.yuxianbao.vo;

import java.util.ArrayList;

public class Totalbalance {
	private String exchangecash;

	/**
	 * Starts as an empty list rather than null, but setExpect can replace it with null.
	 */
	private ArrayList<Expect> expect = new ArrayList<>();

	public ArrayList<Expect> getExpect() {
		return expect;
	}

	public void setExpect(ArrayList<Expect> expect) {
		this.expect = expect;
	}

	public String getExchangecash() {
		return exchangecash;
	}

	public void setExchangecash(String exchangecash) {
		this.exchangecash = exchangecash;
	}

}
