/*
 * Turns each IntegralWater record into one list row: getView inflates a row layout or reuses the
 * recycled one, and takes its child views from a ViewHolder kept in the row's tag. It then sets
 * the time, the type and a signed, coloured amount, and shades rows alternately by position. The
 * holder finds each child view on first request and keeps it, so a reused row needs neither
 * inflation nor repeated lookups.
 */
package cn.peldalio.yuxianbao.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.vo.IntegralWater;

import java.util.ArrayList;

public class PointsRecordsAdapter extends ArrayAdapter<IntegralWater> {
	private Context mContext;
	private Activity mActivity;

	public PointsRecordsAdapter(Context context, ArrayList<IntegralWater> list) {
		super(context, 0, list);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context given to the constructor must be an Activity, since its layout inflater is
		// used here; any other Context makes this cast throw ClassCastException.
		mActivity = (Activity) this.getContext();
		ViewHolder holder;
		if (null == convertView) {
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.activity_points_records_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		IntegralWater vo= getItem(position);
		TextView timeView=holder.getTimeView();
		TextView typeView= holder.getTypeView();
		TextView moneyView=holder.getMoneyView();
		LinearLayout  llytBox=holder.getLlytBox();
		timeView.setText(vo.getCreatetime());
		typeView.setText(vo.getIntegrationtype());
		// A minus value of 1 shows the amount with a plus sign in orange; every other value, 0
		// included, shows a minus sign in green, so an amount of 5 with minus 1 reads "+ 5元".
		if(vo.getMinus()==1){
			moneyView.setTextColor(0xFFFD6600);
			moneyView.setText("+ "+vo.getMoney()+"元");
		}else{
			moneyView.setTextColor(0xFF40B155);
			moneyView.setText("- "+vo.getMoney()+"元");
		}
		
		// Position 0 gets the lighter grey and position 1 the darker one, alternating down the
		// list.
		if(position%2==1){
			llytBox.setBackgroundColor(0xFFE5E5E5);
		}else{
			llytBox.setBackgroundColor(0xFFF2F2F2);
		}
		
		
		return convertView;
	}

	/**
	 * Each getter looks up its child view in baseView only on first call and then returns the kept
	 * reference for as long as the row is reused.
	 */
	class ViewHolder {
		View baseView;
		TextView timeView;
		TextView typeView;
		TextView moneyView;
		LinearLayout llytBox;
		
		public ViewHolder(View convertView) {
			this.baseView = convertView;
		}
	
		
		public LinearLayout getLlytBox() {
			if (llytBox == null) {
				llytBox = (LinearLayout) baseView
						.findViewById(R.id.activity_points_records_item_box);
			}
			return llytBox;
		}
		
		public TextView getTimeView() {
			if (timeView == null) {
				timeView = (TextView) baseView
						.findViewById(R.id.activity_points_records_item_a);
			}
			return timeView;
		}
		
		public TextView getTypeView() {
			if (typeView == null) {
				typeView= (TextView) baseView
						.findViewById(R.id.activity_points_records_item_b);
			}
			return typeView;
		}
		
		public TextView getMoneyView() {
			if (moneyView == null) {
				moneyView= (TextView) baseView
						.findViewById(R.id.activity_points_records_item_c);
			}
			return moneyView;
		}
	}

}
