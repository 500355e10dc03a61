/*
 * Vertical picker on top of ScrollView. fillItems puts one fixed-height TextView per item into a
 * vertical LinearLayout, with offset blank rows at each end, and onMeasure sizes the view to show
 * exactly 2*offset+1 rows. Each scroll change recomputes selectedIndex and recolours the rows.
 * After a finger lifts, snapTask polls until the scroll stops, then glides to the selected row.
 */
package cn.peldalio.yuxianbao.view.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Vertical picker: offset empty rows above and below the items, the middle row is the selection,
 * and a scroll snaps to the nearest row when it stops.
 */
public class WheelView extends ScrollView {

	private LinearLayout itemsBox;
	private ArrayList<KeyValue> items = new ArrayList<KeyValue>();
	/**
	 * Blank rows above and below the list, so the first and last items can reach the middle row.
	 */
	private int offset = 1;
	private int selectedIndex = 0;
	private int itemHeight;
	/**
	 * Scroll position seen at the previous poll, compared by snapTask to tell whether a fling is
	 * still moving.
	 */
	private int lastScrollY;

	private Runnable snapTask = new Runnable() {
		@Override
		public void run() {
			// Polls every 50 ms. The scroll counts as finished, and is aligned to the row, only
			// when two readings match.
			if (getScrollY() != lastScrollY) {
				lastScrollY = getScrollY();
				postDelayed(this, 50);
			} else {
				// A scroll Y of selectedIndex*itemHeight puts that item in the middle row, because
				// offset blank rows sit above item 0.
				smoothScrollTo(0, selectedIndex * itemHeight);
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		// Row height is 40 dp converted to pixels.
		itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		itemsBox = new LinearLayout(context);
		itemsBox.setOrientation(LinearLayout.VERTICAL);
		addView(itemsBox);
	}

	public void setItems(ArrayList<KeyValue> items) {
		this.items = items;
		fillItems();
	}

	public void setOffset(int offset) {
		this.offset = offset;
		fillItems();
	}

	private void fillItems() {
		itemsBox.removeAllViews();
		// Indexes below 0, and from items.size() on, are the padding rows and get no text.
		for (int i = -offset; i < items.size() + offset; i++) {
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(18);
			if (i >= 0 && i < items.size()) {
				tv.setText(items.get(i).getValue());
			}
			itemsBox.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		}
		markSelected();
		requestLayout();
	}

	/**
	 * Colours the selected row black and the rest grey. The child for selectedIndex sits offset
	 * places down because of the blank rows.
	 */
	private void markSelected() {
		for (int i = 0; i < itemsBox.getChildCount(); i++) {
			((TextView) itemsBox.getChildAt(i)).setTextColor(i == selectedIndex + offset ? Color.BLACK : Color.GRAY);
		}
	}

	public void setSeletion(final int position) {
		selectedIndex = position;
		markSelected();
		// The scroll is posted so it runs after layout; before layout the content has no height
		// and ScrollView would clamp the position.
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, position * itemHeight);
			}
		});
	}

	public int getSeletedIndex() {
		return selectedIndex;
	}

	public KeyValue getSeletedItem() {
		// Needs at least one item: with an empty list selectedIndex stays 0 and there is nothing
		// to get.
		return items.get(selectedIndex);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is forced to 2*offset+1 rows whatever the parent allows; with offset 1 and 40 dp
		// rows that is 120 dp.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Rounds the scroll to the nearest row, then clamps it to the item range. With 120 px
		// rows, t 170 gives (170+60)/120 = 1 and t 190 gives 2.
		selectedIndex = Math.max(0, Math.min((t + itemHeight / 2) / itemHeight, items.size() - 1));
		markSelected();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			lastScrollY = getScrollY();
			// Lifting the finger starts the snap poll; a fling may still be moving, and snapTask
			// waits for it to stop.
			postDelayed(snapTask, 50);
		}
		return super.onTouchEvent(ev);
	}
}
