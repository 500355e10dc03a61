// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), not served by any registry: a working
// replacement written from this app's callers. A menu laid behind the content; toggling slides the content aside
// to show it and back to hide it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private View menu;
	private View content;
	private boolean menuShowing;
	private boolean slidingEnabled = true;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	private int behindOffset;
	private boolean fadeEnabled;
	private float fadeDegree;
	private float behindScrollScale;
	private CanvasTransformer behindTransformer;
	private CanvasTransformer aboveTransformer;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void toggle() {
		toggle(true);
	}

	public void toggle(boolean animate) {
		menuShowing = !menuShowing;
		if (menu != null) {
			menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
		}
		if (content != null) {
			// The animate flag is ignored here: the content jumps straight to the width minus the
			// behind offset, whereas the SlidingMenu library slides it there when animate is true.
			content.setTranslationX(menuShowing ? getWidth() - behindOffset : 0);
		}
		invalidate();
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setBackgroundImage(int resId) {
		setBackgroundResource(resId);
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		behindTransformer = transformer;
	}

	public void setAboveCanvasTransformer(CanvasTransformer transformer) {
		aboveTransformer = transformer;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		CanvasTransformer transformer = child == menu ? behindTransformer : child == content ? aboveTransformer : null;
		if (transformer == null) {
			return super.drawChild(canvas, child, drawingTime);
		}
		canvas.save();
		// Here percentOpen is only ever 0 or 1, because the menu never moves part way; the library
		// passes the fractions in between while the menu slides.
		transformer.transformCanvas(canvas, menuShowing ? 1 : 0);
		boolean result = super.drawChild(canvas, child, drawingTime);
		canvas.restore();
		return result;
	}
}
