/*
 * Gives a ListView a centred text message that appears while its adapter is empty.
 */
package cn.peldalio.yuxianbao.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class ListViewUtils {

	public static void showEmpty(Context context, ListView listview, String prompt) {

		// The TextView starts GONE and is added to the list's parent; setEmptyView then lets the
		// ListView show or hide it as the adapter empties or fills. The list needs a ViewGroup
		// parent, and each call adds one more view.
		TextView v_empty = new TextView(context);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		v_empty.setLayoutParams(lp);
		v_empty.setGravity(Gravity.CENTER);
		v_empty.setText(prompt);
		v_empty.setVisibility(View.GONE);
		((ViewGroup) listview.getParent()).addView(v_empty);
		listview.setEmptyView(v_empty);
	}

	public static void showEmpty(Context context, ListView listview, int resStrID) {

		String prompt = context.getString(resStrID);
		showEmpty(context, listview, prompt);
	}

}
