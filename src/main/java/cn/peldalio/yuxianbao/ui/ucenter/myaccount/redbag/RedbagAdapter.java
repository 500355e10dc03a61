/*
 * Shows each ledger entry as a row with its type, time, plate and signed amount. ArrayAdapter
 * holds the list that RedbagActivity fills, and getView inflates its own row layout. A ViewHolder
 * stored in each row's tag finds the four text views lazily, once per row view.
 */
package cn.peldalio.yuxianbao.ui.ucenter.myaccount.redbag;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.RedbagEntity;
import cn.peldalio.yuxianbao.util.DoubleUtils;

import java.util.ArrayList;

/**
 *@功能：红包列表的适配器
 */
public class RedbagAdapter extends ArrayAdapter<RedbagEntity>{

	private Activity mActivity;
	private Context mContext;
	public RedbagAdapter(Context context,
			ArrayList<RedbagEntity> list) {
		// Resource 0 is passed because getView inflates activity_redbag_item itself rather than
		// letting ArrayAdapter do it.
		super(context, 0, list);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The context handed to the constructor must be an Activity; otherwise this cast throws
		// ClassCastException.
		mActivity = (Activity) getContext();
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.activity_redbag_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RedbagEntity vo = getItem(position);
		
		TextView typeTV = holder.getTypt();
		TextView dateTV = holder.getDate();
		TextView ticketTV = holder.getTicket();
		TextView amountTV = holder.getAmount();
		
		typeTV.setText(vo.getDesca());
		dateTV.setText(vo.getCreateTime());
		ticketTV.setText(vo.getPlatesNumber());
		// A positive income shows as "+" in green and a positive expenditure as "-" in red. When
		// both are positive, the expenditure is set last and is what shows.
		if(vo.getInCome() > 0){
			amountTV .setText("+ " + DoubleUtils.format0_00(vo.getInCome()));
			amountTV.setTextColor(0xFF6FB649);
		}
		if(vo.getExpenditure() > 0){
			amountTV .setText("- " + DoubleUtils.format0_00(vo.getExpenditure()));
			amountTV.setTextColor(0xFFFF3C14);
		}
		
		return convertView;
	}

	/**
	 * Each getter runs findViewById only on its first call and returns the cached view afterwards,
	 * so recycled rows skip the lookups.
	 */
	class ViewHolder {
		View baseView;
		TextView amount , date, ticket, typt;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}
		
		public TextView getAmount() {
			if (amount == null) {
				amount = (TextView) baseView.findViewById(R.id.redbag_item_amount);
			}
			return amount;
		}
		
		public TextView getTypt() {
			if (typt == null) {
				typt = (TextView) baseView.findViewById(R.id.redbag_item_type);
			}
			return typt;
		}
		
		public TextView getDate() {
			if (date == null) {
				date = (TextView) baseView.findViewById(R.id.redbag_item_date);
			}
			return date;
		}

		public TextView getTicket() {
			if (ticket == null) {
				ticket = (TextView) baseView.findViewById(R.id.redbag_item_ticket);
			}
			return ticket;
		}

	}
	
	
}
