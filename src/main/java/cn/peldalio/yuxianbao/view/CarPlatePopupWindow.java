/*
 * Bottom popup that lists licence-plate prefixes from R.array.carPlateValues in a grid. A tapped
 * item's text is reported through CarPlatePopupWindowListener. A touch released above the grid
 * closes the popup. The popup is full width, wraps its content height, takes focus, and has a
 * transparent background so only the inflated panel shows.
 */
package cn.peldalio.yuxianbao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.util.DebugUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CarPlatePopupWindow extends PopupWindow {
	/*** FIELD ***/
	private Context mContext;
	private View mPanelView;
	/**
	 * Holds the adapter's data. getItems refills this same list, so a click position maps directly
	 * to items.get(position).
	 */
	private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

	/*** LISTENER ***/
	private CarPlatePopupWindowListener carPlatePopupWindowListener;

	/*** VIEW ***/
	private GridView gridView;

	public CarPlatePopupWindow(Context context) {
		super(context);
		this.mContext = context;

		// 初始化panel视图
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPanelView = inflater.inflate(R.layout.veiw_carplate_panel, null);

		// 初始化gridview，并设置监听
		gridView = (GridView) mPanelView.findViewById(R.id.carplate_gridview);

		SimpleAdapter adapter = new SimpleAdapter(mContext, getItems(), R.layout.veiw_carplate_panel_item, new String[] { "value" },
				new int[] { R.id.carplate_item_value });
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps made before a listener is set are ignored.
				if (carPlatePopupWindowListener != null) {
					carPlatePopupWindowListener.onItemSelect(items.get(position).get("value"));
				}
			}
		});

		DebugUtil.i("CarPlatePopupWindow", "CarPlatePopupWindow");
		// 设置popupwindow视图外部点击监听，将视图中的gridview最上端高度设为内部监听
		mPanelView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The grid's top edge and the touch Y are both measured relative to the panel.
				// Releasing above the grid, in the panel's top area, dismisses the popup.
				int height = mPanelView.findViewById(R.id.carplate_gridview).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch on the panel itself is consumed, whether or not it dismissed the
				// popup.
				return true;
			}
		});

		// 将视图设置给popupwindow
		this.setContentView(mPanelView);

		// 设置popupwindow基本状态参数
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(android.R.style.Animation);

		// 设置popupwindow背景色为透明
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private ArrayList<HashMap<String, String>> getItems() {
		// Cleared first so a second call does not append a duplicate set of values.
		items.clear();
		String[] values = mContext.getResources().getStringArray(R.array.carPlateValues);
		for (String value : values) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("value", value);
			items.add(map);
		}
		return items;
	}


	public void setCarPlatePopupWindowListener(CarPlatePopupWindowListener carPlatePopupWindowListener) {
		this.carPlatePopupWindowListener = carPlatePopupWindowListener;
	}

	/**
	 * Callback for a chosen prefix; it receives the item's "value" string unchanged.
	 */
	public interface CarPlatePopupWindowListener {
		public abstract void onItemSelect(String plate);
	}
}
