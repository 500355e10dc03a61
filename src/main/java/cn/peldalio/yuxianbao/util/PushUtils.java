/*
 * Reads manifest meta-data values and stores the push-binding flag in StaticCache.
 */
package cn.peldalio.yuxianbao.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.peldalio.yuxianbao.cache.StaticCache;

public class PushUtils {

	public static String logStringCache = "";

	/**
	 * The entry is returned through toString, so numeric meta-data comes back as digits; a missing
	 * key, missing meta-data bundle or failed package lookup gives null.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		String value = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get(metaKey) != null)
				value = ai.metaData.get(metaKey).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * The flag is saved through the cache obtained from the given context.
	 */
	public static void setBind(Context context, boolean flag) {
		StaticCache.init(context).setBaiduPushHasBindStatus(flag);
	}
}
