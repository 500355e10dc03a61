/*
 * Turns each CarEntity into a list row that shows its plate number and its amount in yuan, with a
 * top spacer on the first row only. getView reuses recycled rows through a ViewHolder kept in each
 * row's tag. The holder looks up each child view the first time it is asked for it and then keeps
 * it.
 */
package cn.peldalio.yuxianbao.ui.ucenter.mycar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.CarEntity;
import cn.peldalio.yuxianbao.util.DoubleUtils;

import java.util.ArrayList;

public class MycarAdapter extends ArrayAdapter<CarEntity> {

    private Context mContext;
    private Activity mActivity;

    public MycarAdapter(Context context, ArrayList<CarEntity> data) {
        // Resource id 0 is never inflated, because getView inflates the row layout itself.
        super(context, 0, data);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context is cast to Activity to reach its LayoutInflater, so the adapter must be
        // built with an Activity context.
        mActivity = (Activity) this.getContext();
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.activity_mycar_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarEntity vo = this.getItem(position);
        TextView redbagTV = holder.getRedbag();
        TextView ticketTV = holder.getTicket();
        View topMargin = holder.getTopMargin();
        // The spacer is set in both branches, because a recycled view from row 0 may arrive with
        // it still visible.
        if (position == 0) {
            topMargin.setVisibility(View.VISIBLE);
        } else {
            topMargin.setVisibility(View.GONE);
        }
        ticketTV.setText(vo.getPlatesNumber());
        // The amount goes through DoubleUtils.format0_00 and then has 元 appended.
        redbagTV.setText(DoubleUtils.format0_00(vo.getMoney()) + "元");
        return convertView;
    }

    /**
     * Holds a row's root view and fills each child field lazily. A field stays null until its
     * getter first runs.
     */
    class ViewHolder {
        View baseView;
        View topMargin;
        TextView redbag;
        TextView ticket;

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        public TextView getRedbag() {
            if (redbag == null) {
                redbag = (TextView) this.baseView.findViewById(R.id.mycar_item_redbag);
            }
            return redbag;
        }

        public TextView getTicket() {
            if (ticket == null) {
                ticket = (TextView) this.baseView.findViewById(R.id.mycar_item_ticket);
            }
            return ticket;
        }

        public View getTopMargin() {
            if (topMargin == null) {
                topMargin = this.baseView.findViewById(R.id.mycar_item_top_margin);
            }
            return topMargin;
        }
    }
}
