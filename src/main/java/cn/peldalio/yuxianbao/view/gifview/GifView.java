/*
 * An ImageView whose setGifImage only sets the given drawable resource, with no frame animation of
 * its own.
 */
package cn.peldalio.yuxianbao.view.gifview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the given loading image.
 */
public class GifView extends ImageView {

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(int resId) {
		setImageResource(resId);
	}
}
