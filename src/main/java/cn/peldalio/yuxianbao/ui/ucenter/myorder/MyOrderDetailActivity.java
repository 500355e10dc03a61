/*
 * Shows the details of one insurance order, which arrives as a serialized OrderEntity in the
 * launching Intent under the class's simple name. initView reads that order and binds the layout;
 * initDate then fills the status, buttons, provider, premium rows, car, people, address and
 * amounts from it, so initView has to run first. The ok button either asks the server for a
 * payment URL and opens the web pay screen (new orders) or opens UploadPolicyActivity (other
 * orders), while cancel posts an update request for the order. The static needClose flag lets this
 * screen close itself on resume and ask the order list to refresh.
 */
package cn.peldalio.yuxianbao.ui.ucenter.myorder;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.CarEntity;
import cn.peldalio.yuxianbao.entity.ForceEntity;
import cn.peldalio.yuxianbao.entity.OrderEntity;
import cn.peldalio.yuxianbao.entity.OrderInsurancesEntity;
import cn.peldalio.yuxianbao.entity.SysProviders;
import cn.peldalio.yuxianbao.entity.TotalPremiumEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.parser.OrderParser;
import cn.peldalio.yuxianbao.receiver.ToastMessageReceiver;
import cn.peldalio.yuxianbao.request.OrderRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.ui.insure.InsureWebPayActivity;
import cn.peldalio.yuxianbao.util.DoubleUtils;
import cn.peldalio.yuxianbao.util.XUtilsImageLoader;
import cn.peldalio.yuxianbao.view.FullShowListView;
import cn.peldalio.yuxianbao.view.HeaderView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderDetailActivity extends BaseActivity {
    public static final String TAG = MyOrderDetailActivity.class.getSimpleName();

    /**
     * Public and static, so it can be set without a reference to this activity; onResume reads it,
     * finishes the screen and resets it to false, so only one instance is closed per setting.
     */
    public static boolean needClose = false;

    /**
     * Order read from the Intent extra keyed by TAG; when the extra is absent this is null and
     * initDate leaves every view as the layout defines it.
     */
    private OrderEntity vo;

    /**
     * Handed to the ArrayAdapter, which keeps this same list, so rows added here appear once
     * notifyDataSetChanged is called.
     */
    private ArrayList<OrderInsurancesEntity> insureList = new ArrayList<OrderInsurancesEntity>();

    private MyOrderInsureItemAdapter insureAdapter;

    @ViewInject(R.id.activity_myorder_detail_order_id)
    private TextView orderId;

    @ViewInject(R.id.activity_myorder_detail_order_status)
    private TextView orderStatus;

    @ViewInject(R.id.activity_myorder_detail_insure_icon)
    private ImageView insureIcon;

    @ViewInject(R.id.activity_myorder_detail_insure_name)
    private TextView insureName;

    @ViewInject(R.id.activity_myorder_detail_order_item_car_applicant)
    private TextView applicant;

    @ViewInject(R.id.activity_myorder_detail_order_item_car_insured)
    private TextView insured;

    @ViewInject(R.id.activity_myorder_detail_order_item_car_bizBeginDate)
    private TextView bizBeginDate;

    @ViewInject(R.id.activity_myorder_detail_order_item_car_forceBeginDate)
    private TextView forceBeginDate;

    @ViewInject(R.id.activity_myorder_detail_order_item_car_createTime)
    private TextView createTime;

    @ViewInject(R.id.activity_myorder_detail_order_money)
    private TextView money;

    @ViewInject(R.id.activity_myorder_detail_bottombox)
    private LinearLayout bottomBox;

    @ViewInject(R.id.activity_myorder_detail_order_insure_box)
    private FullShowListView insureFullListView;

    @ViewInject(R.id.activity_myorder_detail_order_item_car_number)
    private TextView carNumber;

    @ViewInject(R.id.activity_myorder_detail_order_item_car_ownerName)
    private TextView ownerName;

    @ViewInject(R.id.activity_myorder_detail_order_item_car_ownerCard)
    private TextView ownerCard;

    @ViewInject(R.id.activity_myorder_detail_order_item_car_vehicleLdentificationNumber)
    private TextView vehicleLdentificationNumber;

    @ViewInject(R.id.activity_myorder_detail_order_item_car_registerTime)
    private TextView registerTime;

    @ViewInject(R.id.activity_myorder_detail_order_item_car_brandType)
    private TextView brandType;

    @ViewInject(R.id.activity_myorder_detail_order_item_car_brandDescription)
    private TextView brandDescription;

    @ViewInject(R.id.activity_myorder_detail_order_item_car_engineNumber)
    private TextView engineNumber;

    @ViewInject(R.id.activity_myorder_detail_order_item_car_commonArea)
    private TextView commonArea;

    @ViewInject(R.id.activity_myorder_detail_order_item_car_transferDate)
    private TextView transferDate;

    @ViewInject(R.id.activity_myorder_detail_ok)
    private TextView ok;

    @ViewInject(R.id.activity_myorder_detail_cancel)
    private TextView cancel;

    /**
     * Created on the main thread in initDate, so the premium rows are built in a later main-loop
     * turn rather than inline.
     */
    private Handler insureListHandler;
    private XUtilsImageLoader mXUtilsImageLoader;

    @ViewInject(R.id.activity_myorder_detail_order_item_car_addresseeName)
    private TextView addresseeName;

    @ViewInject(R.id.activity_myorder_detail_order_item_car_addresseeMobile)
    private TextView addresseeMobile;

    @ViewInject(R.id.activity_myorder_detail_order_item_car_addresseeDetails)
    private TextView addresseeDetails;

    @ViewInject(R.id.activity_myorder_detail_order_item_car_totalPremium)
    private TextView totalPremium;

    @ViewInject(R.id.activity_myorder_detail_order_item_car_useRedAmount)
    private TextView useRedAmount;

    @ViewInject(R.id.activity_myorder_detail_order_item_car_useAmount)
    private TextView useAmount;

    /** 自定义头部View */
    @ViewInject(R.id.headerview)
    private HeaderView mHeaderView;

    /** Header 点击事件监听器 */
    private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {

        @Override
        public void onRightClickListener() {
        }

        @Override
        public void onLeftClickListener() {
            MyOrderDetailActivity.this.finish();
        }
    };

    public void initView() {
        vo = (OrderEntity) getIntent().getSerializableExtra(TAG);
        setContentView(R.layout.activity_myorder_detail);
        ViewUtils.inject(this);
        // 初始化
        mHeaderView = (HeaderView) findViewById(R.id.headerview);
        // The left header icon is the back arrow, and its click finishes the activity through
        // mHeaderListener.
        mHeaderView.init(R.string.myorderActivity_title, R.drawable.base_icon_back, 0);
        mHeaderView.setHeaderListener(mHeaderListener);
        mXUtilsImageLoader = new XUtilsImageLoader(mContext);

    }

    /**
     * Status text and button visibility depend on two things, isNeworder and the numeric order
     * state. For new orders: 1 submitted (pay), 3 cancelled, 6 paid, 7 payment failed (pay again),
     * 8 payment error (pay again), and any other code hides both buttons and leaves the status
     * text alone. For other orders: 1 submitted (confirm issuance), 2 policy number pending
     * review, 3 cancelled, 4 rejected (resubmit), 5 issued, and any other code changes nothing.
     * bottomBox is only toggled in the second group.
     */
    @Override
    public void initDate() {
        if (vo != null) {

            if (vo.isNeworder()) {
                if (vo.getOrderState() == 1) {
                    orderStatus.setText("提交成功");
                    ok.setText("支付");
                    ok.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.VISIBLE);
                } else if (vo.getOrderState() == 3) {
                    orderStatus.setText("已取消");
                    ok.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
                } else if (vo.getOrderState() == 6) {
                    orderStatus.setText("支付成功");
                    ok.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
                } else if (vo.getOrderState() == 7) {
                    orderStatus.setText("支付失败");
                    ok.setText("重新支付");
                    ok.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.VISIBLE);
                } else if (vo.getOrderState() == 8) {
                    orderStatus.setText("支付异常");
                    ok.setText("重新支付");
                    ok.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    ok.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
                }
            } else {
                if (vo.getOrderState() == 1) {
                    orderStatus.setText("提交成功");
                    ok.setText("确认出单");
                    ok.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.VISIBLE);
                    bottomBox.setVisibility(View.VISIBLE);
                } else if (vo.getOrderState() == 2) {
                    orderStatus.setText("保单号待审核");
                    ok.setText("查看保单号");
                    ok.setVisibility(View.VISIBLE);

                    cancel.setVisibility(View.GONE);
                    bottomBox.setVisibility(View.VISIBLE);
                } else if (vo.getOrderState() == 3) {
                    orderStatus.setText("已取消");
                    ok.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
                    bottomBox.setVisibility(View.GONE);
                } else if (vo.getOrderState() == 4) {
                    orderStatus.setText("审核未通过");
                    ok.setText("重新提交");
                    ok.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.GONE);
                    bottomBox.setVisibility(View.VISIBLE);
                } else if (vo.getOrderState() == 5) {
                    orderStatus.setText("出单成功");
                    ok.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
                    bottomBox.setVisibility(View.GONE);
                }
            }

            ok.setOnClickListener(new View.OnClickListener() { // ok 按钮的事件

                        public void onClick(View arg0) {
                            // The state is read at click time from vo, the same value used to
                            // choose the label above.
                            int orderState = vo.getOrderState();
                            if (vo.isNeworder()) {
                                // Only states 1, 7 and 8 request a payment URL, and these are the
                                // new-order states that show the button; in any other state the
                                // click does nothing.
                                if (orderState == 1 || orderState == 7 || orderState == 8) {
                                    getPayUrl(vo.getOrderId());
                                }
                            } else {
                                // The visible ok states here (1, 2 and 4) all open
                                // UploadPolicyActivity with the order id and state, and only state
                                // 2 also carries the existing bizOrderNo.
                                Intent intent = new Intent(mContext, UploadPolicyActivity.class);
                                intent.putExtra("orderid", vo.getOrderId());
                                intent.putExtra("orderState", vo.getOrderState());
                                if (orderState == 2) {
                                    intent.putExtra("bizOrderNo", vo.getBizOrderNo());
                                }
                                mContext.startActivity(intent);
                            }
                        }
                    });

            cancel.setOnClickListener(new View.OnClickListener() { // cancel 按钮的事件

                        public void onClick(View arg0) {
                            // The order id is sent as it is, in whatever state left the cancel
                            // button visible.
                            MyOrderDetailActivity.this.cancelOrder(vo.getOrderId());
                        }
                    });

            orderId.setText(vo.getOrderId());
            SysProviders sysProviders = vo.getSysProviders();
            // Without a provider, the icon and name keep their layout values.
            if (sysProviders != null) {

                mXUtilsImageLoader.display(insureIcon, sysProviders.getLogo());
                insureName.setText(sysProviders.getName());
            }

            // Premium rows are built only when the order has rsInsuraces; otherwise the list stays
            // empty and no adapter is attached.
            if (vo.getRsInsuraces() != null) {
                // 初始化保险列表适配器
                insureAdapter = new MyOrderInsureItemAdapter(mContext, insureList);
                insureFullListView.setAdapter(insureAdapter);
                // The list is cleared before the handler fills it, so the rows come only from this
                // order.
                insureList.clear();
                // A Handler built with no looper argument binds to the current thread's looper,
                // which is the main thread here, so handleMessage runs on the UI thread once
                // initDate has returned.
                insureListHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        ArrayList<OrderInsurancesEntity> orderArrayList = OrderParser.init().getOrderInsurances(vo.getRsInsuraces());
                        if (orderArrayList != null) {
                            for (int i = 0; i < orderArrayList.size(); i++) {
                                double premium = 0;
                                try {
                                    // A premium that is not a number is logged and counts as 0, so
                                    // its row is dropped. For example, "abc" and "0" are skipped,
                                    // while "120.50" is kept.
                                    premium = Double.parseDouble(orderArrayList.get(i).getPremium());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                if (premium > 0)
                                    insureList.add(orderArrayList.get(i));
                            }
                        }
                        ForceEntity forceEntity = OrderParser.init().getForce(vo.getRsInsuraces());
                        // Each row is shown when its own amount is positive.
                        if (forceEntity != null) {
                            OrderInsurancesEntity forceOrder = new OrderInsurancesEntity();

                            if (forceEntity.getVehicleTaxPremium() > 0) {

                                // The force amounts are scaled by 0.01 before formatting, so a
                                // value of 95000 becomes 950.0.
                                String vehicleTaxPremiumStr = DoubleUtils.format0_00(forceEntity.getVehicleTaxPremium() * 0.01);

                                // These fixed names are the keys the adapter looks up in its
                                // SysInsurances map, so the tax and compulsory rows get an icon
                                // and title only if that map has them.
                                forceOrder.setInsuranceName("vehicleTaxPremium");
                                forceOrder.setPremium(vehicleTaxPremiumStr);
                                insureList.add(forceOrder);
                            }
                            if (forceEntity.getForcePremium() > 0) {
                                String forcePremiumStr = DoubleUtils.format0_00(forceEntity.getForcePremium() * 0.01);
                                OrderInsurancesEntity forcePremiumOrder = new OrderInsurancesEntity();
                                forcePremiumOrder.setInsuranceName("forcePremium");
                                forcePremiumOrder.setPremium(forcePremiumStr);

                                insureList.add(forcePremiumOrder);
                            }
                        }

                        // Called once, after all additions, so the list redraws a single time with
                        // the filtered rows and the force rows.
                        insureAdapter.notifyDataSetChanged();
                    }
                };
                // The what value is ignored by handleMessage; the message only triggers the
                // deferred fill.
                insureListHandler.sendEmptyMessage(0);
            }

            // Without a car entity, all the car fields keep their layout text.
            CarEntity car = vo.getMemberCar();
            if (car != null) {
                carNumber.setText(car.getPlatesNumber());
                ownerName.setText(car.getOwnerName());
                ownerCard.setText(car.getOwnerCard());
                vehicleLdentificationNumber.setText(car.getVehicleLdentificationNumber());
                registerTime.setText(car.getRegisterTime());
                brandType.setText(car.getBrandType());
                brandDescription.setText(car.getBrandDescription());
                engineNumber.setText(car.getEngineNumber());
                commonArea.setText(car.getCommonArea());
                transferDate.setText(car.getTransferDate());
            }
            bizBeginDate.setText(vo.getBizBeginDate());
            forceBeginDate.setText(vo.getForceBeginDate());
            // A null applicant, insured or addressee value is skipped, leaving the layout's text.
            if (vo.getApplicant() != null) {
                if (vo.getApplicant().getName() != null)
                    applicant.setText(vo.getApplicant().getName());

            }
            if (vo.getInsured() != null) {
                if (vo.getInsured().getName() != null)
                    insured.setText(vo.getInsured().getName());

            }

            if (vo.getAddresseeName() != null) addresseeName.setText(vo.getAddresseeName());

            if (vo.getAddresseeMobile() != null) addresseeMobile.setText(vo.getAddresseeMobile());

            // Province, city and details are joined with no separator, and null parts are skipped;
            // if all three are null the view shows an empty string.
            try {

                String addressStr = "";

                if (vo.getProvinceName() != null) addressStr = addressStr

                + vo.getProvinceName();

                if (vo.getCityName() != null) addressStr = addressStr

                + vo.getCityName();

                if (vo.getAddresseeDetails() != null) addressStr = addressStr

                + vo.getAddresseeDetails();

                addresseeDetails.setText(addressStr);

            } catch (Exception e) {

                e.printStackTrace();

            }

            if (vo.getRsInsuraces() != null) {
                // The total is stored in hundredths like the force amounts: 123456 × 0.01 gives
                // 1234.56, shown in both money and totalPremium. A missing list or total shows
                // ￥0.00.
                TotalPremiumEntity totalPremiumEntity = OrderParser.init().getTotalPremium(vo.getRsInsuraces());

                if (totalPremiumEntity != null) {
                    String totalStr = DoubleUtils.format0_00(totalPremiumEntity.getTotalPremium() * 0.01);
                    money.setText("￥" + totalStr);
                    totalPremium.setText("￥" + totalStr);
                } else {
                    money.setText("￥0.00");
                    totalPremium.setText("￥0.00");
                }
            } else {
                money.setText("￥0.00");
                totalPremium.setText("￥0.00");
            }

            // Unlike the premiums, the red-envelope and balance amounts are formatted with no 0.01
            // scaling.
            if (vo.getUseRedAmount() != null) {

                useRedAmount.setText("￥" + DoubleUtils.format0_00(vo.getUseRedAmount()));

            } else {
                useRedAmount.setText("￥0.00");
            }

            if (vo.getUseAmount() != null) {
                useAmount.setText("￥" + DoubleUtils.format0_00(vo.getUseAmount()));

            } else {

                useAmount.setText("￥0.00");
            }

            if (vo.getCreateTime() != null) {
                // The creation time is prefixed with "下单时间：" (order time); when it is null the
                // view keeps its layout text.
                createTime.setText("下单时间：" + vo.getCreateTime());
            }

        }
    }

    /**
     * Left empty because both click listeners are attached in initDate, once the order is known.
     */
    public void initEvents() {

    }

    /**
     * Sends the cancel request. The box is hidden and the status set to cancelled only when the
     * server accepts the cancellation.
     */
    private void cancelOrder(String orderid) {
        // If the request fails or the parser returns false, nothing on screen changes.
        OrderRequest.update(orderid, new HttpHelperCallback() {
            @Override
            public void onSuccess(String result) {
                if (OrderParser.init().update(result)) {
                    ToastMessageReceiver.showMsg("取消成功");
                    // Only bottomBox and the status text change; vo keeps its previous state code.
                    bottomBox.setVisibility(View.GONE);
                    orderStatus.setText("已取消");
                }
            }
        });
    }

    /**
     * needClose is checked before super.onResume.
     */
    protected void onResume() {
        try {
            if (needClose) {
                // needRefresh is set before finishing, so the order list reloads when it comes
                // back.
                MyOrderActivity.needRefresh = true;
                finish();
                needClose = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /** 取得支付链接 */
    private void getPayUrl(String orderid) {
        // The request body is {"orderId": id}, and the id is also passed separately to
        // OrderRequest.getPayUrl.
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OrderRequest.getPayUrl(orderid, json, new HttpHelperCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject reslt = new JSONObject(result);
                    int status = reslt.getInt("status");
                    // message is read before status is checked, so a response without "message"
                    // throws here even on success and is only logged.
                    String message = reslt.getString("message");
                    if (status == 0) {
                        // On status 0 the URL sits three levels deep, at
                        // datas.payment.payment.payurl; if any level is missing, a JSONException
                        // is logged and no screen opens.
                        String payurl = reslt.getJSONObject("datas").getJSONObject("payment").getJSONObject("payment").getString("payurl");
                        // The pay screen gets isFromOrder, the URL and the title "订单支付" (order
                        // payment).
                        Intent intent = new Intent(mContext, InsureWebPayActivity.class); // 携带额外的参数，跳到支付链接中
                        intent.putExtra("isFromOrder", true);
                        intent.putExtra("webUrl", payurl);
                        intent.putExtra("webTitle", "订单支付");
                        mContext.startActivity(intent);
                    } else {
                        // A non-zero status shows the server's message as a short toast.
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
