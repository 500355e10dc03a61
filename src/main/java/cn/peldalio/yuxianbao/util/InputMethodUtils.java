package cn.peldalio.yuxianbao.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {

	/**
	 * Focuses the view now and asks for the soft keyboard 300 ms later.
	 */
	public static void showInputMethod(final View view) {
		view.requestFocus();
		// the window has no focus yet while the screen is being built
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// SHOW_IMPLICIT lets the system decline to show the keyboard.
				imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 300);
	}
}
