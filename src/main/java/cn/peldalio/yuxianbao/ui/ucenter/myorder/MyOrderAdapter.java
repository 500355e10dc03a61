/*
 * Binds each order to a list row showing its number, a status text, action buttons, the insurer's
 * logo and name, the plate number and the total premium. Which status and buttons appear depends
 * on the order's new-order flag and its state. The "ok" button fetches a payment URL for new
 * orders or opens UploadPolicyActivity for the others. "cancel" sends a cancel request and, on
 * success, calls MyOrderListener so the list reloads. The insurer list is read once in the
 * constructor and matched against each row's insurer code.
 */
package cn.peldalio.yuxianbao.ui.ucenter.myorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.OrderEntity;
import cn.peldalio.yuxianbao.entity.SysProviders;
import cn.peldalio.yuxianbao.entity.TotalPremiumEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.orm.StaticOrm;
import cn.peldalio.yuxianbao.parser.OrderParser;
import cn.peldalio.yuxianbao.receiver.ToastMessageReceiver;
import cn.peldalio.yuxianbao.request.OrderRequest;
import cn.peldalio.yuxianbao.ui.insure.InsureWebPayActivity;
import cn.peldalio.yuxianbao.util.DoubleUtils;
import cn.peldalio.yuxianbao.util.StringUtils;
import cn.peldalio.yuxianbao.util.XUtilsImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderAdapter extends ArrayAdapter<OrderEntity> {

    private Activity mActivity;
    private Context mContext;
    private XUtilsImageLoader mXUtilsImageLoader;
    private ArrayList<SysProviders> sysProviderList;

    public MyOrderAdapter(Context context, ArrayList<OrderEntity> list) {
        // Passing resource id 0 is fine because getView inflates its own layout. The list passed
        // in becomes the backing data, so changes made by the activity appear after
        // notifyDataSetChanged.
        super(context, 0, list);
        mContext = context;
        // The providers are read only once, so a provider stored later is not matched until a new
        // adapter is built.
        sysProviderList = StaticOrm.findSysProviders();
        mXUtilsImageLoader = new XUtilsImageLoader(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context given to the constructor must be an Activity; otherwise this cast throws
        // ClassCastException on the first row.
        mActivity = (Activity) getContext();

        ViewHolder holder;
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.activity_myorder_item, null);
            // The holder looks each child view up once per inflated row, so recycled rows skip
            // findViewById.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OrderEntity vo = getItem(position);
        final TextView orderId = holder.getOrderId();
        TextView orderStatus = holder.getOrderStatus();
        TextView orderMoney = holder.getOrderMoney();
        TextView insureName = holder.getInsureName();
        ImageView insureIcon = holder.getInsureIcon();
        TextView number = holder.getNumber();
        final TextView cancel = holder.getCancel();
        final TextView ok = holder.getOk();
        // Cleared first, so what this order lacks is not left from the order a recycled row showed.
        orderStatus.setText("");
        orderMoney.setText("");
        insureName.setText("");
        insureIcon.setImageDrawable(null);
        number.setText("");

        orderId.setText("订单号：" + vo.getOrderId());

        // For new orders, states 1, 7 and 8 show pay and cancel, with the pay label changing to
        // "pay again" for 7 and 8. States 3 and 6 hide both buttons. Any other state hides both
        // and leaves the status text empty.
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
            // For the other orders, state 1 shows confirm and cancel, while 2 and 4 show only the
            // ok button with their own labels. States 3 and 5 hide both. An unlisted state shows
            // both buttons with an empty status.
            if (vo.getOrderState() == 1) {
                orderStatus.setText("提交成功");
                ok.setText("确认出单");
                ok.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            } else if (vo.getOrderState() == 2) {
                orderStatus.setText("保单号待审核");
                ok.setText("查看保单号");
                ok.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
            } else if (vo.getOrderState() == 3) {
                orderStatus.setText("已取消");
                ok.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
            } else if (vo.getOrderState() == 4) {
                orderStatus.setText("审核未通过");
                ok.setText("重新提交");
                ok.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
            } else if (vo.getOrderState() == 5) {
                orderStatus.setText("出单成功");
                ok.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
            } else {
                ok.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            }
        }

        // A new listener is attached on every bind and captures this position's order, so a
        // recycled view never acts on the order it showed before.
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int orderState = vo.getOrderState();
                if (vo.isNeworder()) {
                    // These are the same states that show the pay button; for other new-order
                    // states the click does nothing.
                    if (orderState == 1 || orderState == 7 || orderState == 8) {
                        getPayUrl(vo.getOrderId());
                    }
                } else {
                    // Every non-new order opens the upload screen with its id and state, whatever
                    // the state; the business order number is added only in state 2.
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

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelOrder(vo.getOrderId());
            }

        });

        // The logo and name are only set on a match; rows whose insurer code is missing or the text
        // "null" show none.
        if (sysProviderList != null) {
            for (SysProviders sysProviders : sysProviderList) {
                // The loop does not stop at a match, so if two providers share a code, the later
                // one wins. The provider is also stored on the order itself, so the entity the
                // activity hands to MyOrderDetailActivity carries it once this row has been drawn.
                if (vo.getInsurersNo() != null && !vo.getInsurersNo().equals("null")
                        && vo.getInsurersNo().equals(sysProviders.getCode())) {
                    vo.setSysProviders(sysProviders);
                    mXUtilsImageLoader.display(insureIcon, sysProviders.getLogo());
                    insureName.setText(sysProviders.getName());
                }
            }
        }

        if (vo.getMemberCar() != null) {
            // The plate is shown only when the order has a car and StringUtils reports the plate
            // as not empty.
            if (StringUtils.isNotEmpty(vo.getMemberCar().getPlatesNumber()))
                number.setText(vo.getMemberCar().getPlatesNumber());
        }

        if (vo.getRsInsuraces() != null) {
            // The total comes from the order's insurance entries, and the factor of 0.01 turns the
            // stored value into the displayed amount. For example, 123456 becomes 1234.56 before
            // formatting.
            TotalPremiumEntity totalPremiumEntity = OrderParser.init().getTotalPremium(
                    vo.getRsInsuraces());
            if (totalPremiumEntity != null) {
                orderMoney.setText("￥"
                        + DoubleUtils.format0_00(totalPremiumEntity.getTotalPremium() * 0.01));
            }
        }

        return convertView;
    }

    public void setMyOrderListener(MyOrderActivity.MyOrderListener myOrderListener) {
        // Until this is set, a successful cancel still shows its toast but does not trigger a
        // reload.
        this.myOrderListener = myOrderListener;
    }

    private MyOrderActivity.MyOrderListener myOrderListener;

    /**
     * Cancels the order; a successful reply asks the list to reload from page 1.
     */
    private void cancelOrder(String orderid) {

        // Only onSuccess is overridden, and it acts only when the parser accepts the reply; a
        // rejected reply shows no message.
        OrderRequest.update(orderid, new HttpHelperCallback() {

            @Override
            public void onSuccess(String result) {
                if (OrderParser.init().update(result)) {
                    ToastMessageReceiver.showMsg("取消成功");
                    if (myOrderListener != null) {
                        myOrderListener.refresh();
                    }
                }
            }

        });
    }

    /**
     * Each getter finds its child view on first use and returns the cached reference afterwards;
     * the holder lives in the row's tag.
     */
    class ViewHolder {
        View baseView;
        TextView orderId;
        TextView orderStatus;
        TextView orderMoney;
        TextView insureName;
        ImageView insureIcon;
        TextView number;
        TextView ok;
        TextView cancel;

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        public TextView getOrderId() {
            if (orderId == null) {
                orderId = (TextView) baseView.findViewById(R.id.activity_myorder_item_order_id);
            }
            return orderId;
        }

        public TextView getOrderStatus() {
            if (orderStatus == null) {
                orderStatus = (TextView) baseView
                        .findViewById(R.id.activity_myorder_item_order_status);
            }
            return orderStatus;
        }

        public TextView getOrderMoney() {
            if (orderMoney == null) {
                orderMoney = (TextView) baseView.findViewById(R.id.activity_myorder_item_money);
            }
            return orderMoney;
        }

        public TextView getInsureName() {
            if (insureName == null) {
                insureName = (TextView) baseView
                        .findViewById(R.id.activity_myorder_item_insure_name);
            }
            return insureName;
        }

        public ImageView getInsureIcon() {
            if (insureIcon == null) {
                insureIcon = (ImageView) baseView
                        .findViewById(R.id.activity_myorder_item_insure_icon);
            }
            return insureIcon;
        }

        public TextView getNumber() {
            if (number == null) {
                number = (TextView) baseView.findViewById(R.id.activity_myorder_item_number);
            }
            return number;
        }

        public TextView getCancel() {
            if (cancel == null) {
                cancel = (TextView) baseView.findViewById(R.id.activity_myorder_item_cancel);
            }
            return cancel;
        }

        public TextView getOk() {
            if (ok == null) {
                ok = (TextView) baseView.findViewById(R.id.activity_myorder_item_ok);
            }
            return ok;
        }

    }

    private void getPayUrl(String orderid) {
        JSONObject json = new JSONObject();
        // A failure to build the body is only printed; the request is still sent, since the order
        // id is also passed as its own argument.
        try {
            json.put("orderId", orderid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OrderRequest.getPayUrl(orderid, json, new HttpHelperCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    // The reply must carry "status" and "message". Status 0 means the URL is read
                    // from datas.payment.payment.payurl; any other status shows the message as a
                    // toast.
                    JSONObject reslt = new JSONObject(result);
                    int status = reslt.getInt("status");
                    String message = reslt.getString("message");
                    if (status == 0) {
                        String payurl = reslt.getJSONObject("datas").getJSONObject("payment")
                                .getJSONObject("payment").getString("payurl");
                        Intent intent = new Intent(mContext, InsureWebPayActivity.class);
                        // The flag and a fixed title go to the web pay screen alongside the URL.
                        intent.putExtra("isFromOrder", true);
                        intent.putExtra("webUrl", payurl);
                        intent.putExtra("webTitle", "订单支付");
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A missing or mistyped key lands here and is only printed, so the user sees
                    // nothing.
                    e.printStackTrace();
                }
            }

        });
    }

}
