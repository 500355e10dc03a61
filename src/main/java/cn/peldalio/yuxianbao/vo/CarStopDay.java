/*
 * Pairs a stop day, kept as a string, with the points earned on it; CarStopData keeps lists of
 * these.
 */
package cn.peldalio.yuxianbao.vo;

public class CarStopDay {

	private int earnpoints;
	private String stopday;

	public int getEarnpoints() {
		return earnpoints;
	}

	public void setEarnpoints(int earnpoints) {
		this.earnpoints = earnpoints;
	}

	public String getStopday() {
		return stopday;
	}

	public void setStopday(String stopday) {
		this.stopday = stopday;
	}

}
