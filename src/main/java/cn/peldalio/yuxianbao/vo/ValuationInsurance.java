/*
 * Carries on its own the same flag as the valuationInsurance column of CarHistory.
 */
package cn.peldalio.yuxianbao.vo;

/**
 * 是否增值保险标志，如果为0表示是处于增值保险
 */
public class ValuationInsurance {

	private int valuationInsurance;// 0表示是处于增值保险，1表示是非增值保险

	public int getValuationInsurance() {
		return valuationInsurance;
	}

	public void setValuationInsurance(int valuationInsurance) {
		this.valuationInsurance = valuationInsurance;
	}

}
