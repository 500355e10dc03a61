/*
 * Binds each Expect record to a list row showing its expected integration amount and stop day. It
 * uses the same scheme as the other list adapters: a ViewHolder is stored as the row's tag, and it
 * looks up and caches each TextView on first use.
 */
package cn.peldalio.yuxianbao.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.vo.Expect;

import java.util.ArrayList;

public class HomeExpectAdapter extends ArrayAdapter<Expect>{
	
	private Context mContext;
	private Activity mActivity;

	public HomeExpectAdapter(Context context, ArrayList<Expect> data) {
		super(context, 0, data);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The adapter's context must be an Activity because its layout inflater is used to create
		// rows.
		mActivity = (Activity) getContext();
		ViewHolder holder;
		// A new row is inflated and tagged with a fresh holder; a recycled row returns the holder
		// it already carries.
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.activity_home_yuqi_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Expect vo = getItem(position);

		TextView tvAmount = holder.getAmount();
		TextView tvDate = holder.getDate();
		
		// Concatenating with an empty string turns the amount into text before it is shown.
		tvAmount.setText(vo.getExpectedintegration()+"");
		tvDate.setText(vo.getStopday());

		return convertView;
	}

	/**
	 * Each getter runs findViewById only while its cached field is null, so a recycled row reuses
	 * the views it found on its first bind.
	 */
	class ViewHolder {
		View baseView;
		TextView amount;
		TextView date;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getAmount() {
			if(amount == null){
				amount = (TextView) baseView.findViewById(R.id.activity_home_yuqi_item_amount);
			}
			return amount;
		}

		public TextView getDate() {
			if(date == null){
				date = (TextView) baseView.findViewById(R.id.activity_home_yuqi_item_date);
			}
			return date;
		}

	}

}
