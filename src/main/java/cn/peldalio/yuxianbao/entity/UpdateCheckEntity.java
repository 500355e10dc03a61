/*
 * Carries the result of an update check: version code and name, download location, update text and
 * an update flag, with no logic of its own.
 */
package cn.peldalio.yuxianbao.entity;

/**
 * 更新返回数据实体
 *
 */
public class UpdateCheckEntity {

	// ANDROID版本代码
	private int versionCode;

	// ANDROID文件下载地址
	private String androidDownUrl;

	// 是否更新
	private boolean isNowUp;

	// ANDROID 版本信息
	private String versionName;

	// ANDROID 更新信息
	private String updateinfo;

	/**
	 * Version code to compare with the installed build; the comparison happens elsewhere.
	 */
	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getAndroidDownUrl() {
		return androidDownUrl;
	}

	public void setAndroidDownUrl(String androidDownUrl) {
		this.androidDownUrl = androidDownUrl;
	}

	/**
	 * Primitive boolean defaults to false; under JavaBeans naming, isNowUp and setNowUp form a
	 * property named nowUp.
	 */
	public boolean isNowUp() {
		return isNowUp;
	}

	public void setNowUp(boolean isNowUp) {
		this.isNowUp = isNowUp;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUpdateinfo() {
		return updateinfo;
	}

	public void setUpdateinfo(String updateinfo) {
		this.updateinfo = updateinfo;
	}

}
