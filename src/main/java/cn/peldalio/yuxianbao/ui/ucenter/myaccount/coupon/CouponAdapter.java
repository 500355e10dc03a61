/*
 * Builds each coupon row of the list and reuses recycled row views through a holder stored in the
 * view's tag. The holder looks up each child view the first time it is asked for it and keeps it.
 * getView fills in the texts, then styles the whole row according to whether the coupon is
 * overdue.
 */
package cn.peldalio.yuxianbao.ui.ucenter.myaccount.coupon;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.CouponsEntity;

import java.util.ArrayList;

public class CouponAdapter extends ArrayAdapter<CouponsEntity> {
	private Context mContext;
	private Activity mActivity;

	public CouponAdapter(Context context, ArrayList<CouponsEntity> object) {
		// Passes 0 as the layout resource because getView inflates the row layout itself.
		super(context, 0, object);
		mContext = context;
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context must be an Activity because its layout inflater is used; any other Context
		// makes this cast throw.
		mActivity = (Activity) getContext();

		ViewHolder holder;
		// A new row gets a fresh holder saved in its tag, and a recycled row hands back the holder
		// that was made for it.
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.activity_coupon_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CouponsEntity vo = getItem(position);

		RelativeLayout box = holder.getBoxRl();
		TextView titleTV = holder.getTitle();
		TextView moneyTV = holder.getMoney();
		TextView detailTV = holder.getDetail();
		TextView dateTV = holder.getDate();
		View lineView = holder.getLine();
		ImageView overImg = holder.getOver();

		titleTV.setText(vo.getName());
		// Appending an empty string makes the amount a String, so setText shows it as text rather
		// than looking it up as a resource id.
		moneyTV.setText(vo.getMoney() + "");
		detailTV.setText(vo.getDetail());
		// Shows the validity prefix, then the create time, then the expiry date, with "至" joining
		// the two dates.
		dateTV.setText("有效期:" + vo.getCreateTime() + "至" + vo.getExpiryDate());

		// Both branches set every text color, the marker visibility and the background, because a
		// recycled row may still carry the other state's styling.
		if (vo.isOverdue()) {
			// 已经过期
			int color = 0XFFC8C8C8;
			overImg.setVisibility(View.VISIBLE);
			titleTV.setTextColor(color);
			moneyTV.setTextColor(color);
			detailTV.setTextColor(color);
			dateTV.setTextColor(color);
			lineView.setBackgroundColor(color);
			box.setBackgroundResource(R.drawable.coupon_bg_off);
		} else {
			int color = 0XFFF25858;
			// INVISIBLE rather than GONE keeps the marker's space, so active and overdue rows keep
			// the same layout.
			overImg.setVisibility(View.INVISIBLE);
			titleTV.setTextColor(color);
			moneyTV.setTextColor(color);
			lineView.setBackgroundColor(color);
			detailTV.setTextColor(0XFF666666);
			dateTV.setTextColor(0XFF666666);
			box.setBackgroundResource(R.drawable.coupon_bg_on);
		}
		return convertView;
	}

	/**
	 * Caches the child lookups for one row, and each getter calls findViewById only while its
	 * field is still null.
	 */
	class ViewHolder {
		View baseView;
		RelativeLayout boxRl;
		TextView title;
		TextView money;
		TextView detail;
		TextView date;
		View line;
		ImageView over;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public RelativeLayout getBoxRl() {
			if (boxRl == null) {
				boxRl = (RelativeLayout) baseView.findViewById(R.id.activity_coupon_item_box);
			}
			return boxRl;
		}

		public TextView getTitle() {
			if (title == null) {
				title = (TextView) baseView.findViewById(R.id.activity_coupon_item_title);
			}
			return title;
		}

		public TextView getMoney() {
			if (money == null) {
				money = (TextView) baseView.findViewById(R.id.activity_coupon_item_money);
			}
			return money;
		}

		public TextView getDetail() {
			if (detail == null) {
				detail = (TextView) baseView.findViewById(R.id.activity_coupon_item_description);
			}
			return detail;
		}

		public TextView getDate() {
			if (date == null) {
				date = (TextView) baseView.findViewById(R.id.activity_coupon_item_date);
			}
			return date;
		}

		public View getLine() {
			if (line == null) {
				line = baseView.findViewById(R.id.activity_coupon_item_line);
			}
			return line;
		}

		public ImageView getOver() {
			if (over == null) {
				over = (ImageView) baseView.findViewById(R.id.activity_coupon_item_over);
			}
			return over;
		}

	}
}
