/*
 * Provides a reusable settings-style row: a title with an optional left icon, top and bottom
 * divider lines, and one right-side accessory, chosen from an arrow, a detail text, a detail text
 * with an arrow, or a switch. Construction runs in a fixed order: pre reads the XML attributes
 * into the nextRow_ fields, the layout is inflated, initView finds the child views, initData
 * applies the fields to them, and initEvents attaches the listeners. Whole-row clicks and switch
 * changes are passed to two optional listener interfaces, each receiving this row. showRight keeps
 * one right-side view visible, and setDetail and setDetailNext fall back to the arrow when the
 * text is empty.
 */
package cn.peldalio.yuxianbao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.util.CheckDataVerify;

/**
 * 自定义下一项View
 */
public class NextRowView extends RelativeLayout {
	private RelativeLayout itemRL;// 整行布局容器
	private View lineTopView;// 头部那一条灰线
	private View lineBottomView;// 底部这一条灰线
	private ImageView arrowIV;// 箭头
	private TextView titleTV;// 标题
	private TextView detailTV;// 右侧内容,默认为隐藏状态
	private TextView detailNextTV;// 右侧内容
	private CheckBox switchCHK;// 右侧开关按钮,默认为隐藏状态
	private Drawable imgSrcDrawable;
	private NextRowViewListener nextRowViewListener;
	private NextRowViewSwitchListener nextRowViewSwitchListener;
	/**
	 * Kept so the anonymous listeners can pass the row itself to callbacks rather than their own
	 * instance.
	 */
	private NextRowView nextRowView = this;

	// pre()
	private boolean nextRow_showTopline = true;// 设置是否显示头部线
	private boolean nextRow_showBottomline = true;// 设置是否显示底部线
	/**
	 * In pixels; it becomes the bottom line's left margin.
	 */
	private int nextRow_bottomlineOffset;// 设置底部线的偏移
	private boolean nextRow_showArrow = false;// 是否有箭头位于右侧，默认没有
	private boolean nextRow_showDetail = false;// 是否有文字位于右侧，默认没有
	private boolean nextRow_showDetailNext = false;// 是否有文字+箭头位于右侧，默认没有
	private boolean nextRow_showSwitch = false;// 是否有开关按钮位于右侧，默认没有
	private boolean nextRow_switchChecked = true;// 开关按钮的状态，默认为true
	private boolean nextRow_itemClickable = true;// 整个Item是否可以被点击，默认可以点击
	/**
	 * 0 means no icon, the same value getResourceId returns by default.
	 */
	private int nextRow_imgsrc;// 左边图片,默认没有
	private String nextRow_title;// 左边标题
	private String nextRow_detail;// 右边详情字段
	private String nextRow_detailNext;// 右边详情字段加箭头 的字段


	/**
	 * 开关按钮的监听器
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// 当view的switchCHK与传进来的buttonView相匹配时
			if (nextRowViewSwitchListener != null
					&& buttonView.equals(switchCHK)) {
				// 当切换按钮被选中时
				if (isChecked) {
					// The switch listener is checked for null first, so toggles with no listener
					// set are ignored.
					nextRowViewSwitchListener.onSwitchSelected(nextRowView);
				} else {
					nextRowViewSwitchListener.onSwitchCancel(nextRowView);
				}
			}

		}
	};

	/**
	 * 构造函数
	 */
	public NextRowView(Context context) {
		// Delegates through the two-argument constructor to the three-argument one, so every path
		// runs the same setup.
		this(context, null);
	}

	/**
	 * 构造函数
	 */
	public NextRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 取得XML文件中指定的属性
		pre(context, attrs, defStyle);

		// 设置主view
		LayoutInflater.from(context).inflate(R.layout.view_nextrow, this, true);

