/*
 * Drives an expandable list in which each group row is an insurance company and each child row is
 * one of that company's gift descriptions. A group row has two actions. The online button runs
 * GetRedWalletMoneyDataTask, whose dialog leads to SetDataTask with type 1. The call button
 * confirms, sends SetDataTask with type 2 and then dials. Order fields for both requests come from
 * the Bundle given to the constructor. The chkBox, redbagTemp and redbag fields are adapter-wide
 * state: the red-packet dialog writes them when it is built, and its confirm button reads them.
 */
package cn.peldalio.yuxianbao.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.activity.InsureCompleteActivity;
import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.parser.BalanceParser;
import cn.peldalio.yuxianbao.parser.ResponseHeadParser;
import cn.peldalio.yuxianbao.request.BalanceRequest;
import cn.peldalio.yuxianbao.request.OrderRequest;
import cn.peldalio.yuxianbao.util.AsyncBitmapLoader;
import cn.peldalio.yuxianbao.util.DataAsyncTaskObj;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.vo.InsCompany;
import cn.peldalio.yuxianbao.vo.InsCompanyGift;
import cn.peldalio.yuxianbao.vo.RedWalletMoney;
import cn.peldalio.yuxianbao.vo.ResponsHeader;

import java.util.ArrayList;

/**
 * 报价页面-自定义ExpandableListView适配器
 */
public class InsurePriceExlvAdapter extends BaseExpandableListAdapter{

	/**
	 * Held by reference, so removeSelect changes the caller's gift lists directly.
	 */
	private ArrayList<InsCompany> groupBeanList;
	private Context context;
	/**
	 * Checkbox of the most recently built online-application dialog; building a newer dialog
	 * replaces it before an older one's confirm button reads it.
	 */
	private CheckBox chkBox;
	/**
	 * Read only in the SetDataTask constructor, which takes the order fields from it.
	 */
	private Bundle inputBundle;
	
	/**
	 * Red-packet amount in cents offered by the last dialog; redbag is the amount actually sent, 0
	 * unless the box was checked.
	 */
	int redbagTemp=0;
	int redbag=0;

	private  AsyncBitmapLoader asyncImageLoader ;

	public InsurePriceExlvAdapter(Context context,
			ArrayList<InsCompany> insCompanyObjs, Bundle inputBundle) {
		this.context = context;
		this.groupBeanList = insCompanyObjs;
		this.inputBundle = inputBundle;
		asyncImageLoader = new AsyncBitmapLoader();
	}
	
	@Override
	public int getGroupCount() {
		return groupBeanList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the company name string, not the InsCompany object.
		return groupBeanList.get(groupPosition).getName().toString();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, final ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_insure_price_group, null);

