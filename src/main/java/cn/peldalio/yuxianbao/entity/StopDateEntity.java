/*
 * Pairs a date string with a stop flag; the only constructor takes both values, and the setters
 * can change either afterwards.
 */
package cn.peldalio.yuxianbao.entity;

/**
 * 车险停售日期实体类
 *
 */
public class StopDateEntity {

	/**
	 * 停售日期
	 */
	private String date;

	/**
	 * 是否停售
	 */
	private boolean isStop;

	public StopDateEntity(String date, boolean isStop) {
		this.date = date;
		this.isStop = isStop;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isStop() {
		return isStop;
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

}
