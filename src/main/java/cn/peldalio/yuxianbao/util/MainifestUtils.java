/*
 * Reads the app's own version and channel values through the application context. Version code and
 * name come from PackageManager, the channel from an integer resource, and the three vendor
 * channel strings from manifest meta-data via PushUtils.getMetaValue, which yields null for an
 * absent key.
 */
package cn.peldalio.yuxianbao.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.application.YxbApplication;

public class MainifestUtils {

	/**
	 * If the package lookup fails, an empty PackageInfo comes back, so getVersionCode gives 0 and
	 * getVersionName gives null instead of throwing.
	 */
	private static PackageInfo getPackageInfo() {
		Context context = YxbApplication.getContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return new PackageInfo();
		}
	}

	public static int getVersionCode() {
		return getPackageInfo().versionCode;
	}

	public static String getVersionName() {
		return getPackageInfo().versionName;
	}

	public static String getChannel() {
		// The integer resource is turned into its decimal text, e.g. 5 becomes "5".
		return String.valueOf(YxbApplication.getContext().getResources().getInteger(R.integer.app_channel));
	}

	public static String getChannelBaidu() {
		return PushUtils.getMetaValue(YxbApplication.getContext(), "BaiduMobAd_CHANNEL");
	}

	public static String getChannelUmeng() {
		return PushUtils.getMetaValue(YxbApplication.getContext(), "UMENG_CHANNEL");
	}

	public static String getTencentInstallChannel() {
		return PushUtils.getMetaValue(YxbApplication.getContext(), "InstallChannel");
	}
}