			holder = new GroupViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.activity_insure_price_group_iv);
			holder.name = (TextView) convertView
					.findViewById(R.id.activity_insure_price_group_tv_name);
			holder.tbl = (TextView) convertView
					.findViewById(R.id.activity_insure_price_group_tv_tbl);
			holder.pointsReturn = (TextView) convertView
					.findViewById(R.id.activity_insure_price_group_tv_points_return);
			holder.online = (LinearLayout) convertView
					.findViewById(R.id.activity_insure_price_group_llyt_online);
			holder.calltel = (LinearLayout) convertView
					.findViewById(R.id.activity_insure_price_group_llyt_callphone);
			holder.box = (RelativeLayout) convertView
					.findViewById(R.id.activity_insure_price_group_llyt_box);

			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		holder.icon
				.setImageResource(R.drawable.test_insure_price_icon_01);

		final InsCompany bean = groupBeanList.get(groupPosition);
		holder.name.setText(bean.getName().toString());
		// The discount-details label appears only when isgifts is exactly 1; any other value hides
		// it.
		if (bean.getIsgifts() == 1) {
			holder.tbl.setText("优惠详情");
			holder.tbl.setVisibility(View.VISIBLE);
		} else{
			holder.tbl.setVisibility(View.GONE);
		}
		// The online action is enabled only when istoorder is 1, and the first child of the layout
		// is cast to ImageView so its icon shows the state.
		if (bean.getIstoorder() == 1) {
			holder.online.setEnabled(true);
			((ImageView)holder.online.getChildAt(0)).setImageResource(R.drawable.insure_price_group_icon_1_normal);
		} else {
			((ImageView)holder.online.getChildAt(0)).setImageResource(R.drawable.insure_price_group_icon_1_pressed);
			holder.online.setEnabled(false);
		}
		// A null or empty phone number disables the call action and swaps its icon.
		if (bean.getTel() != null && !bean.getTel().equals("")) {
			holder.calltel.setEnabled(true);
			((ImageView)holder.calltel.getChildAt(0)).setImageResource(R.drawable.insure_price_group_icon_2_normal);
		} else{
			((ImageView)holder.calltel.getChildAt(0)).setImageResource(R.drawable.insure_price_group_icon_2_pressed);
			holder.calltel.setEnabled(false);
		}

		// Listeners are reattached on every bind so a recycled row captures the current bean
		// rather than an earlier company.
		holder.online.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new GetRedWalletMoneyDataTask(context,bean).execute();
			}
		});

		holder.calltel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("是否拨打"+bean.getTel()+"?");
				builder
				.setMessage("温馨提示："
						+ "\n1、为确保您收到返现，电话咨询请向险商说明来自车主省钱宝。"
						+ "\n2、同一保险公司续保用户不参与返现活动。"
						+ "\n3、返现金额将在您投保成功后，返还至您的钱包账户中。");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

									// Records the call request with type 2 and no red packet and
									// no loading bar; SetDataTask.FillingData ignores type 2, so
									// the reply is not shown.
									new SetDataTask(context,false,inputBundle,bean.getInsurancecompanyid(),2,0).execute();

								try {

									String tel = "tel://"
											+ bean.getTel().replaceAll("[^\\d]+",
													"");
									// ACTION_CALL dials without a further prompt; any exception
									// from building or starting the intent is only printed.
									Intent callIntent = new Intent(Intent.ACTION_CALL,
											Uri.parse(tel));
									context.startActivity(callIntent);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
				builder.setNegativeButton("返回",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.show();
				
			}
		});

		// The highlighted background is used only for an expanded group that actually has gifts.
		if (isExpanded&&bean.getIsgifts()==1) {
			holder.box
					.setBackgroundResource(R.drawable.insure_price_exlv_group_selector_02);
		} else {
			holder.box
					.setBackgroundResource(R.drawable.insure_price_exlv_group_selector_01);
		}

		String imgUrl = "http://static.carinsure.example"+bean.getIcon();
		DebugUtil.i("asyncImageLoader", imgUrl);
		// The URL tag lets the callback find this icon through parent.findViewWithTag; if the row
		// has been rebound to another URL, no view matches and the late bitmap is dropped.
		holder.icon.setTag(imgUrl);
		Bitmap bitmap = asyncImageLoader.loadBitmap(imgUrl,
			new AsyncBitmapLoader.ImageCallBack() {
				@Override
				public void imageLoad(Bitmap bitmap, String imageUrl) {
					ImageView imageViewByTag = (ImageView) parent
							.findViewWithTag(imageUrl);
					if (imageViewByTag != null) {
						imageViewByTag.setImageBitmap(bitmap);
					} 
				}
			});
		// A null result shows the default icon, which the callback may replace later.
		if (bitmap == null) {
			holder.icon.setImageResource(R.drawable.base_icon_default);
		} else {
			holder.icon.setImageBitmap(bitmap);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_insure_price_child, null);
			holder = new ChildViewHolder();
			holder.description = (TextView) convertView
					.findViewById(R.id.activity_insure_price_child_tv);

			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		// Child rows index into the group's gift list, the same list whose size getChildrenCount
		// reports.
		InsCompanyGift bean = groupBeanList.get(groupPosition)
				.getGiftsList().get(childPosition);
		holder.description.setText(bean.getGifts());
		return convertView;

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Only the data changes; rows refresh after notifyDataSetChanged.
	 */
	public void removeSelect(int groupPosition, int childPosition) {
		groupBeanList.get(groupPosition).getGiftsList()
				.remove(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupBeanList.get(groupPosition).getGiftsList()
				.get(childPosition).getGifts().toString();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupBeanList.get(groupPosition).getGiftsList().size();
	}

	static class GroupViewHolder {
		LinearLayout calltel;
		RelativeLayout box;
		ImageView icon;
		TextView pointsReturn;
		LinearLayout online;
		TextView name;
		TextView tbl;
	}

	static class ChildViewHolder {
		TextView description;
	}
	
	/**
	 * Shows a loading bar (true), fetches the red-packet balances for the logged-in user, then
	 * builds the online-application dialog in FillingData.
	 */
	private class GetRedWalletMoneyDataTask extends
	DataAsyncTaskObj<RedWalletMoney> {
		InsCompany insCompany;
			
		public GetRedWalletMoneyDataTask(Context context,InsCompany insCompany) {
			super(context, true);
			this.insCompany = insCompany;
			}
	
		@Override
		protected void initDataView() {
	
		}
	
		@Override
		protected void initDataEvent() {
	
		}
	
		@Override
		protected RedWalletMoney getDataList(String... params)
				throws Exception {
			return BalanceParser.init().redwalletmoney(
					BalanceRequest.redwalletmoney(StaticCache.init(context)
							.getDologin()));
	
		}
	
		@Override
		protected void FillingData(RedWalletMoney vo) throws Exception {
			// A null reply shows nothing, so no order is submitted.
			if (vo!=null) {
				// Null or empty amounts become "0.00" so that Float.parseFloat below does not
				// throw.
				if (vo.getRedwalletmoney()==null||vo.getRedwalletmoney().equals("")) {
					vo.setRedwalletmoney("0.00");
				}
				if (vo.getUseamount()==null||vo.getUseamount().equals("")) {
					vo.setUseamount("0.00");
				}
				float redwalletmoney = Float.parseFloat(vo.getRedwalletmoney());
				float useamount = Float.parseFloat(vo.getUseamount());
				View alertView = LayoutInflater.from(context).inflate(
						R.layout.activity_insure_price_child_alert, null);

				chkBox =  (CheckBox) alertView
						.findViewById(R.id.activity_insure_price_child_alert_chk);
				// The checkbox is offered only for a positive wallet balance; otherwise it is
				// hidden and redbag ends up 0 unless it is checked.
				if (redwalletmoney>0) {
					chkBox.setVisibility(View.VISIBLE);
					// offer the smaller of wallet balance and usable amount, stored in cents
					if (redwalletmoney<useamount) {
						chkBox.setText("我要使用红包"+redwalletmoney+"元");
						// Rounded to cents: 12.34f*100 may give 1233.9999.
						redbagTemp = Math.round(redwalletmoney*100);
					} else {
						chkBox.setText("我要使用红包"+useamount+"元");
						redbagTemp = Math.round(useamount*100);
					}
				} else {
					chkBox.setVisibility(View.GONE);
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("在线申请提交");
				builder.setView(alertView);
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
									// The checkbox is read when the user confirms, not when the
									// dialog is built.
									if (chkBox.isChecked()){
										redbag = redbagTemp;
									} else{
										redbag = 0;
									}

									// Type 1 is the online application, sent with a loading bar
									// and the chosen red-packet amount in cents.
									new SetDataTask(context, true, inputBundle, insCompany.getInsurancecompanyid(),1,redbag).execute();
								}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}

		}
	}
	
	/**
	 * Builds an insurance-order request from the bundle and the given company, type and red-packet
	 * amount; only type 1 replies produce visible feedback.
	 */
	private class SetDataTask extends
	DataAsyncTaskObj<ResponsHeader> {
		private long insurancecompanyid;
		private int isnewcar;
		private String ticket;
		private String contact;
		private String phone;
		private int totalprice;
		private int buyyear;
		private String duedate;
		private int type;
		private int redbag;
			
		public SetDataTask(Context context,boolean isShowBarLoading,Bundle inputBundle,long insurancecompanyid,int type,
				int redbag) {
			super(context, isShowBarLoading);
			this.insurancecompanyid = insurancecompanyid;
			// If reading the bundle throws, for example because it is null, the error is printed
			// and the remaining fields, including type and redbag, keep their defaults of 0 or
			// null.
			try {
				// Missing integer keys default to -1.
				this.isnewcar = inputBundle.getInt("isnewcar",-1);
				this.ticket = inputBundle.getString("ticket");
				this.contact = inputBundle.getString("contact");
				this.phone = inputBundle.getString("phone");
				// Rounds half up to a whole number: 1234.5 becomes 1235 and 1234.4 becomes 1234; a
				// missing key reads as 0.
				this.totalprice = (int) (inputBundle.getFloat("totalprice")+0.5);
				this.buyyear = inputBundle.getInt("buyyear",-1);
				this.duedate = inputBundle.getString("duedate");
				this.type = type;
				this.redbag = redbag;
			} catch (Exception e) {
				e.printStackTrace();
			}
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
			return ResponseHeadParser.init().getResponsHeader(
					OrderRequest.setinsuranceorder(StaticCache.init(context).getDologin(), insurancecompanyid, isnewcar, ticket, contact, phone, totalprice, buyyear, duedate, type, redbag));
		}
	
		@Override
		protected void FillingData(ResponsHeader rh) throws Exception {
			// Only type 1 reacts: status 1 opens the completion screen, while a null reply or any
			// other status shows a failure toast.
			if (type==1) {
				if (rh!=null&&rh.getStatus()==1) {

					context.startActivity(new Intent(context,InsureCompleteActivity.class));
				} else {
					Toast.makeText(context, "投保失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Delegates unchanged to the base class.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
