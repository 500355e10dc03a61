/*
 * Lists the user's insurance orders in an ArrayAdapter. Each row shows the order fields, a company
 * icon loaded asynchronously, and a button that is enabled only while isgetinsuranceorder is 0.
 * Pressing that button runs SetDateTask for the order. When the server replies with status 1, the
 * task calls the refresh listener registered by the activity, if there is one. ViewHolder looks up
 * each subview on first access and caches it for reuse.
 */
package cn.peldalio.yuxianbao.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.activity.MyOrderActivity;
import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.parser.ResponseHeadParser;
import cn.peldalio.yuxianbao.request.OrderRequest;
import cn.peldalio.yuxianbao.util.AsyncBitmapLoader;
import cn.peldalio.yuxianbao.util.DataAsyncTaskObj;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.vo.MyInsuranceOrder;
import cn.peldalio.yuxianbao.vo.ResponsHeader;

import java.util.ArrayList;

public class MyOrderAdapter extends ArrayAdapter<MyInsuranceOrder> {

	/**
	 * Set on every getView call from getContext, so the adapter must be built with an Activity
	 * context.
	 */
	private Activity mActivity; 

	private Context mContext;
	/**
	 * Optional; when it is null, a successful status change causes no refresh.
	 */
	private MyOrderActivity.MyOrderRefreshListener myOrderRefreshListener;
	
	private  AsyncBitmapLoader asyncImageLoader ;

	public MyOrderAdapter(Context context,
			ArrayList<MyInsuranceOrder> objects) {
		// Resource id 0 is never inflated by the base class, because getView inflates its own row
		// layout.
		super(context, 0, objects);
		this.mContext = context;
		asyncImageLoader = new AsyncBitmapLoader();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Throws ClassCastException if the context is not an Activity.
		mActivity = (Activity) getContext();
		ViewHolder holder = null;
		if (convertView == null){
			convertView = mActivity.getLayoutInflater().inflate(R.layout.activity_my_order_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyInsuranceOrder vo = getItem(position);
		TextView tvOrderCode = holder.getTvOrderCode(); 
		TextView tvOrderStatus = holder.getTvOrderStatus(); 
		TextView tvCarNumber = holder.getTvCarNumber(); 
		TextView tvContact = holder.getTvContact(); 
		TextView tvTel = holder.getTvTel(); 
		TextView tvOrderDate = holder.getTvOrderDate(); 
		final ImageView ivOrderIcon = holder.getIvOrderIcon(); 
		Button btnIsGetOrder = holder.getBtnIsGetOrder();
		
		tvOrderCode.setText("订单号:"+vo.getInsuranceorderid());
		// Status 1 shows the submitted text; any other value shows the insured-success text.
		tvOrderStatus.setText(vo.getStatus()==1?"申请提交成功":"投保成功");
		tvCarNumber.setText("车牌号:"+vo.getTicket());
		tvContact.setText("联系人:"+vo.getContact());
		tvTel.setText("手机号:"+vo.getPhone());
		tvOrderDate.setText("申请日期:"+vo.getCreatetime());
		// The icon path comes from the nested company object, which must be non-null.
		String imgUrl = "http://static.carinsure.example"+vo.getInsurancecompany().getIcon();
		DebugUtil.i("asyncImageLoader", imgUrl);
		// Tag-matched loading: a late bitmap is applied only if this row's icon still carries
		// this URL tag.
		ivOrderIcon.setTag(imgUrl);
		Bitmap bitmap = asyncImageLoader.loadBitmap(imgUrl,
			new AsyncBitmapLoader.ImageCallBack() {
				@Override
				public void imageLoad(Bitmap bitmap, String imageUrl) {
					if (imageUrl.equals(ivOrderIcon.getTag())) {
						ivOrderIcon.setImageBitmap(bitmap);
					} 
				}
			});
		// A null result shows the default icon until the callback supplies the bitmap.
		if (bitmap == null) {
			ivOrderIcon.setImageResource(R.drawable.base_icon_default);
		} else {
			ivOrderIcon.setImageBitmap(bitmap);
		}
		// The button is active only when the flag is 0; disabled views do not receive clicks, so a
		// listener left from an earlier binding does not fire.
		if (vo.getIsgetinsuranceorder()==0) {
			btnIsGetOrder.setEnabled(true);
			btnIsGetOrder.setBackgroundResource(R.drawable.base_from_02);
			btnIsGetOrder.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The flag passed here is always 0 in this branch, and getDataList sends only
					// the order id.
					new SetDateTask(mContext, vo.getInsuranceorderid(), vo.getIsgetinsuranceorder()).execute();
				}
			});
		} else {
			btnIsGetOrder.setBackgroundResource(R.drawable.base_from_01);
			btnIsGetOrder.setEnabled(false);
		}
		
