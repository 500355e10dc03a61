// Stand-in for xUtils 2.x (com.lidroid.xutils), not served by any registry: a working replacement written from this app's callers.
// Shows images through Universal Image Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	public BitmapUtils(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/**
	 * diskCachePath is ignored; xUtils caches on disk there.
	 */
	public BitmapUtils(Context context, String diskCachePath) {
		this(context);
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		this.bitmapConfig = config;
	}

	public void display(ImageView container, String uri) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(bitmapConfig)
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(uri, container, options);
	}
}
