/*
 * Builds a settings-style row from the view_img_text_row layout: an icon, a title, an optional
 * checkbox switch, a clickable box on the right and a divider line. XML attributes are read into
 * fields first. The layout is then inflated, and the child views are sized and shown from those
 * fields. Listeners are attached last. Switch changes and box clicks go to one registered
 * ImgTextRowViewListener, which receives this row as its argument.
 */
package cn.peldalio.yuxianbao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.util.DebugUtil;

public class ImgTextRowView extends RelativeLayout {

	/**
	 * Callback for the host screen; each method receives the row that raised the event, so one
	 * listener can serve several rows.
	 */
	public interface ImgTextRowViewListener {
		// 选中取消
		void onSwitchCancel(ImgTextRowView itr);

		// 选中开启
		void onSwitchSelected(ImgTextRowView itr);

		//下一个点击
		void onNextBoxClick(ImgTextRowView itr);
	}

	/**
	 * Lets the anonymous listeners below pass the row itself, since inside them this refers to the
	 * listener object.
	 */
	private ImgTextRowView _ImgTextRowView = this;
    // 开关显示标志
    private boolean _ItrvShowChkSwitch = false;
    // 线显示标志
    private boolean _ItrvShowLine = true;
    // view里面左图标id
    private int _ItrvIconSrc = 0;
    // 图标图宽 px
    private int _ItrvIconWidth = 70;
    // 图标高 px
    private int _ItrvIconHeight = 70;
    // 显示的内容
    private String _ItrvText = "";

    // 左图标
    private ImageView ivIcon;
    // 文字
    private TextView tvTitle;
    // 开关
    private CheckBox chkSwitch;
    // 下一个图标
    private RelativeLayout rlytNextBox;
    // 分隔线
    private View viewLine;

    /**
     * The single registered callback; it is null until a listener is set, and every event is
     * dropped while it is null.
     */
    private ImgTextRowViewListener imgTextRowViewListener;

