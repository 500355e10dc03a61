/*
 * Shows a drop-down list of the member's incoming cars, each row with a plate number and car id,
 * under a title TextView whose right-hand arrow it switches between down and right. The
 * constructor copies the car entities into the items maps, binds them through a SimpleAdapter, and
 * sets up the popup as full-width, focusable and transparent. Tapping a row reports its position,
 * parsed car id and plate number to the optional listener, and a touch released above the list
 * dismisses the popup. dismiss and showAsDropDown are overridden so the title arrow follows the
 * popup as it opens and closes.
 */
package cn.peldalio.yuxianbao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.InComeCarEntity;
import cn.peldalio.yuxianbao.util.DebugUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 在首页一键停车中的弹出浮动框类
 */
public class StopCarPopupWindow extends PopupWindow {

	private ListView listView;
	private Context mContext;
	private TextView titleTV;
	private View mPanelView;
	/**
	 * Adapter rows with the keys number and carid. They are rebuilt only by getItems and read back
	 * by position in the click handler.
	 */
	private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

	private ArrayList<InComeCarEntity> inComeCarEntities;

	private StopCarPopupWindowListener stopCarPopupWindowListener;

	/**
	 * 
	 * @param context
	 *            上下文 从哪里得到弹出浮动框
	 * @param titleTV
	 *            动态控制上下箭头
	 * @param inComeCarEntities
	 *            将数据传入到此页面中
	 */
	public StopCarPopupWindow(Context context, TextView titleTV,
			ArrayList<InComeCarEntity> inComeCarEntities) {
		super(context);
		this.mContext = context;
		this.inComeCarEntities = inComeCarEntities;
		// titleTV must be set before the setTitleDrawableRes call at the end of the constructor,
		// which turns the arrow down before the popup is even shown.
		this.titleTV = titleTV;
		// 获得布局初始化
		mPanelView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.veiw_stopcar_panel, null);
		listView = (ListView) mPanelView
				.findViewById(R.id.veiw_stopcar_panel_listview);
		// The from and to arrays pair the number key with the number TextView and carid with the
		// carid TextView in each item row.
		SimpleAdapter adapter = new SimpleAdapter(mContext, getItems(),
				R.layout.veiw_stopcar_panel_item, new String[] { "number",
						"carid" }, new int[] {
						R.id.veiw_stopcar_panel_item_number,
						R.id.veiw_stopcar_panel_item_carid });
		//默认传数据
		listView.setAdapter(adapter);
		           //点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions index items, which follow inComeCarEntities in order. carid was stored
				// as a decimal string, so parseInt turns it back: car id 42 is stored as "42" and
				// comes back as 42.
				if (stopCarPopupWindowListener != null) {
					                        //传回位置、车辆Id和车牌
					stopCarPopupWindowListener.onItemSelect(position, Integer
							.parseInt(items.get(position).get("carid")), items
							.get(position).get("number"));
				}
			}
		});
		DebugUtil.i("StopCarPopupWindow", "StopCarPopupWindow");
		// 设置子view
		this.setContentView(mPanelView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, together with the non-null transparent background set below, lets the popup
		// handle the back key and close on outside touches.
		this.setFocusable(true);
		// 设置动画
		this.setAnimationStyle(android.R.style.Animation);
		// 设置背景
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 点击列表上方区域时关闭弹出框,并拦截触摸事件
		mPanelView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The list's top edge in the panel's coordinates. A release above it, for example
				// y 30 with the list top at 120, dismisses the popup.
				int height = mPanelView.findViewById(R.id.veiw_stopcar_panel_listview).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						StopCarPopupWindow.this.dismiss();
					}
				}
				// Returning true consumes every touch on the panel, including those that do not
				// dismiss.
				return true;
			}
		});
		// 设置图片
		setTitleDrawableRes(true);
	}

	/**
	 * 释放该PopupWindow
	 */
	@Override
	public void dismiss() {
		// The arrow is turned back to point right before the window is dismissed.
		setTitleDrawableRes(false);
		super.dismiss();
	}

	/**
	 * 在某控件下方显示
	 * 
	 * @param anchor
	 */
	@Override
	public void showAsDropDown(View anchor) {
		setTitleDrawableRes(true);
		super.showAsDropDown(anchor);
	}

	/**
	 * 当调用下拉框或收回下拉框的时候,改变图片
	 * 
	 * @param isShow
	 */
	private void setTitleDrawableRes(boolean isShow) {
		int resId = 0;
		if (isShow) {
			// true gives the down arrow for an open list, false the right arrow for a closed one.
			resId = R.drawable.base_arrow_3_down;
		} else {
			resId = R.drawable.base_arrow_3_right;
		}
		Drawable drawable = titleTV.getCompoundDrawables()[2];
		drawable = mContext.getResources().getDrawable(resId);

		// Only the drawable chosen here is used. It gets explicit bounds at its intrinsic size,
		// because setCompoundDrawables does not size drawables itself.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		/**
		 * CompoundDrawables显示顺序：0:左侧、1:顶部、2：右侧、3:底部
		 */
		titleTV.setCompoundDrawables(titleTV.getCompoundDrawables()[0],
				titleTV.getCompoundDrawables()[1], drawable,
				titleTV.getCompoundDrawables()[3]);
	}

	/**
	 * 将车辆车牌 和车辆Id 放入到hashmap中
	 */
	private ArrayList<HashMap<String, String>> getItems() {
		// Clearing first stops repeated calls from duplicating rows; a null car list gives an
		// empty list.
		items.clear();
		if (inComeCarEntities != null) {
			for (InComeCarEntity vo : inComeCarEntities) {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("number", vo.getPlateNumber());
				item.put("carid", vo.getCarid() + "");
				items.add(item);
			}
		}
		return items;
	}

	public void setStopCarPopupWindowListener(
			StopCarPopupWindowListener stopCarPopupWindowListener) {
		this.stopCarPopupWindowListener = stopCarPopupWindowListener;
	}

	public interface StopCarPopupWindowListener {
		/**
		 * Receives the tapped row's position, its car id parsed to an int, and its plate number.
		 */
		public void onItemSelect(int position, int carid, String plateNumber);
	}
}