		return convertView;
	}
	
	/**
	 * One holder per inflated row; each getter runs findViewById once and returns the cached view
	 * afterwards.
	 */
	class ViewHolder{
		View baseView;
		
		TextView tvOrderCode;
		TextView tvOrderStatus;
		TextView tvCarNumber;
		TextView tvContact;
		TextView tvTel;
		TextView tvOrderDate;
		ImageView ivOrderIcon;
		Button btnIsGetOrder;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public TextView getTvOrderCode() {
			if (tvOrderCode==null) {
				tvOrderCode = (TextView) baseView
						.findViewById(R.id.activity_my_order_item_tv_ordercode);
			}
			return tvOrderCode;
		}

		public TextView getTvOrderStatus() {
			if (tvOrderStatus==null) {
				tvOrderStatus = (TextView) baseView
						.findViewById(R.id.activity_my_order_item_tv_orderstatus);
			}
			return tvOrderStatus;
		}

		public TextView getTvCarNumber() {
			if (tvCarNumber==null) {
				tvCarNumber = (TextView) baseView
						.findViewById(R.id.activity_my_order_item_tv_carnumber);
			}
			return tvCarNumber;
		}

		public TextView getTvContact() {
			if (tvContact==null) {
				tvContact = (TextView) baseView
						.findViewById(R.id.activity_my_order_item_tv_contact);
			}
			return tvContact;
		}

		public TextView getTvTel() {
			if (tvTel==null) {
				tvTel = (TextView) baseView
						.findViewById(R.id.activity_my_order_item_tv_tel);
			}
			return tvTel;
		}

		public TextView getTvOrderDate() {
			if (tvOrderDate==null) {
				tvOrderDate = (TextView) baseView
						.findViewById(R.id.activity_my_order_item_tv_orderdate);
			}
			return tvOrderDate;
		}

		public ImageView getIvOrderIcon() {
			if (ivOrderIcon==null) {
				ivOrderIcon = (ImageView) baseView
						.findViewById(R.id.activity_my_order_item_iv_ordericon);
			}
			return ivOrderIcon;
		}

		public Button getBtnIsGetOrder() {
			if (btnIsGetOrder==null) {
				btnIsGetOrder = (Button) baseView
						.findViewById(R.id.activity_my_order_item_btn_isgetorder);
			}
			return btnIsGetOrder;
		}
	}

	/**
	 * The listener set here is the one SetDateTask calls after a successful update.
	 */
	public void setMyOrderRefreshListener(
			MyOrderActivity.MyOrderRefreshListener myOrderRefreshListener) {
		this.myOrderRefreshListener = myOrderRefreshListener;
	}
	
	/**
	 * Sends a status change for one order with a loading bar and refreshes the list through the
	 * listener on success.
	 */
	private class SetDateTask extends
			DataAsyncTaskObj<ResponsHeader> {
		private long insuranceorderid;
		private int isgetinsuranceorder;

		public SetDateTask(Context context , long insuranceorderid, int isgetinsuranceorder) {
			super(context, true);
			this.insuranceorderid = insuranceorderid;
			this.isgetinsuranceorder = isgetinsuranceorder;
		}

		@Override
		protected void initDataView() {

		}

		@Override
		protected void initDataEvent() {

		}

		@Override
		protected ResponsHeader getDataList(String... params)
				throws Exception {

			// The request carries the current login from StaticCache and the order id.
			return ResponseHeadParser.init().getResponsHeader(
					OrderRequest.setgetinsuranceorderstatus(StaticCache
							.init(mContext).getDologin(),
							insuranceorderid));

		}

		@Override
		protected void FillingData(ResponsHeader rh) throws Exception {
			// Only status 1 triggers a refresh; a null reply or any other status leaves the list
			// unchanged without a message.
			if (rh!=null&&rh.getStatus()==1) {
				if (myOrderRefreshListener!=null) {
					myOrderRefreshListener.refreshListView();
				}
			}
		}
	}

}