    /**
     * The order matters. pre must fill the fields before initView reads them, and initEvents needs
     * the child views that initView finds. The listener fields are initialised before this body
     * runs, so they are non-null when attached.
     */
    public ImgTextRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
		pre(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_img_text_row, this,
                true);
        initView();
        initData();
        initEvents();
    }

	public ImgTextRowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    /**
     * Only calls super, so no layout is inflated and chkSwitch and the other child fields stay
     * null.
     */
    public ImgTextRowView(Context context) {
        super(context);
    }

    /**
     * 前期处理属性
     */
	private void pre(Context context, AttributeSet attrs, int defStyle) {
		// 获取属性的布局文件
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.ImgTextRowView, defStyle, 0);
		// 获取属性的文件个数
		int indexCount = ta.getIndexCount();
		// Walks only the attributes actually set, so any attribute left out keeps its field
		// initialiser, for example 70 px for each icon side.
		for (int i = 0; i < indexCount; i++) {
			// 获取属性的值
			int index = ta.getIndex(i);
            switch (index) {
                case R.styleable.ImgTextRowView_itrvShowChkSwitch:
					_ItrvShowChkSwitch = ta.getBoolean(index, false);
                    break;
                case R.styleable.ImgTextRowView_itrvShowLine:
					_ItrvShowLine = ta.getBoolean(index, true);
                    break;
                case R.styleable.ImgTextRowView_itrvIconSrc:
					_ItrvIconSrc = ta.getResourceId(index,
							R.drawable.view_img_text_row_icon_default);
                    break;
                case R.styleable.ImgTextRowView_itrvIconWidth:
					_ItrvIconWidth = ta.getDimensionPixelSize(index, 70);
                    break;
                case R.styleable.ImgTextRowView_itrvIconHeight:
					_ItrvIconHeight = ta.getDimensionPixelSize(index, 70);
                    break;
                case R.styleable.ImgTextRowView_itrvText:
					_ItrvText = ta.getString(index);
                    break;
            }
		}
		// Returns the TypedArray to the shared pool; it must not be read after this.
		ta.recycle();
	}

    /**
     * Also run again by init, which then overrides the text, icon and switch visibility.
     */
    private void initView() {
		ivIcon = (ImageView) findViewById(R.id.view_img_text_row_iv_icon);
		tvTitle = (TextView) findViewById(R.id.view_img_text_row_tv_text);
		chkSwitch = (CheckBox) findViewById(R.id.view_img_text_row_chk_switch);
		rlytNextBox = (RelativeLayout) findViewById(R.id.view_img_text_row_rlyt_next_box);
		viewLine = findViewById(R.id.view_img_text_row_line);

		ivIcon.setImageResource(_ItrvIconSrc);
		RelativeLayout.LayoutParams ivLp = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
		ivLp.height = _ItrvIconHeight;
		ivLp.width = _ItrvIconWidth;
		DebugUtil.i("ImgTextRowView", "_ItrvIconWidth=" + _ItrvIconWidth
				+ ",_ItrvIconHeight=" + _ItrvIconHeight);
		ivIcon.setLayoutParams(ivLp);

		tvTitle.setText(_ItrvText);

		// The switch is sized from the icon height with a 71:25 width-to-height ratio. With the
		// default 70 px it is 60 px tall and 60 * 71 / 25 = 170 px wide after integer division.
		if (_ItrvShowChkSwitch) {
			RelativeLayout.LayoutParams chkLp = (RelativeLayout.LayoutParams) chkSwitch.getLayoutParams();
			chkLp.height = _ItrvIconHeight - 10;
			chkLp.width = (_ItrvIconHeight - 10) * 71 / 25;
			chkSwitch.setLayoutParams(chkLp);
			chkSwitch.setVisibility(VISIBLE);
		} else {
			chkSwitch.setVisibility(GONE);
		}
		if (_ItrvShowLine) {
			viewLine.setVisibility(VISIBLE);
		} else {
			viewLine.setVisibility(GONE);
		}
	}

    private void initData() {
    }

    private void initEvents() {
		chkSwitch.setOnCheckedChangeListener(mOnCheckedChangeListener);
		rlytNextBox.setOnClickListener(mOnClickListener);
    }

    /**
     * Re-runs initView, which resets everything from the attributes, then applies the arguments on
     * top. An iconSrc of 0 keeps the attribute icon. The switch is only sized when the
     * itrvShowChkSwitch attribute was true.
     */
    public void init(String text, int iconSrc, boolean isOnOffShow) {
        initView();
		// 文字内容
        tvTitle.setText(text);
        // 图标
		if (iconSrc != 0) {
            ivIcon.setImageResource(iconSrc);
        }
        if (isOnOffShow) {
			chkSwitch.setVisibility(View.VISIBLE);
        } else {
			chkSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Null check covers rows built with the single-argument constructor. setChecked fires the
     * switch listener whenever the state actually changes, so the callback also sees changes made
     * in code.
     */
    public void setChkSwitchChecked(boolean checked) {
        if (chkSwitch != null) {
            chkSwitch.setChecked(checked);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setImgTextRowViewListenerListener(
			ImgTextRowViewListener imgTextRowViewListener) {
		this.imgTextRowViewListener = imgTextRowViewListener;
    }

	/**
	 * 开关事件
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Forwards only when a listener is set and the event came from this row's own switch.
			if (imgTextRowViewListener != null
					&& buttonView.equals(chkSwitch)) {
				if (isChecked) {
					imgTextRowViewListener.onSwitchSelected(_ImgTextRowView);
                } else {
					imgTextRowViewListener.onSwitchCancel(_ImgTextRowView);
                }
            }
        }
    };

	/**
	 * 点击事件
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
			// Same guard as the switch: a click is forwarded only for this row's next box and only
			// when a listener exists.
			if (imgTextRowViewListener != null && v.equals(rlytNextBox)) {
				imgTextRowViewListener.onNextBoxClick(_ImgTextRowView);
            }
        }
    };
}
