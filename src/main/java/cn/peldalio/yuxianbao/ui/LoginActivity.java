/*
 * Logs a user in with a phone number and a six-digit SMS code, plus an optional invitation code
 * whose field is shown only while its checkbox is ticked. Asking for a code checks the number,
 * sends the request and starts a 60-second countdown that keeps the code button disabled; a timer
 * thread ticks and a main-thread Handler updates the button. Logging in disables the submit button
 * until the server answers. On a reply carrying a session, the member is saved and the caller's
 * requestCode decides the result or next screen before this one closes. Unticking the agreement
 * checkbox disables login, and the agreement text opens the agreement page.
 */
package cn.peldalio.yuxianbao.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.entity.MemberEntity;
import cn.peldalio.yuxianbao.net.HttpHelperCallback;
import cn.peldalio.yuxianbao.orm.DbHelper;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.parser.MemberParser;
import cn.peldalio.yuxianbao.receiver.LoadingReceiver;
import cn.peldalio.yuxianbao.receiver.ToastMessageReceiver;
import cn.peldalio.yuxianbao.request.MemberRequest;
import cn.peldalio.yuxianbao.ui.home.HomeActivity;
import cn.peldalio.yuxianbao.ui.insure.InsureWebActivity;
import cn.peldalio.yuxianbao.util.CheckDataVerify;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.util.InputMethodUtils;
import cn.peldalio.yuxianbao.util.StringUtils;
import cn.peldalio.yuxianbao.view.ClearEditText;
import cn.peldalio.yuxianbao.view.HeaderView;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * <b>登录页面<b> <br>
 * 
 * 
 */
public class LoginActivity extends BaseActivity {

	private HeaderView mHeaderView;
	private ClearEditText etPhone;
	private ClearEditText etVerify;
	private Button btnGetVerify;
	private Button btnLogin;
	private CheckBox chkPact;
	private TextView tvChkPactDetail;
	private String phoneCode;
	private String verifyCode;
	private String invitationCode;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Seconds left in the countdown: set to VERIFY_SECOND_MAX by startTimer, decremented on the
	 * Timer thread and read by verifyHandler on the main thread.
	 */
	private int verifySecondLast;
	/**
	 * Taken from the launching Intent (0 when absent) and switched on after a successful login to
	 * choose the result or the next screen.
	 */
	private int requestCode = 0;
	private final int VERIFY_SECOND_MAX = 60;
	private CheckBox chb_has_code;
	private LinearLayout lin_has_code;
	private ClearEditText edit_invitation_code;

