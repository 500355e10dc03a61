/*
 * Home-page advert data with getters only. Adinfo(true) builds a placeholder entry with only the
 * isRes flag set and every other field at its default.
 */
package cn.peldalio.yuxianbao.vo;

/**
 * 首页广告; isRes marks the local default picture.
 */
public class Adinfo {

	private long adinfoid;
	/* 1 投保 2 网页 */
	private int type;
	/* 1 公开 2 需登录 */
	private int disclose;
	private String title;
	private String url;
	private String img;
	private boolean isRes;

	public Adinfo() {
	}

	public Adinfo(boolean isRes) {
		this.isRes = isRes;
	}

	public long getAdinfoid() {
		return adinfoid;
	}

	public int getType() {
		return type;
	}

	public int getDisclose() {
		return disclose;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getImg() {
		return img;
	}

	public boolean isRes() {
		return isRes;
	}

}
