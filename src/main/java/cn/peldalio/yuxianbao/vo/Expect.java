/*
 * Pairs a stop day with its expected integration, both kept as strings; Totalbalance holds a list
 * of these.
 */
package cn.peldalio.yuxianbao.vo;

public class Expect {
	private String expectedintegration;
	private String stopday;

	public String getExpectedintegration() {
		return expectedintegration;
	}

	public void setExpectedintegration(String expectedintegration) {
		this.expectedintegration = expectedintegration;
	}

	public String getStopday() {
		return stopday;
	}

	public void setStopday(String stopday) {
		this.stopday = stopday;
	}

}
