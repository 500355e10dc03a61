/*
 * Gathers identifiers sent with requests: a fixed platform type, the channel and version code from
 * MainifestUtils, a device id, and an events label that prefers the logged-in member's phone.
 */
package cn.peldalio.yuxianbao.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.peldalio.yuxianbao.application.YxbApplication;
import cn.peldalio.yuxianbao.entity.MemberEntity;
import cn.peldalio.yuxianbao.orm.MemberOrm;

public class TelephoneManager {

	public static int getType() {
		return 1;// 1 android
	}

	public static String getChanel() {
		return MainifestUtils.getChannel();
	}

	public static int getVersionCode() {
		return MainifestUtils.getVersionCode();
	}

	public static String getIMEI() {
		Context context = YxbApplication.getContext();
		String imei = null;
		try {
			// getDeviceId may throw SecurityException without phone-state permission or return
			// null; both cases fall back to ANDROID_ID.
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (imei == null)
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return imei;
	}

	public static String getEventsLable() {
		MemberEntity member = MemberOrm.getLoginMember();
		// Without a logged-in member the device id from getIMEI is used.
		return member != null ? member.getPhone() : getIMEI();
	}
}
