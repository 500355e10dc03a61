/*
 * Renders each order insurance row as an icon, a title and the premium prefixed with ￥. The title
 * and icon come from a SysInsurances map, keyed by insurance name, that StaticOrm loads once in
 * the constructor; its biz field picks one of five bundled drawables. Rows whose name is not in
 * the map show only the premium. ViewHolder looks up the row's views on first use and caches them
 * on the recycled view.
 */
package cn.peldalio.yuxianbao.ui.ucenter.myorder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.ForceEntity;
import cn.peldalio.yuxianbao.entity.OrderInsurancesEntity;
import cn.peldalio.yuxianbao.entity.SysInsurances;
import cn.peldalio.yuxianbao.orm.StaticOrm;
import cn.peldalio.yuxianbao.util.ImageLoaderUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class MyOrderInsureItemAdapter extends ArrayAdapter<OrderInsurancesEntity> {
    private Context mContext;
    private Activity mActivity;
    private ForceEntity forceEntity;
    /**
     * Keyed by OrderInsurancesEntity insurance name; when null, every row shows an empty title and
     * no icon.
     */
    private Map<String, SysInsurances> map;

    public MyOrderInsureItemAdapter(Context context, ArrayList<OrderInsurancesEntity> list) {
        // The resource id is 0 because getView inflates its own row layout.
        super(context, 0, list);
        mContext = context;
        map = StaticOrm.findInsurances();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // The adapter must be built with an Activity context, since it is cast here to reach the
        // layout inflater.
        mActivity = (Activity) getContext();
        ViewHolder holder;
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.activity_myorder_detail_insure_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderInsurancesEntity orderInsurances = getItem(position);

        ImageView icon = holder.getIcon();
        TextView title = holder.getTitle();
        TextView money = holder.getMoney();

        if (orderInsurances != null) {
            // Cleared first, so an item missing from the map shows no icon or title of another.
            icon.setImageDrawable(null);
            title.setText("");
            if (map != null) {
                ImageLoaderUtils.init();
                SysInsurances vo = map.get(orderInsurances.getInsuranceName());
                if (vo != null && vo.getBiz() != null) {
                    int res;
                    // The biz value picks the icon: primary gives 05, free gives 02, forcePremium
                    // gives 03, vehicleTaxPremium gives 04, and any other value gives 01.
                    if (vo.getBiz().equals("primary")) {
                        res = R.drawable.base_insure_icon_05;
                    } else if (vo.getBiz().equals("free")) {
                        res = R.drawable.base_insure_icon_02;
                    } else if (vo.getBiz().equals("forcePremium")) {
                        res = R.drawable.base_insure_icon_03;
                    } else if (vo.getBiz().equals("vehicleTaxPremium")) {
                        res = R.drawable.base_insure_icon_04;
                    } else {
                        res = R.drawable.base_insure_icon_01;
                    }
                    ImageLoader.getInstance().displayImage("drawable://" + res, icon);

                    title.setText(vo.getName());
                }
            }
            // The premium string is shown as stored, so "950.00" displays as ￥950.00.
            money.setText("￥" + orderInsurances.getPremium());
        }
        return convertView;
    }

    /**
     * Each getter calls findViewById only on its first use for a given row view and returns the
     * cached view after that.
     */
    class ViewHolder {
        View baseView;
        ImageView icon;
        TextView title;
        TextView money;

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        public ImageView getIcon() {
            if (icon == null) {
                this.icon = (ImageView) baseView.findViewById(R.id.activity_myorder_detail_insure_item_icon);
            }
            return icon;
        }

        public TextView getTitle() {
            if (title == null) {
                this.title = (TextView) baseView.findViewById(R.id.activity_myorder_detail_insure_item_title);
            }
            return title;
        }

        public TextView getMoney() {
            if (money == null) {
                this.money = (TextView) baseView.findViewById(R.id.activity_myorder_detail_insure_item_money);
            }
            return money;
        }
    }
}
