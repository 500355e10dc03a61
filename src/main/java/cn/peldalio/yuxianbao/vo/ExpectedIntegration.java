/*
 * Wraps one expected integration value; unlike Expect, it keeps the value as an int.
 */
package cn.peldalio.yuxianbao.vo;

public class ExpectedIntegration {
	private int expectedintegration;

	public int getExpectedintegration() {
		return expectedintegration;
	}

	public void setExpectedintegration(int expectedintegration) {
		this.expectedintegration = expectedintegration;
	}

}
