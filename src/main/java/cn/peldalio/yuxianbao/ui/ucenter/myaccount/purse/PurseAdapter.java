/*
 * Binds the wallet ledger rows held by PurseActivity's list. Each row shows the entry's
 * description, creation time, running balance and one signed amount. A ViewHolder stored in each
 * recycled view's tag caches its TextView lookups, so findViewById runs only once per view.
 */
package cn.peldalio.yuxianbao.ui.ucenter.myaccount.purse;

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

public class PurseAdapter extends ArrayAdapter<RedbagEntity>  {

	private Activity mActivity;
	private Context mContext;

	public PurseAdapter(Context context, ArrayList<RedbagEntity> list) {
		// Resource id 0 is never used for inflation, because getView inflates the row layout
		// itself.
		super(context, 0, list);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context given to the constructor must be an Activity, or this cast throws.
		mActivity = (Activity) getContext();
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.activity_purse_detail_item, null);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final RedbagEntity vo = getItem(position);
		TextView typeTV = holder.getTypt();
		TextView balanceTV = holder.getBalance();
		TextView dateTV = holder.getDate();
		TextView amountTV = holder.getAmount();
		
		typeTV.setText(vo.getDesca());
		dateTV.setText(vo.getCreateTime());
		balanceTV.setText("余额:"+DoubleUtils.format0_00(vo.getBalance()));
		
		// Income sets "+ amount" in one colour; a positive expenditure then overwrites it with "-
		// amount" in another colour. So an entry with income 5 and expenditure 3 shows the minus,
		// and one with income 5 and expenditure 0 shows the plus.
		if(vo.getInCome()>0){
			amountTV.setText("+ "+DoubleUtils.format0_00(vo.getInCome()));
			amountTV.setTextColor(0xff6fb649);
		}
		
		// A row whose income and expenditure are both zero shows no amount.
		if(vo.getInCome()<=0){
			amountTV.setText("");
		}
		if(vo.getExpenditure()>0){
			amountTV.setText("- "+DoubleUtils.format0_00(vo.getExpenditure()));
			amountTV.setTextColor(0xffff3c14);
		}
		
		return convertView;
	}

	/**
	 * Each getter looks up its TextView on the first call and returns the cached one afterwards.
	 */
	class ViewHolder {

		private View baseView;

		private TextView 
			amount,
			typt,
			date,
			balance;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		
		public TextView getAmount() {
			if (amount == null) {
				amount = (TextView) baseView.findViewById(R.id.purse_detail_item_amount);
			}
			return amount;
		}

		public TextView getTypt() {
			if (typt == null) {
				typt = (TextView) baseView.findViewById(R.id.purse_detail_item_type);
			}
			return  typt;
		}
		
		public TextView getDate() {
			if (date == null) {
				date = (TextView) baseView.findViewById(R.id.purse_detail_item_date);
			}
			return date;
		}

		public TextView getBalance() {
			if (balance == null) {
				balance = (TextView) baseView.findViewById(R.id.purse_detail_item_balance);
			}
			return balance;
		}
	}

}
