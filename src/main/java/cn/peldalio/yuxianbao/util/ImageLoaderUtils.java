/*
 * Initialises the shared Universal Image Loader instance with its default configuration, built
 * from the application context; repeated calls skip initialisation.
 */
package cn.peldalio.yuxianbao.util;

import cn.peldalio.yuxianbao.application.YxbApplication;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtils {

	public static void init() {
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(YxbApplication.getContext()));
	}
}
