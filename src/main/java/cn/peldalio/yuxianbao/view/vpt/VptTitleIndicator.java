/*
 * Draws tab titles in equal-width slots, with a footer bar that follows a ViewPager's scroll, and
 * tapping a slot asks the pager for that page. The view does not listen to the pager itself, so
 * the owner must call init with the tabs and the pager, pass the pager's scroll distance to
 * onScrolled and pass the selected page to onSwitched. Until init supplies a non-empty tab list,
 * drawing and taps do nothing.
 */
package cn.peldalio.yuxianbao.view.vpt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.peldalio.yuxianbao.R;

import java.util.ArrayList;

/**
 * 分页标题栏：平分宽度显示各标题，底部指示线随ViewPager滚动，点击标题切换分页
 */
public class VptTitleIndicator extends View {
	private ArrayList<VptTabInfo> mTabs = new ArrayList<VptTabInfo>();
	private ViewPager mPager;
	/**
	 * Index of the highlighted title. It also places the bar while the pager has no width yet.
	 */
	private int mCurrent;
	private int mScrollX;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int textColor, footerColor;
	private float textSizeNormal, textSizeSelected, footerLineHeight;

	public VptTitleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VptTitleIndicator);
		textColor = a.getColor(R.styleable.VptTitleIndicator_textColor, Color.GRAY);
		footerColor = a.getColor(R.styleable.VptTitleIndicator_footerColor, Color.BLUE);
		// These fallbacks are raw pixels, not scaled by screen density.
		textSizeNormal = a.getDimension(R.styleable.VptTitleIndicator_textSizeNormal, 28);
		textSizeSelected = a.getDimension(R.styleable.VptTitleIndicator_textSizeSelected, 32);
		footerLineHeight = a.getDimension(R.styleable.VptTitleIndicator_footerLineHeight, 4);
		a.recycle();
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void init(int current, ArrayList<VptTabInfo> tabs, ViewPager pager) {
		mCurrent = current;
		mTabs = tabs;
		mPager = pager;
		invalidate();
	}

	/**
	 * @param px ViewPager滚动的总距离
	 */
	public void onScrolled(int px) {
		mScrollX = px;
		invalidate();
	}

	public void onSwitched(int position) {
		mCurrent = position;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mTabs.size() == 0) {
			return;
		}
		// Each tab gets an equal share of the width: with 3 tabs on a 720 px view, a slot is 240
		// px and the titles are centred at 120, 360 and 600.
		float tabWidth = (float) getWidth() / mTabs.size();
		for (int i = 0; i < mTabs.size(); i++) {
			mPaint.setColor(i == mCurrent ? footerColor : textColor);
			mPaint.setTextSize(i == mCurrent ? textSizeSelected : textSizeNormal);
			// Text is drawn above its baseline, so a baseline at half of height plus text size
			// roughly centres the glyphs vertically.
			canvas.drawText(mTabs.get(i).getTitle(), tabWidth * (i + 0.5f), (getHeight() + mPaint.getTextSize()) / 2, mPaint);
		}
		int pageWidth = mPager.getWidth() + mPager.getPageMargin();
		// One page of pager scroll moves the bar one slot. Example: page width 720, margin 0,
		// scroll 1080 and slot 240 give left 360, halfway between slots 1 and 2. Before the pager
		// is laid out its width is zero, so the current index places the bar.
		float left = pageWidth > 0 ? tabWidth * mScrollX / pageWidth : tabWidth * mCurrent;
		mPaint.setColor(footerColor);
		canvas.drawRect(left, getHeight() - footerLineHeight, left + tabWidth, getHeight(), mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && mTabs.size() > 0) {
			// The touch x picks a slot by the same equal split: x 500 on a 720 px view with 3 tabs
			// gives 500*3/720 = 2. Returning true keeps the gesture, so ACTION_UP arrives.
			mPager.setCurrentItem((int) (event.getX() * mTabs.size() / getWidth()));
		}
		return true;
	}
}
