/*
 * Renders one insurance line of an order: an icon, the insurance name and the premium. The entity
 * is passed to the two-argument constructor and stored before initView, which inflates the layout,
 * injects the views and fills them. The name and icon come from looking up the entity's insurance
 * value in the map from StaticOrm.findInsurances. The premium is set whenever an entity is
 * present, even when that lookup finds nothing.
 */
package cn.peldalio.yuxianbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.OrderInsurancesEntity;
import cn.peldalio.yuxianbao.entity.SysInsurances;
import cn.peldalio.yuxianbao.orm.StaticOrm;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class MyOrderItemView extends LinearLayout {
    @ViewInject(R.id.activity_myorder_detail_insure_item_icon)
    private ImageView iconImv;

    @ViewInject(R.id.activity_myorder_detail_insure_item_title)
    private TextView titleTv;

    @ViewInject(R.id.activity_myorder_detail_insure_item_money)
    private TextView moneyTv;


    private Context mContext;
    /**
     * Null with the one-argument and XML constructors; the inflated views then keep their layout
     * defaults.
     */
    private OrderInsurancesEntity orderInsurances;

    private BitmapUtils mBitmapUtils;

    public MyOrderItemView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public MyOrderItemView(Context context, OrderInsurancesEntity orderInsurances) {
        super(context);
        this.mContext = context;
        // Must be stored before initView, which passes it to updateInsuranceInfo.
        this.orderInsurances = orderInsurances;
        initView();
    }

    public MyOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        mBitmapUtils = new BitmapUtils(mContext);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.activity_myorder_detail_insure_item, this, true);
        ViewUtils.inject(this, view);
        updateInsuranceInfo(orderInsurances);
    }

    private void updateInsuranceInfo(OrderInsurancesEntity orderInsurances) {
        if (orderInsurances != null) {
            Map<String, SysInsurances> map = StaticOrm.findInsurances();
            if (map != null) {
                // The order entity holds only a key. The name and biz type come from the insurance
                // table that StaticOrm returns, and a missing map or key leaves the icon and title
                // as inflated.
                SysInsurances vo = map.get(orderInsurances.getInsuranceValue());
                if (vo != null) {
                    int res = 0;
                    // Every branch, including the final else, selects base_insure_icon_01, so the
                    // icon does not vary with the biz string.
                    if (vo.getBiz().equals("addition")) {
                        res = R.drawable.base_insure_icon_01;
                    } else if (vo.getBiz().equals("free")) {
                        res = R.drawable.base_insure_icon_01;
                    } else if (vo.getBiz().equals("force")) {
                        res = R.drawable.base_insure_icon_01;
                    } else if (vo.getBiz().equals("addition")) {
                        res = R.drawable.base_insure_icon_01;
                    } else {
                        res = R.drawable.base_insure_icon_01;
                    }

                    ImageLoader.getInstance().displayImage("drawable://" + res, iconImv);
                    titleTv.setText(vo.getName());
                }
            }
            // The premium is appended in its string form after the full-width yuan sign.
            moneyTv.setText("￥" + orderInsurances.getPremium());
        }

    }

}
