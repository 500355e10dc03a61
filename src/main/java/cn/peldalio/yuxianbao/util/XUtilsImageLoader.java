/*
 * Wraps one xUtils BitmapUtils, created per instance from the given context, to load an image from
 * a URL into an ImageView.
 */
package cn.peldalio.yuxianbao.util;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

public class XUtilsImageLoader {

	private BitmapUtils bitmapUtils;

	public XUtilsImageLoader(Context context) {
		bitmapUtils = new BitmapUtils(context);
	}

	public void display(ImageView imageView, String url) {
		bitmapUtils.display(imageView, url);
	}
}
