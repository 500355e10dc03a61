/*
 * Loads bitmaps from URLs with a shared in-memory cache of soft references. loadBitmap returns a
 * cached bitmap at once; otherwise it returns null and starts a thread that downloads and decodes
 * the image, caches it, and posts the callback to the main thread. loadBitmapTask wraps a
 * BitmapAsyncTask as that callback.
 */
package cn.peldalio.yuxianbao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class AsyncBitmapLoader {

	/**
	 * Static, so every loader instance shares it; soft references let the system reclaim bitmaps
	 * under memory pressure, after which they are downloaded again.
	 */
	private static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private Handler handler = new Handler(Looper.getMainLooper());

	/** returns the cached bitmap, or null and hands the bitmap to the callback once it is loaded */
	public Bitmap loadBitmap(final String imageUrl, final ImageCallBack imageCallBack) {
		// Locked because download threads write to the same map.
		synchronized (imageCache) {
			SoftReference<Bitmap> reference = imageCache.get(imageUrl);
			if (reference != null && reference.get() != null)
				return reference.get();
		}
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(imageUrl).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// An image that fails to decode ends quietly: nothing is cached and the
					// callback never runs.
					if (bitmap == null)
						return;
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					}
					// The callback runs on the main looper, so it may touch views.
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageCallBack.imageLoad(bitmap, imageUrl);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		return null;
	}

	public Bitmap loadBitmapTask(String imageUrl, final BitmapAsyncTask task) {
		return loadBitmap(imageUrl, new ImageCallBack() {
			@Override
			public void imageLoad(Bitmap bitmap, String imageUrl) {
				task.bitmapLoad(bitmap);
			}
		});
	}

	public interface ImageCallBack {
		void imageLoad(Bitmap bitmap, String imageUrl);
	}

	public interface BitmapAsyncTask {
		void bitmapLoad(Bitmap bitmap);
	}
}
