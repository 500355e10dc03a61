// Plain stand-in for ShareSDK's OnekeyShare (share service, not rebuilt): keeps what it is given and shares nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
	/** The share last shown, for a test to see what the app handed on. */
	public static OnekeyShare lastShown;

	public String title;
	public String titleUrl;
	public String text;
	public String url;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Opens no share screen, unlike ShareSDK; only records this.
	 */
	public void show(Context context) {
		lastShown = this;
	}
}
