/*
 * Binds message entries to rows showing creation time, title and content, with the title coloured
 * by read state. It extends ArrayAdapter over the list the fragments pass in, so they change that
 * list and call notifyDataSetChanged to update rows. Each recycled row keeps a ViewHolder in its
 * tag, which finds each TextView on first use and then reuses it.
 */
package cn.peldalio.yuxianbao.ui.ucenter.mymsg;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.MyMsgEntity;

import java.util.ArrayList;

public class MyMsgTempletFragmentAdapter extends ArrayAdapter<MyMsgEntity> {
    private Context mContext;
    private Activity mActivity;

    public MyMsgTempletFragmentAdapter(Context context, ArrayList<MyMsgEntity> listBean) {
        // Resource id 0 is never inflated, because getView is overridden and inflates its own row
        // layout.
        super(context, 0, listBean);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The adapter's context must be an Activity, or this cast throws ClassCastException; its
        // layout inflater builds new rows.
        mActivity = (Activity) getContext();
        ViewHolder holder;
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.fragment_mymsg_templet_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyMsgEntity vo = getItem(position);

        TextView dateTV = holder.getDate();
        TextView titleTV = holder.getTitle();
        TextView promptTV = holder.getPrompt();

        dateTV.setText(vo.getCreateTime());
        titleTV.setText(vo.getTitle());
        promptTV.setText(vo.getContent());

        // A read flag of 1 draws the title in opaque grey. Any other value draws it in opaque
        // black, which must be set every time because recycled rows keep their last colour.
        if (vo.getReadFlag() == 1) {
            titleTV.setTextColor(0xff898989);
        } else {
            titleTV.setTextColor(0xff000000);
        }

        return convertView;
    }

    class ViewHolder {

        TextView date;
        TextView title;
        TextView prompt;
        View baseView;

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        /**
         * Looks the view up on the first call only and caches it, so later binds of a recycled row
         * skip findViewById.
         */
        public TextView getDate() {
            if (date == null) {
                date = (TextView) baseView.findViewById(R.id.fragment_mymsg_templet_item_date);
            }
            return date;
        }

        public TextView getTitle() {
            if (title == null) {
                title = (TextView) baseView.findViewById(R.id.fragment_mymsg_templet_item_title);
            }
            return title;
        }

        public TextView getPrompt() {
            if (prompt == null) {
                prompt = (TextView) baseView.findViewById(R.id.fragment_mymsg_templet_item_prompt);
            }
            return prompt;
        }
    }
}
