/*
 * Draws each hot city as a text cell in the grid shown inside the first group of the city list.
 * Cells are recycled through a tagged ViewHolder. The superclass gets resource 0 because getView
 * inflates its own layout. The context must be an Activity, since getView casts getContext() to
 * one to reach its layout inflater, and any other context throws ClassCastException.
 */
package cn.peldalio.yuxianbao.ui.insure;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.InsureCityEntity;

import java.util.ArrayList;

/**
 * 热门城市adapter
 *
 */

public class InsureCityHotAdapter extends ArrayAdapter<InsureCityEntity>{
	private Activity mActivity;
	private Context mContext;
	public InsureCityHotAdapter(Context context, ArrayList<InsureCityEntity> objects) {
		super(context,0,objects);
		this.mContext=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		mActivity = (Activity) getContext();
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.activity_insure_city_item_child_hot_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InsureCityEntity vo = getItem(position);
		TextView nameTV = holder.getName();
		nameTV.setText(vo.getName());
		return convertView;
	}

	/**
	 * Finds the name view on first use and keeps it, so a recycled cell skips findViewById.
	 */
	class ViewHolder {
		TextView name;
		View baseView;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getName() {
			if (name == null) {
				name = (TextView) baseView
						.findViewById(R.id.activity_insure_city_item_child_hot_item_name);
			}
			return name;
		}
	}
}
