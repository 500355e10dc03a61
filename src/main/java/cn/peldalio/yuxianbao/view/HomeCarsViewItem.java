/*
 * Builds one page of the home car pager: either a car's expected income and plate number, or, with
 * no car, a parking prompt and the average daily income. Every constructor stores the context, and
 * the car when given, before initView, because initView inflates the item layout, injects the
 * views and fills them from carEntity. Clicking the item logs a stats event when a member is
 * logged in and opens StopActivity with the car passed as an extra.
 */
package cn.peldalio.yuxianbao.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.InComeCarEntity;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.ui.home.HomeActivity;
import cn.peldalio.yuxianbao.ui.home.StopActivity;
import cn.peldalio.yuxianbao.util.DoubleUtils;
import cn.peldalio.yuxianbao.util.TelephoneManager;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class HomeCarsViewItem extends LinearLayout {
    @ViewInject(R.id.activity_home_carsview_item_header)
    private TextView headerTv;

    @ViewInject(R.id.activity_home_carsview_item_amount)
    private TextView amountTv;

    @ViewInject(R.id.activity_home_carsview_item_ticket)
    private TextView ticketTv;

    @ViewInject(R.id.activity_home_carsview_item_bg)
    private ImageView boxIMV;

    private Context mContext;
    /**
     * Null for the placeholder page and for the one-argument and XML constructors; updateCarInfo
     * and itemClick both read it.
     */
    private InComeCarEntity carEntity;

    public HomeCarsViewItem(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public HomeCarsViewItem(Context context, InComeCarEntity carEntity) {
        super(context);
        this.mContext = context;
        // Must be set before initView, which renders from this field.
        this.carEntity = carEntity;
        initView();
    }

    public HomeCarsViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.activity_home_carsview_item, this, true);
        ViewUtils.inject(this, view);
        updateCarInfo(carEntity);
    }

    @OnClick(R.id.activity_home_carsview_item_click)
    public void itemClick(View v) {

        //判断是否登录
        if (MemberOrm.isLogin()) {
            // The event label joins the value of TelephoneManager.getEventsLable and the plate
            // number with a bar. Any exception, including the one thrown when carEntity is null,
            // is caught and printed so the activity still starts.
            try {
                StatService.onEvent(mContext, "stopped", "" + TelephoneManager.getEventsLable() + "|"
                        + carEntity.getPlateNumber());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(mContext, StopActivity.class);
        // On the placeholder page carEntity is null, so the extra under this key holds null.
        intent.putExtra("InComeCarEntity", carEntity);
        mContext.startActivity(intent);
    }

    private void updateCarInfo(InComeCarEntity carEntity) {
        if (carEntity == null) {
            headerTv.setText("");
            amountTv.setText("一键泊车");
            // When the static HomeActivity.homeEntity is null, a fixed 0.00 figure is shown
            // instead of the formatted average.
            if (HomeActivity.homeEntity != null) {
                ticketTv.setText("日均收益:" + DoubleUtils.format0_00(HomeActivity.homeEntity.getYesterdayaverage()) + "元");
            } else {
                ticketTv.setText("日均收益:0.00元");
            }
        } else {
            // Above zero, the label is shown with the formatted amount. At zero or below, for
            // example 0, the label is made INVISIBLE, so it keeps its space, and the parking
            // prompt replaces the amount.
            if (carEntity.getTomorrowexpected() > 0) {
                headerTv.setVisibility(View.VISIBLE);
                headerTv.setText("预期收益");
                if (amountTv != null) {
                    amountTv.setText(DoubleUtils.format0_00(carEntity.getTomorrowexpected()) + "元");
                }
            } else {
                headerTv.setVisibility(View.INVISIBLE);
                if (amountTv != null) {
                    amountTv.setText("一键泊车");
                }
            }
            if (ticketTv != null) {
                // The plate number takes the place that shows the average income on the
                // placeholder page.
                ticketTv.setText(carEntity.getPlateNumber());
            }
        }

    }

}
