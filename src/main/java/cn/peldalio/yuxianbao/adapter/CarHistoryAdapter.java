/*
 * Binds each CarHistory record to a list row showing plate, contact, phone and price. Rows are
 * reused: a new row gets a ViewHolder stored as its tag, and a recycled row hands back that same
 * holder. The holder looks up each TextView on first use and caches it, so later binds of a
 * recycled row skip the lookups.
 */
package cn.peldalio.yuxianbao.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.vo.CarHistory;

import java.util.ArrayList;

public class CarHistoryAdapter extends ArrayAdapter<CarHistory>{
	
	private Context mContext;
	private Activity mActivity;

	/**
	 * The layout id passed up is 0 because getView inflates rows itself; the superclass only holds
	 * the list and serves getItem.
	 */
	public CarHistoryAdapter(Context context, ArrayList<CarHistory> data) {
		super(context, 0, data);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The adapter's context must be an Activity because its layout inflater is used; any other
		// Context fails this cast with a ClassCastException.
		mActivity = (Activity) getContext();
		ViewHolder holder;
		// A null convertView means there is no recycled row, so one is inflated and tagged with a
		// new holder; a recycled row already carries its holder.
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.activity_car_history_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CarHistory vo = getItem(position);

		TextView tvTicket = holder.getTicket();
		TextView tvContact = holder.getContact();
		TextView tvPhone = holder.getPhone();
		TextView tvTotalPrice = holder.getTotalPrice();
		
		// A null or empty ticket falls back to fixed text saying the new car has no plate yet, so
		// the field is never left blank.
		if(vo.getTicket() != null && !vo.getTicket().equals("")){
			tvTicket.setText(vo.getTicket());
		}else{
			tvTicket.setText("新车未上牌");
		}
		tvContact.setText("联  系  人 : "+vo.getContact());
		tvPhone.setText("联系电话 : "+vo.getPhone());
		// The price is shown as the raw value followed by the 万 unit, with no formatting or
		// rounding.
		tvTotalPrice.setText("车辆价格 : "+vo.getTotalprice()+"万");

		return convertView;
	}

	/**
	 * Each getter calls findViewById only while its field is still null, then returns the cached
	 * view for every later bind of this row.
	 */
	class ViewHolder {
		View baseView;
		TextView ticket;
		TextView contact;
		TextView phone;
		TextView totalPrice;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getTicket() {
			if(ticket == null){
				ticket = (TextView) baseView.findViewById(R.id.activity_car_history_item_ticket);
			}
			return ticket;
		}

		public TextView getContact() {
			if(contact == null){
				contact = (TextView) baseView.findViewById(R.id.activity_car_history_item_contact);
			}
			return contact;
		}

		public TextView getPhone() {
			if(phone == null){
				phone = (TextView) baseView.findViewById(R.id.activity_car_history_item_phone);
			}
			return phone;
		}

		public TextView getTotalPrice() {
			if(totalPrice == null){
				totalPrice = (TextView) baseView.findViewById(R.id.activity_car_history_item_total_price);
			}
			return totalPrice;
		}

	}

}
