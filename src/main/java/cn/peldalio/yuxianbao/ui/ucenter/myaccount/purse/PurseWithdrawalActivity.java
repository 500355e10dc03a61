/*
 * Collects a withdrawal request and submits it. The bank comes from a wheel dialog, the province
 * and city from ChooseCityActivity's result, and the branch, card number, holder, ID number and
 * amount from text fields. submitClick reads every field, checkData stops at the first invalid one
 * with a toast, and saveWithdraw sends them as one JSON object. When the server accepts, it marks
 * PurseActivity for a reload, opens WithdrawalsSucessActivity and closes itself. The available
 * balance, myMoney, comes from the "money" extra and limits the amount.
 */
package cn.peldalio.yuxianbao.ui.ucenter.myaccount.purse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.entity.InsureCityEntity;
import cn.peldalio.yuxianbao.entity.ViolationCityEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.parser.MemberParser;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.receiver.ToastMessageReceiver;
import cn.peldalio.yuxianbao.request.MemberRequest;
import cn.peldalio.yuxianbao.ui.BaseActivity;
import cn.peldalio.yuxianbao.ui.query.violation.ChooseCityActivity;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.view.ClearEditText;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.view.wheel.KeyValue;
import cn.peldalio.yuxianbao.view.wheel.WheelView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账户-钱包提现
 */
public class PurseWithdrawalActivity extends BaseActivity {

	private HeaderView mHeaderView;
	/**
	 * Never reassigned, so submitClick's null check always passes; its province and city are
	 * whatever onActivityResult last stored.
	 */
	private InsureCityEntity insureCityEntity = new InsureCityEntity();

	@ViewInject(R.id.activity_withdrawal_select_bank)
	private TextView selectBankTV;
	/**
	 * Rebuilt on every bank tap; keyValuesIndex keeps the last confirmed position so the wheel
	 * reopens on it.
	 */
	private ArrayList<KeyValue> keyValues = new ArrayList<KeyValue>();
	private int keyValuesIndex = 0;

	@ViewInject(R.id.activity_withdrawal_select_city)
	private TextView selectCityTV;
	@ViewInject(R.id.activity_withdrawal_bank_sub)
	private ClearEditText bankSubCET;
	@ViewInject(R.id.activity_withdrawal_brank_cardid)
	private ClearEditText bankCardIdCET;
	@ViewInject(R.id.activity_withdrawal_username)
	private ClearEditText userNameCET;
	@ViewInject(R.id.activity_withdrawal_user_cardid)
	private ClearEditText userCardId;
	@ViewInject(R.id.activity_withdrawal_money)
	private ClearEditText moneyCET;

	@ViewInject(R.id.withdrawal_submit)
	private Button submitBTN;

	private Double myMoney;

	@Override
	public void initView() {
		setContentView(R.layout.activity_withdrawal);
		ViewUtils.inject(PurseWithdrawalActivity.this);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		mHeaderView.init(R.string.withdrawalActivity_title,
				R.drawable.base_icon_back, 0);
	}

	@Override
	public void initDate() {
		myMoney = getIntent().getDoubleExtra("money", 0);
	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
	}

	/** 标题栏点击监听 */
	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {
		@Override
		public void onLeftClickListener() {
			finish();
		}

		@Override
		public void onRightClickListener() {

		}
	};

