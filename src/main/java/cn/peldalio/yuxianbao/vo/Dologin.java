/*
 * Mutable login state: user and car ids, plate, phone, session and a login flag. Each field has a
 * setter except authcode, which can only be read.
 */
package cn.peldalio.yuxianbao.vo;

/**
 * 登录信息, kept by StaticCache
 */
public class Dologin {

	/**
	 * Both ids start at -1, meaning none has been set yet.
	 */
	private long userid = -1;
	private long carid = -1;
	/* 车牌号 */
	private String ticket;
	private String phone;
	private String sessionid;
	private String authcode;
	private boolean hasLogin;

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public long getCarid() {
		return carid;
	}

	public void setCarid(long carid) {
		this.carid = carid;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getAuthcode() {
		return authcode;
	}

	public boolean isHasLogin() {
		return hasLogin;
	}

	public void setHasLogin(boolean hasLogin) {
		this.hasLogin = hasLogin;
	}

}
