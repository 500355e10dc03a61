/*
 * Holds only a car id, read through its single getter.
 */
package cn.peldalio.yuxianbao.vo;

public class Pointsset {

	private long carid;

	public long getCarid() {
		return carid;
	}

}
