/*
 * Fills the layout by asking a HomeExpectAdapter for each row view.
 */
package cn.peldalio.yuxianbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.peldalio.yuxianbao.adapter.HomeExpectAdapter;
import cn.peldalio.yuxianbao.vo.Expect;

import java.util.ArrayList;

/**
 * Row of expected earnings, one item per day.
 */
public class HomeYuqiView extends LinearLayout {

	public HomeYuqiView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateDate(Context context, ArrayList<Expect> expects) {
		// Old rows go first, so repeated updates replace rather than append.
		removeAllViews();
		HomeExpectAdapter adapter = new HomeExpectAdapter(context, expects);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null gives the adapter no view to reuse.
			addView(adapter.getView(i, null, this));
		}
	}
}
