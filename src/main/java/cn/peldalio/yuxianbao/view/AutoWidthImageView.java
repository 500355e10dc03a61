/*
 * Sizes the view from its drawable's aspect ratio during measurement.
 */
package cn.peldalio.yuxianbao.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Takes the width it is given and a height that keeps the image's proportions.
 */
public class AutoWidthImageView extends ImageView {

	public AutoWidthImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		// Without a drawable or a positive intrinsic size, e.g. a colour drawable reporting -1,
		// the normal ImageView measurement applies.
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height spec is ignored and integer division truncates: a 400x300 image given width
		// 1080 gets height 1080*300/400 = 810.
		setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
	}
}
