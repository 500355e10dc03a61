/*
 * Builds a full-screen, focusable popup holding one text view with a fixed test label, using the
 * application context; the caller has to show it.
 */
package cn.peldalio.yuxianbao.util;

import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.peldalio.yuxianbao.application.YxbApplication;

public class TestInfoUtils {

	public static PopupWindow InfoPopuptWindow() {
		
		TextView testInfoView = new TextView(YxbApplication.getContext());
		testInfoView.setText("测试");
		return new PopupWindow(testInfoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
	}
	

}
