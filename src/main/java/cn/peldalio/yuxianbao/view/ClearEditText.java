/*
 * Keeps the right compound drawable in step with focus, text and a verification flag, and clears
 * the text when that icon is tapped. updateIcon runs after each text change, focus change and
 * setVerifyIsWrong call, recomputing the icon from current state. The listener does the checking
 * and reports back through setVerifyIsWrong.
 */
package cn.peldalio.yuxianbao.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.peldalio.yuxianbao.R;

/**
 * EditText with a clear icon on the right while focused and not empty; the listener verifies the
 * value when focus leaves, and a wrong value shows the wrong icon.
 */
public class ClearEditText extends EditText {

	/**
	 * The callback receives the field itself, so it can read getValue and call setVerifyIsWrong.
	 */
	public interface ClearEditTextListener {
		void verifyDate(ClearEditText v);
	}

	private Drawable delDrawable;
	private Drawable wrongDrawable;
	private boolean verifyIsWrong = false;
	private ClearEditTextListener clearEditTextListener;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		delDrawable = getResources().getDrawable(R.drawable.cleareditview_del);
		wrongDrawable = getResources().getDrawable(R.drawable.cleareditview_wrong);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateIcon();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void updateIcon() {
		// Focused with text gives the clear icon even when the value is marked wrong; any other
		// state shows the wrong icon while the flag is set, else no icon.
		Drawable right = isFocused() && length() > 0 ? delDrawable : verifyIsWrong ? wrongDrawable : null;
		Drawable[] d = getCompoundDrawables();
		// The left, top and bottom drawables are kept; only the right one is replaced.
		setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], right, d[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Verification runs only when focus leaves, and before updateIcon, so the field ends with
		// the icon for the newly set flag.
		if (!focused && clearEditTextListener != null) {
			clearEditTextListener.verifyDate(this);
		}
		updateIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Clearing needs the clear icon showing and the lift inside the total right padding, which
		// includes the icon; e.g. a 600-pixel field with 60 pixels of total right padding clears
		// for x of 540 or more.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == delDrawable
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		// The event still reaches EditText, so focus and cursor handling go on as usual.
		return super.onTouchEvent(event);
	}

	public String getValue() {
		return getText().toString().trim();
	}

	/**
	 * The listener runs first so the wrong flag is current, but the trimmed value is returned
	 * whatever the outcome.
	 */
	public String getValueByVerify() {
		if (clearEditTextListener != null) {
			clearEditTextListener.verifyDate(this);
		}
		return getValue();
	}

	public void setVerifyIsWrong(boolean verifyIsWrong) {
		this.verifyIsWrong = verifyIsWrong;
		updateIcon();
	}

	public void setClearEditTextListener(ClearEditTextListener clearEditTextListener) {
		this.clearEditTextListener = clearEditTextListener;
	}
}
