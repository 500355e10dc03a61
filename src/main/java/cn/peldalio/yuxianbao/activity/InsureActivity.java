/*
 * Collects a car insurance application (plate, contact, phone, purchase price, purchase year and
 * policy due month), validates it and asks the server for a valuation. The form is prefilled
 * either from the cached login or, when an "inputBundle" extra is present, from earlier answers.
 * The new-car check box hides the plate and due-month boxes. Pressing the submit button runs
 * verifyInputDate, which copies the views into the string fields, and only then builds
 * GetPriceDataTask from them. On a non-zero valuation the task saves a CarHistory record and uses
 * fullIntent to pass the same values on to InsurePriceActivity.
 */
package cn.peldalio.yuxianbao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.peldalio.yuxianbao.BaseActivity;
import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.orm.CarHistoryDao;
import cn.peldalio.yuxianbao.parser.OrderParser;
import cn.peldalio.yuxianbao.request.OrderRequest;
import cn.peldalio.yuxianbao.util.ActivityManager;
import cn.peldalio.yuxianbao.util.CheckDataVerify;
import cn.peldalio.yuxianbao.util.DataAsyncTaskObj;
import cn.peldalio.yuxianbao.util.InputMethodUtils;
import cn.peldalio.yuxianbao.view.DatePickView;
import cn.peldalio.yuxianbao.view.DatePickViewYearMonth;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.vo.CarHistory;
import cn.peldalio.yuxianbao.vo.Dologin;
import cn.peldalio.yuxianbao.vo.ValuationInsurance;

import java.math.BigDecimal;
import java.util.Date;

public class InsureActivity extends BaseActivity {

	private Button btnScan;

	private CheckBox chkIsNewCar;

	private EditText etTicket, etContact, etPhone, etTotalprice;
	private TextView tvBuyyear, tvDuedate;
	private LinearLayout llytTicketBox, llytDuedateBox;

	/**
	 * Snapshot of the form, written by inputDate on each submit; the task and fullIntent both read
	 * it, so it is current only after verifyInputDate has run.
	 */
	private int isnewcar;
	private String ticket, contact, phone, totalprice, buyyear, duedate;

	/**
	 * Valuation from the last successful request, stored by GetPriceDataTask.FillingData just
	 * before fullIntent copies it into the next screen's bundle.
	 */
	private int valuationInsurance;
	private Intent inputIntet;
	/**
	 * Stays null when the screen opens without an "inputBundle" extra; initDate then prefills from
	 * the login cache, and FillingData sets a CarHistory id only when this is non-null.
	 */
	private Bundle inputBundle = null;