		// 初始
		initView();
		// initData needs the fields from pre and the children from initView, and initEvents needs
		// itemRL and switchCHK, so this order must be kept.
		initData();
		initEvents();

	}

	/**
	 * 构造函数
	 */
	public NextRowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void pre(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.NextRowView, defStyle, 0);
		// Only attributes that have a value are visited, so fields for attributes left unset keep
		// their initial values declared above.
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			// 属性在R.styleable.NextRowView中的下标
			switch (attr) {
			case R.styleable.NextRowView_nextRow_showTopline:
				nextRow_showTopline = a.getBoolean(attr, true);
				break;
			case R.styleable.NextRowView_nextRow_showBottomline:
				nextRow_showBottomline = a.getBoolean(attr, true);
				break;
			case R.styleable.NextRowView_nextRow_showArrow:
				// The true default here applies only when the attribute has no boolean value; an
				// absent attribute leaves the field false.
				nextRow_showArrow = a.getBoolean(attr, true);
				break;
			case R.styleable.NextRowView_nextRow_showDetail:
				nextRow_showDetail = a.getBoolean(attr, false);
				break;
			case R.styleable.NextRowView_nextRow_showDetailNext:
				nextRow_showDetailNext = a.getBoolean(attr, false);
				break;
			case R.styleable.NextRowView_nextRow_showSwitch:
				nextRow_showSwitch = a.getBoolean(attr, false);
				break;

			case R.styleable.NextRowView_nextRow_switchChecked:
				nextRow_switchChecked = a.getBoolean(attr, true);
				break;

			case R.styleable.NextRowView_nextRow_itemClickable:
				nextRow_itemClickable = a.getBoolean(attr, true);
				break;

			case R.styleable.NextRowView_nextRow_bottomlineOffset:
				nextRow_bottomlineOffset = a.getDimensionPixelSize(attr, 0);// 注意这里是px格式
				break;
			case R.styleable.NextRowView_nextRow_imgsrc:
				nextRow_imgsrc = a.getResourceId(attr, 0);
				break;
			case R.styleable.NextRowView_nextRow_title:
				nextRow_title = a.getString(attr);
				break;
			case R.styleable.NextRowView_nextRow_detail:
				nextRow_detail = a.getString(attr);
				break;
			case R.styleable.NextRowView_nextRow_detailNext:
				nextRow_detailNext = a.getString(attr);
				break;
			}
		}
		// Returns the TypedArray to the system for reuse; it must not be read after this.
		a.recycle();
	}

	private void initView() {
		itemRL = (RelativeLayout) findViewById(R.id.nextrow_item);
		lineTopView = findViewById(R.id.nextrow_line_top);
		lineBottomView = findViewById(R.id.nextrow_line_bottom);
		arrowIV = (ImageView) findViewById(R.id.nextrow_arrow);
		titleTV = (TextView) findViewById(R.id.nextrow_title);
		detailTV = (TextView) findViewById(R.id.nextrow_detail);
		detailNextTV = (TextView) findViewById(R.id.nextrow_detailnext);
		switchCHK = (CheckBox) findViewById(R.id.nextrow_switch);
	}

	private void initData() {
		// 设置头部那一条灰线
		if (nextRow_showTopline) {
			lineTopView.setVisibility(View.VISIBLE);
		} else {
			lineTopView.setVisibility(View.INVISIBLE);
		}
		// 设置底部线
		if (nextRow_showBottomline) {
			lineBottomView.setVisibility(View.VISIBLE);
		} else {
			lineBottomView.setVisibility(View.INVISIBLE);
		}
		// 设置底部线的左边偏移
		setMargins(lineBottomView, nextRow_bottomlineOffset, 0, 0, 0);
		// 设置左边的标题
		titleTV.setText(nextRow_title);
		// 设置左边图片
		if (nextRow_imgsrc != 0) {
			imgSrcDrawable = titleTV.getCompoundDrawables()[2];
			imgSrcDrawable = getResources().getDrawable(nextRow_imgsrc);
			// setCompoundDrawables does not size drawables itself, so the icon gets bounds at its
			// intrinsic size or it would not be drawn at a usable size.
			imgSrcDrawable.setBounds(0, 0, imgSrcDrawable.getIntrinsicWidth(),
					imgSrcDrawable.getIntrinsicHeight());
			titleTV.setCompoundDrawables(imgSrcDrawable, null, null, null);
		} else {
			// With no icon, all compound drawables from the layout are cleared, not just the left
			// one.
			titleTV.setCompoundDrawables(null, null, null, null);
		}

		// 处理右边的布局
		if (nextRow_showArrow) {
			// 显示右边箭头
			showRight(arrowIV);
		} else {
			// Reached only without the arrow option. The other options are tried in the order
			// detail, detail with arrow, switch, and only the first true one is shown, so
			// showDetail and showSwitch both true gives just the detail. If none is set, the
			// right-side views keep their layout visibility.
			if (nextRow_showDetail) {
				// 显示右边详情
				showRight(detailTV);
				// setDetail can swap the detail view for the arrow when the text is empty.
				setDetail(nextRow_detail);
			} else {
				if (nextRow_showDetailNext) {
					// 显示右边详情+箭头
					showRight(detailNextTV);
					setDetailNext(nextRow_detailNext);
				} else {
					if (nextRow_showSwitch) {
						// 显示右边开关
						showRight(switchCHK);
						// Set before initEvents attaches the listener, so the initial state does
						// not reach the switch listener.
						switchCHK.setChecked(nextRow_switchChecked);
					}
				}
			}
		}
		//是否可以被点击
		itemRL.setEnabled(nextRow_itemClickable);
	}

	private void initEvents() {
		itemRL.setOnClickListener(mClickListener);
		// Attached for every row, whether or not the switch is shown.
		switchCHK.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}

	/**
	 * Replaces all four margins when the view's params support margins, then requests a new
	 * layout; other params types are left unchanged. initData uses it to indent only the bottom
	 * line, which sets that line's other margins to 0.
	 */
	public void setMargins(View v, int l, int t, int r, int b) {
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}

	/**
	 * 隐藏右边所有view，只显示传进来的view
	 */
	public void showRight(View view) {
		// 右边所有view隐藏
		arrowIV.setVisibility(View.INVISIBLE);
		// INVISIBLE rather than GONE, so hidden accessories keep their space and the row's width
		// does not change.
		detailTV.setVisibility(View.INVISIBLE);
		detailNextTV.setVisibility(View.INVISIBLE);
		switchCHK.setVisibility(View.INVISIBLE);
		// 我们需要显示的右边view显示
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * 整行点击的监听器
	 */
	public interface NextRowViewListener {
		void onClickNext(NextRowView nextRowView);
	}

	/**
	 * 开关按钮的监听器
	 */
	public interface NextRowViewSwitchListener {
		void onSwitchSelected(NextRowView nextRowView);

		void onSwitchCancel(NextRowView nextRowView);
	}

	/**
	 * 设置整行点击的监听器
	 */
	public void setNextRowViewListener(NextRowViewListener nextRowViewListener) {
		this.nextRowViewListener = nextRowViewListener;
	}

	/**
	 * 设置开关按钮的监听器
	 */
	public void setNextRowViewSwitchListener(
			NextRowViewSwitchListener nextRowViewSwitchListener) {
		this.nextRowViewSwitchListener = nextRowViewSwitchListener;
	}

	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// 点击整行
			if (nextRowViewListener != null) {
				nextRowViewListener.onClickNext(nextRowView);
			}
		}
	};

	/**
	 * 设置详情内容
	 */
	public void setDetail(String detail) {
		// Non-empty text shows the detail view; otherwise only the arrow is shown, so an empty
		// string gives a plain arrow row.
		if(CheckDataVerify.isNotEmptyString(detail)){
			showRight(detailTV);
			// 字符串不为空
			detailTV.setText(detail);	
		}else{
			showRight(arrowIV);
		}
	}

	/**
	 * 设置详情+箭头 内容
	 */
	public void setDetailNext(String detailNext) {
		if(CheckDataVerify.isNotEmptyString(detailNext)){
			showRight(detailNextTV);
			// showRight has just hidden the arrow, so it is made visible again so that the text
			// and the arrow appear together.
			arrowIV.setVisibility(View.VISIBLE);
			// 字符串不为空
			detailNextTV.setText(detailNext);	
		}else{
			showRight(arrowIV);
		}
	}

	/**
	 * 获取标题View
	 */
	public TextView getTitleView() {
		// Gives callers the title view so they can change its text or drawables after
		// construction.
		return titleTV;
	}

	/**
	 * 是否选中开关
	 */
	public void setChecked(boolean checked) {
		// When the state actually changes, the switch listener receives onSwitchSelected or
		// onSwitchCancel, just as for a user toggle.
		switchCHK.setChecked(checked);
	}

	/**
	 * 获取开关按钮，当前状态
	 */
	public boolean isChecked() {
		return switchCHK.isChecked();
	}

}
