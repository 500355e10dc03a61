/*
 * Renders the seven stop-day rows of StopActivity: each row shows a date label and a checkbox
 * whose text reads 停驶 when stopped and 开车 otherwise. One shared change listener reads the row
 * position from the checkbox tag and passes it to the StopAdapterListener, which owns updating the
 * data. The adapter itself never changes the entities.
 */
package cn.peldalio.yuxianbao.ui.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.StopDateEntity;

import java.util.ArrayList;

public class StopAdapter extends ArrayAdapter<StopDateEntity> {

	private Activity mActivity;
	private StopAdapterListener stopAdapterListener;

	public StopAdapter(Context context, ArrayList<StopDateEntity> list) {
		super(context, 0, list);
		mContext = context;
	}

	private Context mContext;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This cast requires the adapter to be created with an Activity context, since the layout
		// inflater comes from that Activity.
		mActivity = (Activity) getContext();
		ViewHolder viewHolder = null; // 布局
		// Recycled rows reuse their ViewHolder through the tag, so the views are only looked up
		// once per row view.
		if (null == convertView) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.activity_home_stop_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		StopDateEntity vo = getItem(position);// 一项

		TextView dateTV = viewHolder.getDate();
		// 停驶按钮
		CheckBox isStopCB = viewHolder.getIsStop();
		// The listener is attached and the tag is updated before setChecked, so when a recycled
		// row's state changes here, the callback already sees this row's position.
		isStopCB.setOnCheckedChangeListener(mChangeListener);
		// 将当前position存入tag中
		isStopCB.setTag(position);
		dateTV.setText(vo.getDate());

		if (vo.isStop()) {
			isStopCB.setChecked(true);
			isStopCB.setText("停驶");
		} else {
			isStopCB.setChecked(false);
			isStopCB.setText("开车");
		}

		return convertView;
	}

	class ViewHolder {

		TextView date;
		CheckBox isStop;
		View baseView;

		public ViewHolder(View view) {
			baseView = view;
		}

		/**
		 * Looks the view up lazily on first use and caches it for later calls on the same row.
		 */
		public TextView getDate() {
			if (null == date) {
				date = (TextView) baseView.findViewById(R.id.activity_home_stop_item_date);
			}
			return date;
		}

		public CheckBox getIsStop() {
			if (null == isStop) {
				isStop = (CheckBox) baseView.findViewById(R.id.activity_home_stop_item_is_stop);
			}
			return isStop;
		}
	}

	private CompoundButton.OnCheckedChangeListener mChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// 获得当前的position
			int selfPosition = (Integer) buttonView.getTag();
			// With no listener set, a toggle changes only the checkbox and leaves the entity and
			// the totals as they are.
			if (stopAdapterListener != null) {
				// 通知listener实现类回调，得到事务
				stopAdapterListener.checkBoxChanged(isChecked, selfPosition);
			}

		}

	};

	public void setStopAdapterListener(StopAdapterListener stopAdapterListener) {
		this.stopAdapterListener = stopAdapterListener;
	}

	public interface StopAdapterListener {
		void checkBoxChanged(boolean isChecked, int position);
	}

}
