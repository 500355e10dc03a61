/*
 * Car record holding an id and a plate number, exposed through getters only.
 */
package cn.peldalio.yuxianbao.vo;

public class Car {

	private long carid;
	/* 车牌号 */
	private String ticket;

	public long getCarid() {
		return carid;
	}

	public String getTicket() {
		return ticket;
	}

}
