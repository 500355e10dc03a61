/*
 * Shows the selected plate prefix in a TextView and opens a new CarPlatePopupWindow from the
 * bottom of the screen when the text is tapped. Choosing an item copies its text into the view and
 * closes the popup. Only the two-argument constructor inflates the layout and injects the select
 * field and click handler.
 */
package cn.peldalio.yuxianbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.util.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class CarPlateView extends RelativeLayout {
	private Context mContext;
	private CarPlatePopupWindow popupWindow;
	/**
	 * Read only by selectClick and setPlate, so it controls those two and nothing else.
	 */
	private boolean enabled = true;// 可用标识，true：可用，false：不可用

	@ViewInject(R.id.carplate_select)
	private TextView select;

	public CarPlateView(Context context) {
		super(context);
		this.mContext = context;
	}

	public CarPlateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.veiw_carplate, this, true);
		ViewUtils.inject(this, view);
	}

	@OnClick(R.id.carplate_select)
	public void selectClick(View v) {
		if(enabled){
			// A new popup is built on every tap, and the previous one is not reused.
			initPopupWindow();
		}
	}

	public void initPopupWindow() {
		// The listener is attached after showAtLocation; this still works because selections only
		// arrive from later taps.
		popupWindow = new CarPlatePopupWindow(mContext);
		popupWindow.showAtLocation(select, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.setCarPlatePopupWindowListener(new CarPlatePopupWindow.CarPlatePopupWindowListener() {
			@Override
			public void onItemSelect(String plate) {
				select.setText(plate);
				popupWindow.dismiss();
			}
		});
	}

	public String getPlate() {
		// Returns the shown text with surrounding whitespace removed.
		return select.getText().toString().trim();
	}

	public void setPlate(String plate) {
		if(enabled){
			if(StringUtils.isNotEmpty(plate)){
				select.setText(plate);
			}else{
				// An empty or null plate falls back to "京". When the view is disabled, setPlate
				// changes nothing at all.
				select.setText("京");
			}
		}
	}

	/**
	 * Stores the flag only and does not call super, so the View's own enabled state stays as it
	 * was.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
