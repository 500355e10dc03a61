/*
 * Rewrites page URLs to carry the logged-in member's session.
 */
package cn.peldalio.yuxianbao.util;

import cn.peldalio.yuxianbao.orm.MemberOrm;

public class CRequest {
	/**
	 * 页面地址带上当前登录会员的session,未登录时去掉session
	 */
	public static String insureSessionUrl(String url) {
		// Strips any session parameter and then a trailing ? or &, e.g. a?session=x&b=1 becomes
		// a?b=1, and a?session=x becomes a.
		url = url.replaceAll("([?&])session=[^&]*&?", "$1").replaceAll("[?&]$", "");
		if (MemberOrm.isLogin()) {
			url += (url.contains("?") ? "&" : "?") + "session=" + MemberOrm.getLoginMember().getSession();
		}
		return url;
	}
}