	/**
	 * 选择银行
	 */
	@OnClick(R.id.activity_withdrawal_select_bank)
	public void selectBank(View v) {
		// Cleared first so repeated taps do not stack duplicate entries.
		keyValues.clear();
		keyValues.add(new KeyValue("1001", "中国工商银行"));
		keyValues.add(new KeyValue("1002", "中国建设银行"));
		keyValues.add(new KeyValue("1003", "中国银行"));
		keyValues.add(new KeyValue("1004", "中国农业银行"));
		keyValues.add(new KeyValue("1005", "交通银行"));
		keyValues.add(new KeyValue("1006", "招商银行"));
		keyValues.add(new KeyValue("1007", "中国邮政储蓄银行"));
		keyValues.add(new KeyValue("1008", "中信银行"));
		keyValues.add(new KeyValue("1009", "中国光大银行"));
		keyValues.add(new KeyValue("1010", "中国民生银行"));
		keyValues.add(new KeyValue("1011", "兴业银行"));
		keyValues.add(new KeyValue("1012", "华夏银行"));
		keyValues.add(new KeyValue("1013", "上海浦东发展银行"));
		keyValues.add(new KeyValue("1014", "广东发展银行"));
		keyValues.add(new KeyValue("1015", "上海银行"));
		keyValues.add(new KeyValue("1016", "平安银行"));
		keyValues.add(new KeyValue("1017", "北京银行"));

		View outerView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_wheel, null);
		final WheelView wv = (WheelView) outerView
				.findViewById(R.id.wheel_view_wv);
		wv.setItems(keyValues);
		wv.setOffset(1);
		// Preselects the previously confirmed bank, or the first entry on the first open.
		wv.setSeletion(keyValuesIndex);
		new AlertDialog.Builder(mContext)
				.setTitle("选择银行")
				.setView(outerView)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int position) {
								// The index and label change only when OK is pressed; leaving the
								// dialog any other way keeps the earlier pick.
								keyValuesIndex = wv.getSeletedIndex();
								selectBankTV.setText(wv.getSeletedItem()
										.getValue());
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * 选择省份-城市
	 */
	@OnClick(R.id.activity_withdrawal_select_city)
	public void selectCityClick(View v) {
		Intent intent = new Intent();
		intent.setClass(mContext, ChooseCityActivity.class);
		// Request code 0 is not checked on return; onActivityResult goes by the result code.
		startActivityForResult(intent, 0);
	}

	/**
	 * 提现
	 */
	@OnClick(R.id.withdrawal_submit)
	public void submitClick(View v) {
		// The bank is taken from the label's text, so checkData rejects both empty text and the
		// placeholder wording.
		String openBank = selectBankTV.getText().toString();
		String province = null;
		String city = null;
		if (insureCityEntity != null) {
			province = insureCityEntity.getProvinceName();
			city = insureCityEntity.getName();
		}
		String openBranch = bankSubCET.getText().toString();
		String bankNumber = bankCardIdCET.getText().toString();
		String accountName = userNameCET.getText().toString();
		String identity = userCardId.getText().toString();
		String money = moneyCET.getText().toString();

		// Nothing is sent unless every check passes.
		if (checkData(money, openBank, province, city, openBranch, accountName,
				bankNumber, identity)) {
			saveWithdraw(money, openBank, province, city, openBranch,
					accountName, bankNumber, identity);
		}

	}

	/**
	 * Checks run in a fixed order: bank, city, branch, card number, holder, ID number, amount,
	 * then balance. Only the first failure is reported. Text fields are only tested for being
	 * non-empty. It needs myMoney from initDate. With a balance of 100, "100.01" is refused as too
	 * much and "50" passes.
	 */
	private boolean checkData(String money, String openBank, String province,
			String city, String openBranch, String accountName,
			String bankNumber, String identity) {
		// 开户行
		if (openBank == null || openBank.equals("")
				|| openBank.equals("选择银行")) {
			ToastMessageReceiver.showMsg("请选择开户行");
			return false;
		}
		// 省份/城市
		if (province == null || province.equals("") || city == null
				|| city.equals("")) {
			ToastMessageReceiver.showMsg("请选择省份-城市");
			return false;
		}
		// 开户支行
		if (openBranch == null || openBranch.equals("")) {
			ToastMessageReceiver.showMsg("请填写开户支行");
			return false;
		}
		// 银行账号
		if (bankNumber == null || bankNumber.equals("")) {
			ToastMessageReceiver.showMsg("请填写银行卡号");
			return false;
		}
		// 持卡人
		if (accountName == null || accountName.equals("")) {
			ToastMessageReceiver.showMsg("请填写持卡人");
			return false;
		}
		// 身份证号
		if (identity == null || identity.equals("")) {
			ToastMessageReceiver.showMsg("请填写身份证号");
			return false;
		}
		// 提现金额
		if (money == null || money.equals("")) {
			ToastMessageReceiver.showMsg("请填写提现金额");
			return false;
		}
		// A zero balance refuses every amount before the entered text is parsed.
		if (myMoney.doubleValue() == 0) {
			ToastMessageReceiver.showMsg("可提现余额不足");
			return false;
		}

		// A text that is not a number asks for the amount again; a value equal to the balance
		// passes.
		try {
			if (Double.parseDouble(money) > myMoney) {
				ToastMessageReceiver.showMsg("可提现余额不足");
				return false;
			}
		} catch (NumberFormatException e) {
			ToastMessageReceiver.showMsg("请填写提现金额");
			return false;
		}
		return true;

	}

	private void saveWithdraw(String money, String openBank, String province,
			String city, String openBranch, String accountName,
			String bankNumber, String identity) {
		LoadingReceiver.show(mContext);
		// Every value, including money, is sent as the string the user typed or picked.
		JSONObject parameterParam = new JSONObject();
		try {
			parameterParam.put("money", money);
			parameterParam.put("openBank", openBank);
			parameterParam.put("province", province);
			parameterParam.put("city", city);
			parameterParam.put("openBranch", openBranch);
			parameterParam.put("accountName", accountName);
			parameterParam.put("bankNumber", bankNumber);
			parameterParam.put("identity", identity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MemberRequest.saveWithdraw(parameterParam, new HttpHelperCallback() {
			@Override
			public void onSuccess(String result) {
				// If the parser reports failure, the form simply stays open with its input.
				Boolean flag = MemberParser.init().saveWithdraw(result);
				if (flag) {
					// Set before leaving, so PurseActivity reloads its list in onResume when it is
					// shown again.
					PurseActivity.needRefresh = true;
					Intent intent = new Intent(PurseWithdrawalActivity.this, WithdrawalsSucessActivity.class);
					startActivity(intent);
					// Closing the form means Back from the success screen cannot return to it.
					finish();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugUtil.i("onActivityResult", requestCode + ";" + resultCode);
		// This switches on resultCode, not requestCode: the code the city picker returns.
		switch (resultCode) {
		case Constant.ActivityResult.ViolationCityActivity.BASE:// 城市选择返回
			if (data!=null) {
				// The city name comes from the serialized entity and the province from a separate
				// string extra; both fill insureCityEntity, and the label shows them as
				// "province-city".
				ViolationCityEntity violationCityEntity = (ViolationCityEntity) data.getExtras().getSerializable(ViolationCityEntity.TAG);
				String provinceName = data.getStringExtra("provinceName");
				if(violationCityEntity!=null){
					insureCityEntity.setName(violationCityEntity.getCity_name());
					insureCityEntity.setProvinceName(provinceName);
					selectCityTV.setText(insureCityEntity.getProvinceName()+"-"+insureCityEntity.getName());
				}
			}
			break;
		}
	}

}
