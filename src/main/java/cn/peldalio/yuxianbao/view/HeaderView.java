/*
 * Title bar with a left button, a right button and a clickable title. ViewUtils.inject fills the
 * annotated fields and binds the @OnClick methods, and only the two-argument constructor calls it.
 * Button clicks go to one HeaderListener, which must handle both sides. Title clicks go to a
 * separate TitleListener. The init and initHome methods set the text, icons and optional colours.
 */
package cn.peldalio.yuxianbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class HeaderView extends RelativeLayout {
	/*** VIEW ***/
	@ViewInject(R.id.view_header_iv_back)
	private ImageButton ivLeft;
	
	@ViewInject(R.id.view_header_iv_right)
	private ImageButton ivRight;

	@ViewInject(R.id.view_header_tv_title)
	public TextView tvTitle;
	
	@ViewInject(R.id.view_header_rlyt_box)
	private RelativeLayout rlytBox;

	/*** LISTENER ***/
	private HeaderListener headerListener;
	private TitleListener titleListener;

	public HeaderView(Context context) {
		super(context);
	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.view_header, this, true);
		ViewUtils.inject(this, view);
	}

	/**
	 * Does nothing until setHeaderListener is called; the right button behaves the same way.
	 */
	@OnClick(R.id.view_header_iv_back)
	public void ivLeftClick(View v) {
		if (headerListener != null) {
			headerListener.onLeftClickListener();
		}
	}

	@OnClick(R.id.view_header_iv_right)
	public void ivRightClick(View v) {
		if (headerListener != null) {
			headerListener.onRightClickListener();
		}
	}

	@OnClick(R.id.view_header_tv_title)
	public void tvTitleClick(View v) {
		if (titleListener != null) {
			titleListener.onTvTitleClickLisener();
		}
	}
	
	public void init(String title, int resLeft, int resRight) {
		// A null title is shown as an empty string.
		this.tvTitle.setText(title == null ? "" : title);
		// A resource id of 0 hides the button as INVISIBLE, not GONE, so it keeps its space and
		// the title layout does not shift.
		if (resLeft != 0) {
			this.ivLeft.setImageResource(resLeft);
			this.ivLeft.setVisibility(View.VISIBLE);
		} else {
			this.ivLeft.setVisibility(View.INVISIBLE);
		}
		if (resRight != 0) {
			this.ivRight.setImageResource(resRight);
			this.ivRight.setVisibility(View.VISIBLE);
		} else {
			this.ivRight.setVisibility(View.INVISIBLE);
		}
	}

	public void init(int resId, int resLeft, int resRight) {
		// The title text is looked up from the string resource id before delegating; an unknown id
		// makes getString throw.
		String title = getContext().getResources().getString(resId);
		init(title, resLeft, resRight);
	}
	
	public void initHome(int resId, int resLeft, int resRight) {
		// initHome sets the white text and base_color background first, then delegates to init.
		// Plain init never resets these colours, so a later init call keeps them.
		this.tvTitle.setTextColor(getContext().getResources().getColor(R.color.white));
		this.rlytBox.setBackgroundColor(getContext().getResources().getColor(R.color.base_color));
		String title = getContext().getResources().getString(resId);
		init(title, resLeft, resRight);
	}

	public void initHome(String title, int resLeft, int resRight) {
		this.tvTitle.setTextColor(getContext().getResources().getColor(R.color.white));
		this.rlytBox.setBackgroundColor(getContext().getResources().getColor(R.color.base_color));
		init(title, resLeft, resRight);
	}

	public void setHeaderListener(HeaderListener headerListener) {
		this.headerListener = headerListener;
	}

	public interface HeaderListener {
		public abstract void onLeftClickListener();

		public abstract void onRightClickListener();
	}

	public void setTitleListener(TitleListener titleListener) {
		this.titleListener = titleListener;
	}

	public interface TitleListener {
		public abstract void onTvTitleClickLisener();
	}

	public TextView getTvTitle() {
		return this.tvTitle;
	}
}
