package cn.peldalio.yuxianbao.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Ad pager that turns to the next page every interval once started; with cycle on it goes from
 * the last page back to the first.
 */
public class HomeAdViewPager extends ViewPager {

	/**
	 * Delay in ms between turns; it is 0 until setInterval is called.
	 */
	private long interval;
	private boolean cycle;
	private Handler handler = new Handler();

	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			// With no adapter, or at the last page without cycling, the task only reschedules
			// itself. It keeps running until removed.
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (getCurrentItem() + 1 < count) {
				setCurrentItem(getCurrentItem() + 1);
			} else if (cycle && count > 1) {
				setCurrentItem(0);
			}
			handler.postDelayed(this, interval);
		}
	};

	public HomeAdViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public void startAutoScroll() {
		// Removing the task first keeps repeated starts from running two loops.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the loop so the handler no longer holds this view after detach.
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