	@Override
	public void initView() {
		requestCode = getIntent().getIntExtra("requestCode", 0);
		setContentView(R.layout.activity_login);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);
		etPhone = (ClearEditText) findViewById(R.id.login_phone);
		etVerify = (ClearEditText) findViewById(R.id.login_verifycode);
		edit_invitation_code = (ClearEditText) findViewById(R.id.edit_invitation_code);
		btnGetVerify = (Button) findViewById(R.id.login_getcode);
		btnLogin = (Button) findViewById(R.id.login_submit);
		chb_has_code = (CheckBox) findViewById(R.id.chb_has_code);
		chkPact = (CheckBox) findViewById(R.id.login_chk_pact);
		tvChkPactDetail = (TextView) findViewById(R.id.login_chk_pact_detail);
		lin_has_code = (LinearLayout) findViewById(R.id.lin_has_code);
	}

	@Override
	public void initDate() {
		mHeaderView.init(R.string.loginActivity_title, R.drawable.base_icon_back, 0);
		// Opens the soft keyboard on the phone field so typing can start at once.
		InputMethodUtils.showInputMethod(etPhone);
	}

	@Override
	public void initEvents() {
		mHeaderView.setHeaderListener(mHeaderListener);
		btnGetVerify.setOnClickListener(mOnClickListener);
		btnLogin.setOnClickListener(mOnClickListener);
		etPhone.setClearEditTextListener(mClearEditTextListener);
		etVerify.setClearEditTextListener(mClearEditTextListener);
		tvChkPactDetail.setOnClickListener(mOnClickListener);
		chkPact.setOnCheckedChangeListener(mOnCheckedChangeListener);
		chb_has_code.setOnCheckedChangeListener(hasCodeCheckedChangeListener);
	}

	/*
	 * 标题栏点击事件
	 */
	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {
		public void onLeftClickListener() {
			finish();
		}

		public void onRightClickListener() {
		}
	};

	public ClearEditText.ClearEditTextListener mClearEditTextListener = new ClearEditText.ClearEditTextListener() {
		// ClearEditText calls this to validate: the phone field is flagged wrong unless isMobileNO
		// accepts it, the code field unless isSomeInteger(code, 6) does; fields are matched with
		// equals, so only these two get checks.
		public void verifyDate(ClearEditText v) {
			if (v.equals(etPhone)) {
				phoneCode = etPhone.getValue();
				if (CheckDataVerify.isMobileNO(phoneCode)) {
					etPhone.setVerifyIsWrong(false);
				} else {
					etPhone.setVerifyIsWrong(true);
				}
			} else if (v.equals(etVerify)) {
				verifyCode = etVerify.getValue();
				if (CheckDataVerify.isSomeInteger(verifyCode, 6)) {
					etVerify.setVerifyIsWrong(false);
				} else {
					etVerify.setVerifyIsWrong(true);
				}
			}
		}
	};

	public View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.equals(btnGetVerify)) {
				if (etPhone.isFocused()) {
				}
				// The number is read again at click time instead of relying on phoneCode. The
				// countdown starts right after the request is sent, before any reply arrives.
				phoneCode = etPhone.getValueByVerify();
				if (CheckDataVerify.isMobileNO(phoneCode)) {
					getAuthCode(phoneCode);
					startTimer();
				} else {
					ToastMessageReceiver.showMsg("请检查手机号码是否正确");
				}
			} else if (v.equals(btnLogin)) {
				phoneCode = etPhone.getValueByVerify();
				verifyCode = etVerify.getValueByVerify();
				// The invitation code is not checked; it is optional and is passed on exactly as
				// read.
				invitationCode = edit_invitation_code.getValueByVerify();
				if (CheckDataVerify.isMobileNO(phoneCode) && CheckDataVerify.isSomeInteger(verifyCode, 6)) {
					// Disabling first stops repeat taps from sending a second login; the login
					// callbacks enable the button again when login does not succeed.
					showLoginSubmit(false);
					login(phoneCode, verifyCode, invitationCode);
				} else {
					ToastMessageReceiver.showMsg("请检查账号信息");
				}
			} else if (v.equals(tvChkPactDetail)) {
				// The agreement page opens in InsureWebActivity with webBack set to false.
				Intent intent = new Intent(mContext, InsureWebActivity.class);
				intent.putExtra("webTitle", "用户协议");
				intent.putExtra("webUrl", "http://static.insurer.example/html/xieyi.html");
				intent.putExtra("webBack", false);
				mActivity.startActivity(intent);
			}
		}
	};

	public CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton chk, boolean isChecked) {
			// Ticking the agreement enables the login button; unticking disables it.
			showLoginSubmit(isChecked);
		}
	};

	public CompoundButton.OnCheckedChangeListener hasCodeCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton chk, boolean isChecked) {
			if (isChecked) {
				lin_has_code.setVisibility(View.VISIBLE);
			} else {
				lin_has_code.setVisibility(View.GONE);
			}

		}
	};

	@Override
	public void onDestroy() {
		// Cancels the countdown so no more ticks reach verifyHandler after the screen is
		// destroyed.
		stopTimer();
		super.onDestroy();
	}

	/**
	 * Any earlier timer and task are cancelled first, so repeated taps never run two countdowns.
	 * The task runs at once and then every 1000 ms: the first tick turns 60 into 59, so the button
	 * shows 59 seconds immediately, and the 60th tick reaches 0.
	 */
	public void startTimer() {
		verifySecondLast = VERIFY_SECOND_MAX;
		if (timer != null) {
			timer.cancel();
		}
		if (timerTask != null) {
			timerTask.cancel();
		}
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				verifySecondLast--;
				verifyHandler.sendEmptyMessage(0);
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * Cancelling the Timer also drops its scheduled task; the catch only prints the error.
	 */
	public void stopTimer() {
		try {
			if (timer != null) {
				timer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler verifyHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Example: at 12 the button reads 重发(12秒) and stays disabled; at 0 it goes back to
			// 验证码, is enabled again and the timer stops.
			if (verifySecondLast > 0) {
				btnGetVerify.setText("重发(" + verifySecondLast + "秒)");
				btnGetVerify.setEnabled(false);
			} else {
				btnGetVerify.setText("验证码");
				btnGetVerify.setEnabled(true);
				stopTimer();
			}
		}
	};

	private void showLoginSubmit(boolean isShow) {
		if (isShow) {
			btnLogin.setEnabled(true);
		} else {
			btnLogin.setEnabled(false);
		}
	}

	/**
	 * Shows the loading indicator and asks for an SMS code; the confirmation toast appears only
	 * when MemberParser reports that the request succeeded.
	 */
	private void getAuthCode(String phone) {
		LoadingReceiver.show(mContext);
		MemberRequest.getauthcode(phone, new HttpHelperCallback() {
			public void onSuccess(String result) {
				if (MemberParser.init().getAuthCode(result)) {
					ToastMessageReceiver.showMsg("验证码已发送");
				}
			}
		});
	}

	/**
	 * Only a parsed member with a non-empty session counts as logged in; any other reply enables
	 * the submit button again.
	 */
	private void login(String phone, String authcode, String invitationCode) {
		LoadingReceiver.show(mContext);
		MemberRequest.login(phone, authcode, invitationCode, new HttpHelperCallback() {
			public void onSuccess(String result) {
				MemberEntity loginSessionE = MemberParser.init().login(result);
				if (loginSessionE != null && StringUtils.isNotEmpty(loginSessionE.getSession())) {
					DebugUtil.i(getClass(), "id=" + loginSessionE.getId());
					// Stores this member as the logged-in one; the InsureWebActivity branch below
					// reads its session back through MemberOrm.getLoginMember.
					MemberOrm.saveLogin(loginSessionE);
					ArrayList<MemberEntity> list = DbHelper.init().findAll(MemberEntity.class);
					// 只记录数量，避免会话令牌写入日志
					DebugUtil.i(getClass(), "members=" + (list == null ? 0 : list.size()));
					ToastMessageReceiver.showMsg("登录成功");
					DebugUtil.i("requestCode", requestCode + "");
					// Each branch either sets a result for the caller or starts the next screen;
					// an unmatched requestCode, such as the default 0, just closes this screen.
					switch (requestCode) {
					case 1801:
						mActivity.setResult(Constant.ActivityResult.LoginActivity.BASE, new Intent());
						break;
					case Constant.ActivityResult.HomeActivity.BASE:
						DebugUtil.i(getClass(), "requestCode=" + requestCode);
						mActivity.setResult(Constant.ActivityResult.LoginActivity.LOGIN);
						break;
					case Constant.ActivityResult.StopActivity.STOP_LOGIN:
						Intent homeIntent = new Intent(mContext, HomeActivity.class);
						mActivity.startActivity(homeIntent);
						break;
					case Constant.ActivityResult.InsureWebActivity.BASE:
						String title = getIntent().getStringExtra("webTitle");
						String urlString = getIntent().getStringExtra("webUrl");
						DebugUtil.i(getClass(), "InsureWebActivity-URL:" + urlString);
						Intent webIntent = new Intent(mContext, InsureWebActivity.class);
						webIntent.putExtra("webTitle", title);
						// The session is joined with '&', which expects webUrl to already carry a
						// query, e.g. page?id=1 becomes page?id=1&session= followed by the token.
						webIntent.putExtra("webUrl", urlString + "&session=" + MemberOrm.getLoginMember().getSession());
						mActivity.startActivity(webIntent);
						break;
					}
					mActivity.finish();
				} else {
					showLoginSubmit(true);
				}
			}

			// On a network failure the submit button is enabled again; this callback shows no
			// message.
			public void onFailure(HttpException error, String msg) {
				showLoginSubmit(true);
			}
		});
	}
}