	private HeaderView mHeaderView;
	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {
		@Override
		public void onLeftClickListener() {
			backEvents();
		}

		@Override
		public void onRightClickListener() {
		}
	};
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.equals(btnScan)) {
				// verifyInputDate refreshes the string fields before the parses below and returns
				// true only when price and year are non-empty and the price has passed isDecimal
				// and the range check.
				if (verifyInputDate()) {
					GetPriceDataTask task = new GetPriceDataTask(mContext,
							ticket, isnewcar, contact, phone,
							Float.parseFloat(totalprice),
							Integer.parseInt(buyyear), duedate);
					task.execute();
				}
			} else if (v.equals(tvDuedate)) {
				showPopwindowYearMonth(tvDuedate);
			} else if (v.equals(tvBuyyear)) {
				Date date = new Date();
				// Date.getYear counts from 1900, so adding 1900 gives the calendar year; the
				// picker then offers the range from twenty years back up to the current year.
				int yearCurrent = date.getYear() + 1900;
				showPopwindowYear(DatePickView.DatePickMode.YEAR, tvBuyyear,
						yearCurrent - 20, yearCurrent);
			}
		}

	};

	@Override
	public void initView() {
		// Registers this screen with the shared ActivityManager, which InsureCompleteActivity
		// later calls popAllActivityExceptOne on.
		ActivityManager.getActivityManager().pushActivity(this);

		// A failed lookup is only logged and leaves inputBundle null, which makes initDate treat
		// the form as new.
		try {
			inputBundle = this.getIntent().getBundleExtra("inputBundle");
		} catch (Exception e) {
			e.printStackTrace();
		}

		setContentView(R.layout.activity_old_insure);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init("投保申请", R.drawable.base_icon_back, 0);

		llytTicketBox = (LinearLayout) findViewById(R.id.activity_insure_carnumber_box);
		llytDuedateBox = (LinearLayout) findViewById(R.id.activity_insure_duedate_box);
		btnScan = (Button) findViewById(R.id.activity_insure_scan);
		chkIsNewCar = (CheckBox) findViewById(R.id.activity_insure_new_car);
		etTicket = (EditText) findViewById(R.id.activity_insure_carnumber);
		etContact = (EditText) findViewById(R.id.activity_insure_contact);
		etPhone = (EditText) findViewById(R.id.activity_insure_phone);
		etTotalprice = (EditText) findViewById(R.id.activity_insure_price);
		tvBuyyear = (TextView) findViewById(R.id.activity_insure_year);
		tvDuedate = (TextView) findViewById(R.id.activity_insure_duedate);
	}

	@Override
	public void initDate() {
		// Without a bundle the plate and phone come from the cached login. An empty cached plate
		// puts the keyboard on the plate field; otherwise the plate is filled and the keyboard
		// opens on the contact field.
		if (inputBundle == null) {
			Dologin dologin = StaticCache.init(mContext).getDologin();
			if (dologin.getTicket() == null || dologin.getTicket().equals("")) {
				InputMethodUtils.showInputMethod(etTicket);
			} else {
				etTicket.setText(dologin.getTicket());
				etContact.setFocusable(true);
				InputMethodUtils.showInputMethod(etContact);
			}
			etPhone.setText(dologin.getPhone());
		} else {
			// Restoring from a bundle mirrors the check box listener: isnewcar 1 hides the plate
			// and due-month boxes and leaves them unfilled, while any other value shows and fills
			// them.
			if (inputBundle.getInt("isnewcar") == 1) {
				chkIsNewCar.setChecked(true);

				llytTicketBox.setVisibility(View.GONE);
				llytDuedateBox.setVisibility(View.GONE);
			} else {
				chkIsNewCar.setChecked(false);

				llytTicketBox.setVisibility(View.VISIBLE);
				llytDuedateBox.setVisibility(View.VISIBLE);

				etTicket.setText(inputBundle.getString("ticket"));

				tvDuedate.setText(inputBundle.getString("duedate"));
			}

			etContact.setText(inputBundle.getString("contact"));
			etPhone.setText(inputBundle.getString("phone"));
			// Keys and types match those written by fullIntent, with price stored as a float and
			// year as an int, both turned back into text for the fields.
			etTotalprice
					.setText(inputBundle.getFloat("totalprice") + "");
			tvBuyyear.setText(inputBundle.getInt("buyyear") + "");
		}
	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);

		btnScan.setOnClickListener(mOnClickListener);

		tvBuyyear.setOnClickListener(mOnClickListener);
		tvDuedate.setOnClickListener(mOnClickListener);

		chkIsNewCar.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}

	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// GONE makes the hidden boxes take no space; their contents do not matter for a new
			// car because inputDate replaces the plate and due month with fixed values.
			if (buttonView.equals(chkIsNewCar)) {
				if (isChecked) {
					llytTicketBox.setVisibility(View.GONE);
					llytDuedateBox.setVisibility(View.GONE);
				} else {
					llytTicketBox.setVisibility(View.VISIBLE);
					llytDuedateBox.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * Background valuation request that keeps its own copies of the form values, taken when the
	 * button is pressed, with price parsed to a float and year to an int.
	 */
	private class GetPriceDataTask extends DataAsyncTaskObj<ValuationInsurance> {
		private int isnewcar;
		private String ticket, contact, phone, duedate;
		private float totalprice;
		private int buyyear;

		public GetPriceDataTask(Context context, String ticket, int isnewcar,
				String contact, String phone, float totalprice, int buyyear,
				String duedate) {
			super(context, true);
			this.ticket = ticket;
			this.isnewcar = isnewcar;
			this.contact = contact;
			this.phone = phone;
			this.totalprice = totalprice;
			this.buyyear = buyyear;
			this.duedate = duedate;
		}

		@Override
		protected void initDataView() {

		}

		@Override
		protected void initDataEvent() {

		}

		@Override
		protected ValuationInsurance getDataList(String... params)
				throws Exception {
			Dologin dologin = StaticCache.init(mContext).getDologin();
			OrderParser parser = OrderParser.init();
			// The price is rounded to a whole number before sending: adding 0.5 and truncating
			// turns 12.5 into 13 and 12.4 into 12, which works because the validated price is
			// positive.
			return parser.valuationInsurance(OrderRequest
					.valuationinsurance(dologin, ticket, isnewcar, contact,
							phone, (int) (totalprice + 0.5), buyyear, duedate));
		}

		@Override
		protected void FillingData(ValuationInsurance vo) throws Exception {
			// A null result or a zero valuation stops here without a message, without saving a
			// record and without navigating.
			if (vo != null && vo.getValuationInsurance() != 0) {
				valuationInsurance = vo.getValuationInsurance();

				CarHistory carHistory = new CarHistory(isnewcar, ticket,
						contact, phone, totalprice + "", buyyear, duedate,
						valuationInsurance);

				// When an earlier entry is being edited, the bundle's id is set on the record
				// before saving; a new form leaves the id unset.
				if (inputBundle != null) {
					carHistory.setId(inputBundle.getInt("id"));
				}

				CarHistoryDao.instance().save(carHistory);

				// fullIntent reads the activity's string fields, not this task's copies, so it
				// uses the values from the most recent submit.
				startActivityInterceptor(fullIntent());
			}
		}

	}

	/**
	 * Builds the intent for InsurePriceActivity using the keys that initDate reads back, plus
	 * valuationInsurance. The string fields are parsed again here, and if parsing fails the error
	 * is only logged and price and year are left out of the bundle.
	 */
	private Intent fullIntent() {
		inputIntet = new Intent(mContext, InsurePriceActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("isnewcar", isnewcar);
		bundle.putString("ticket", ticket);
		bundle.putString("contact", contact);
		bundle.putString("phone", phone);
		try {
			bundle.putFloat("totalprice", Float.parseFloat(totalprice));
			bundle.putInt("buyyear", Integer.parseInt(buyyear));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		bundle.putInt("valuationInsurance", valuationInsurance);
		bundle.putString("duedate", duedate);

		inputIntet.putExtra("inputBundle", bundle);

		return inputIntet;
	}

	private boolean verifyInputDate() {
		// Checks run in a fixed order and the first one that fails shows its message and stops, so
		// each press shows at most one message; flag becomes true only in the last branch of
		// either path.
		boolean flag = false;

		inputDate();

		// The existing-car path needs a plate accepted by isTicket and a due month, on top of the
		// checks it shares with the new-car path.
		if (isnewcar == 0) {// 不是新车
			if (ticket == null || ticket.equals("")) {
				showMsg("车牌号不能为空");
			} else if (isnewcar == 0 && !CheckDataVerify.isTicket(ticket)) {
				showMsg("车辆号格式不正确");
			} else if (contact == null || contact.equals("")) {
				showMsg("联系人不能为空");
			} else if (!CheckDataVerify.isChinese(contact)
					|| contact.length() < 2 || contact.length() > 4) {
				showMsg("联系人格式不正确");
			} else if (phone == null || phone.equals("")) {
				showMsg("手机号不能为空");
			} else if (!CheckDataVerify.isMobileNO(phone)) {
				showMsg("手机号不正确");
			} else if (totalprice == null || totalprice.equals("")) {
				showMsg("购车价不能为0");
			} else if (totalprice != null && !totalprice.equals("")) {
				if (!CheckDataVerify.isDecimal(totalprice)) {
					showMsg("购车价格输入有误");
				} else {
					// The price is rounded half-up to three decimals before the range check:
					// "999.9996" becomes 1000.000 and is rejected, "0.0004" becomes 0.000 and gets
					// the zero message, and "12.3456" becomes 12.346 and passes.
					BigDecimal bd = new BigDecimal(totalprice);
					bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
					float roundedPrice = bd.floatValue();

					if (roundedPrice <= 0) {
						showMsg("购车价不能为0");
					} else if (roundedPrice >= 1000) {
						showMsg("购车价必须在千万以下");
					} else if (buyyear == null || buyyear.equals("")) {
						showMsg("购车年份不能为空");
					} else if (duedate == null || duedate.equals("")) {
						showMsg("到期年月不能为空");
					} else {
						flag = true;
					}
				}
			}
		} else {
			// The new-car path runs the same checks in the same order but skips the plate and due
			// month, which inputDate has already set to fixed values.
			if (contact == null || contact.equals("")) {
				showMsg("联系人不能为空");
			} else if (!CheckDataVerify.isChinese(contact)
					|| contact.length() < 2 || contact.length() > 4) {
				showMsg("联系人格式不正确");
			} else if (phone == null || phone.equals("")) {
				showMsg("手机号不能为空");
			} else if (!CheckDataVerify.isMobileNO(phone)) {
				showMsg("手机号不正确");
			} else if (totalprice == null || totalprice.equals("")) {
				showMsg("购车价不能为0");
			} else if (totalprice != null && !totalprice.equals("")) {
				if (!CheckDataVerify.isDecimal(totalprice)) {
					showMsg("购车价格输入有误");
				} else {
					BigDecimal bd = new BigDecimal(totalprice);
					bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
					float roundedPrice = bd.floatValue();

					if (roundedPrice <= 0) {
						showMsg("购车价不能为0");
					} else if (roundedPrice >= 1000) {
						showMsg("购车价必须在千万以下");
					} else if (buyyear == null || buyyear.equals("")) {
						showMsg("购车年份不能为空");
					} else {
						flag = true;
					}
				}
			}
		}

		return flag;
	}

	/**
	 * Copies the views into the string fields and trims each one. A checked box sets isnewcar to
	 * 1, an empty plate and the due month "0000-00", so a new-car request still carries a value
	 * for both.
	 */
	private void inputDate() {
		if (chkIsNewCar.isChecked()) {
			isnewcar = 1;
		} else {
			isnewcar = 0;
		}

		if (isnewcar == 1) {
			ticket = "";
			duedate = "0000-00";
		} else {
			ticket = etTicket.getText().toString().trim();
			duedate = tvDuedate.getText().toString().trim();
		}

		contact = getEditViewString(etContact);
		phone = getEditViewString(etPhone);
		totalprice = getEditViewString(etTotalprice);
		buyyear = tvBuyyear.getText().toString().trim();

	}

	private String getEditViewString(EditText et) {
		return et.getText().toString().trim();
	}

	/**
	 * Shows a year picker limited to minYear through maxYear in a focusable popup at the bottom of
	 * the screen. The chosen text is written back only when tv is tvBuyyear, and either button
	 * dismisses the popup.
	 */
	private void showPopwindowYear(DatePickView.DatePickMode datePickMode,
			final TextView tv, int minYear, int maxYear) {
		final DatePickView datePickView = new DatePickView(mContext, minYear,
				maxYear);
		datePickView.selectMode(datePickMode);
		final PopupWindow menuWindow = new PopupWindow(datePickView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		menuWindow.setFocusable(true);
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup is anchored to the tapped field, whose window token places it at the bottom
		// of the screen.
		menuWindow.showAtLocation(tv, Gravity.BOTTOM, 0, 0);

		datePickView.setOnDatePickListener(new DatePickView.OnDatePickListener() {

			@Override
			public void onOKClickListener(String datepick) {
				if (tv.equals(tvBuyyear)) {
					tvBuyyear.setText(datepick);
				}

				menuWindow.dismiss();
			}

			@Override
			public void onCancelClickListener() {
				menuWindow.dismiss();
			}
		});
	}

	/**
	 * Uses the same popup pattern for the policy due month and writes the chosen text to
	 * tvDuedate.
	 */
	private void showPopwindowYearMonth(final TextView tv) {
		final DatePickViewYearMonth datePickViewYearMonth = new DatePickViewYearMonth(
				mContext);
		final PopupWindow menuWindow = new PopupWindow(datePickViewYearMonth,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		menuWindow.setFocusable(true);
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		menuWindow.showAtLocation(tv, Gravity.BOTTOM, 0, 0);

		datePickViewYearMonth
				.setOnDatePickListener(new cn.peldalio.yuxianbao.view.DatePickViewYearMonth.OnDatePickListener() {

					@Override
					public void onOKClickListener(String datepick) {
						if (tv.equals(tvDuedate)) {
							tvDuedate.setText(datepick);
						}

						menuWindow.dismiss();
					}

					@Override
					public void onCancelClickListener() {
						menuWindow.dismiss();
					}
				});
	}

	@Override
	public void onBackPressed() {
		backEvents();
	}

	/**
	 * Both the header back icon and the system back key end here and close the form without saving
	 * anything.
	 */
	private void backEvents() {
		mActivity.finish();
	}

}
