/*
 * Carries the values needed to upload a device: the user id, the baiduappid, baiduuserid and
 * baiduchannelid values, a device token and a type. The app id is numeric while the other two are
 * kept as strings.
 */
package cn.peldalio.yuxianbao.vo;

import java.io.Serializable;

public class Device implements Serializable {
	/**
	 * 设备上传所需参数
	 */
	private static final long serialVersionUID = -8339667477694166333L;
	private long userid;
	private long baiduappid;
	private String baiduuserid;// 用户id
	private String baiduchannelid;// 渠道id
	private String devicetoken;
	private int type;
	/**
	 * Neither constructor sets this flag, so it stays false until setHasBind is called.
	 */
	private boolean hasBind;

	/**
	 * Leaves the numeric fields at 0, the strings null and hasBind false.
	 */
	public Device() {
	}

	/**
	 * Fills every field except hasBind.
	 */
	public Device(long userid, long baiduappid, String baiduuserid,
			String baiduchannelid, String devicetoken, int type) {
		this.userid = userid;
		this.baiduappid = baiduappid;
		this.baiduuserid = baiduuserid;
		this.baiduchannelid = baiduchannelid;
		this.devicetoken = devicetoken;
		this.type = type;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public long getBaiduappid() {
		return baiduappid;
	}

	public void setBaiduappid(long baiduappid) {
		this.baiduappid = baiduappid;
	}

	public String getBaiduuserid() {
		return baiduuserid;
	}

	public void setBaiduuserid(String baiduuserid) {
		this.baiduuserid = baiduuserid;
	}

	public String getBaiduchannelid() {
		return baiduchannelid;
	}

	public void setBaiduchannelid(String baiduchannelid) {
		this.baiduchannelid = baiduchannelid;
	}

	public String getDevicetoken() {
		return devicetoken;
	}

	public void setDevicetoken(String devicetoken) {
		this.devicetoken = devicetoken;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isHasBind() {
		return hasBind;
	}

	public void setHasBind(boolean hasBind) {
		this.hasBind = hasBind;
	}

}
