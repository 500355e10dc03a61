/*
 * Describes an available app release: its product name, platform type, version name and code,
 * update mode, download address, update log and update time. type and mode are ints whose
 * meaningful values are the constants below.
 */
package cn.peldalio.yuxianbao.vo;

public class NewVersion {
	/* 1安卓2苹果 */
	public static final int TYPE_ANDROID = 1;
	public static final int TYPE_IOS = 2;

	/* 是否更新1是2否 */
	public static final int MODE_UPDATE_ON = 1;
	/**
	 * mode uses 1 for update and 2 for no update, so 0 is not a valid value for either.
	 */
	public static final int MODE_UPDATE_OFF = 2;

	private String productname;
	private int type;
	private String versionname;
	/**
	 * versioncode is a string, so versions must be parsed before comparing: as strings "10" sorts
	 * before "9".
	 */
	private String versioncode;
	private int mode;
	private String download;
	private String updatelog;
	private String updatetime;

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getVersionname() {
		return versionname;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}

	public String getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public String getUpdatelog() {
		return updatelog;
	}

	public void setUpdatelog(String updatelog) {
		this.updatelog = updatelog;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

}
