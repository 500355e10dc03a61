/*
 * Signs a user in with a phone number and a texted verification code. A valid phone number must be
 * entered before a code is requested. That request also starts a one-second timer, and its ticks
 * go through a Handler to the UI thread to count the resend button down and then restore it. Login
 * is allowed only while the agreement box is checked. A successful result is cached and push is
 * started. The static routing fields set by the caller then pick the next screen before they are
 * reset and this screen closes.
 */
package cn.peldalio.yuxianbao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.peldalio.yuxianbao.BaseActivity;
import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.controller.LoginRoute;
import cn.peldalio.yuxianbao.parser.MemberParser;
import cn.peldalio.yuxianbao.request.MemberRequest;
import cn.peldalio.yuxianbao.util.CheckDataVerify;
import cn.peldalio.yuxianbao.util.DataAsyncTaskObj;
import cn.peldalio.yuxianbao.util.InputMethodUtils;
import cn.peldalio.yuxianbao.util.PushUtils;
import cn.peldalio.yuxianbao.view.HeaderView;
import cn.peldalio.yuxianbao.vo.Dologin;

import com.baidu.android.pushservice.PushManager;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity {

	private HeaderView mHeaderView;
	private EditText etPhone, etVerify;// 手机号，验证码
	private Button btnGetVerify, btnLogin;// 获得验证码，登录
	private TextView tvChkPactDetail;// 协议详情
	private CheckBox chkPact;// 协议开关
	/**
	 * Drives the resend countdown; replaced on every code request and cancelled when the count
	 * reaches zero or the screen is destroyed.
	 */
	private Timer timer;// 定时器
	private TimerTask timerTask;
	private final int VERIFY_SECOND_MAX = 60;// 默认倒数秒
	/**
	 * Written on the timer thread by the TimerTask and read on the UI thread by verifyHandler.
	 */
	private int verifySecondLast;// 剩余多少秒
	/**
	 * Re-read from the field on every click, so the code request and the login can carry different
	 * numbers if the user edits the field between them.
	 */
	private String phoneCode;
	private String verifyCode;

	/**
	 * When true, a mode 0 login does not replay the intent stored in LoginRoute. Reset to false after
	 * a login and when this screen closes, so callers must set it again each time they open it.
	 */
	public static boolean notHomeLogin = false;
	/**
	 * Address opened after a successful login when mode is 2; if it is null nothing opens.
	 */
	public static String roteUrl = null;
	/**
	 * Title for the roteUrl page; null is passed on as an empty title.
	 */
	public static String roteTitle = null;
	/**
	 * Chooses what follows a successful login: 0 replays the LoginRoute intent, 2 opens roteUrl,
	 * and any other value just closes this screen. Reset to 0 after each success.
	 */
	public static int mode = 0;

	@Override
	public void initView() {
		setContentView(R.layout.activity_old_login);
		mHeaderView = (HeaderView) findViewById(R.id.headerview);

		etPhone = (EditText) findViewById(R.id.login_et_phone);
		etVerify = (EditText) findViewById(R.id.login_et_verify);
		btnGetVerify = (Button) findViewById(R.id.login_btn_get_verify);
		btnLogin = (Button) findViewById(R.id.login_btn_login);
		chkPact = (CheckBox) findViewById(R.id.login_chk_pact);
		tvChkPactDetail = (TextView) findViewById(R.id.login_chk_pact_detail);
	}

	@Override
	public void initDate() {
		mHeaderView.init(R.string.login_title, R.drawable.base_icon_back, 0);
		mHeaderView.setHeaderListener(mHeaderListener);

		InputMethodUtils.showInputMethod(etPhone);// 弹出输入法
	}

	@Override
	public void initEvents() {
		btnGetVerify.setOnClickListener(mOnClickListener);
		btnLogin.setOnClickListener(mOnClickListener);
		tvChkPactDetail.setOnClickListener(mOnClickListener);
		chkPact.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}

	@Override
	public void onDestroy() {
		notHomeLogin = false;
		// Cancels the countdown so no more ticks are posted to verifyHandler once the screen is
		// gone.
		stopTimer();
		super.onDestroy();
	}

	private HeaderView.HeaderListener mHeaderListener = new HeaderView.HeaderListener() {
		@Override
		public void onRightClickListener() {
		}

		@Override
		public void onLeftClickListener() {
			finish();
		}
	};

	public View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(btnGetVerify)) {
				phoneCode = etPhone.getText().toString().trim();

				if (CheckDataVerify.isMobileNO(phoneCode)) {
					// The code request goes out before the countdown starts. The first tick runs
					// at once and locks the button, whatever the request's outcome.
					new GetAuthcodeDataTask(mContext).execute(phoneCode);

					startTimer();// 开始定时器
				} else {
					showMsg("请检查手机号码是否正确");
				}

			} else if (v.equals(btnLogin)) {
				phoneCode = etPhone.getText().toString().trim();
				verifyCode = etVerify.getText().toString().trim();
				if (CheckDataVerify.isMobileNO(phoneCode)) {
					// Accepts 1 to 4 characters after trimming. The phone number is checked first,
					// so a bad number is reported even when the code is also bad.
					if (verifyCode.length() > 0 && verifyCode.length() <= 4) {
						// Blocks a second submission until the result's FillingData sets the
						// button back.
						btnLogin.setEnabled(false);
						new GetDataTask(mContext).execute(phoneCode, verifyCode);
					} else {
						showMsg("验证码不正确");
					}
				} else {
					showMsg("请检查手机号码是否正确");
				}
			} else if (v.equals(tvChkPactDetail)) {
				Intent it = new Intent(mContext, WebLoadActivity.class);
				it.putExtra("webTitle", "用户协议");
				it.putExtra("webUrl", "http://static.portal.example/html/xieyi.html");
				startActivity(it);
			}
		}
	};

	/** 协议开关 */
	public CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton chk, boolean isChecked) {
			// Only the checkbox decides whether the login button is enabled; the background is
			// swapped to match.
			if (isChecked) {
				btnLogin.setEnabled(true);
				btnLogin.setBackgroundResource(R.drawable.login_btn_login_bg);
			} else {
				btnLogin.setEnabled(false);
				btnLogin.setBackgroundResource(R.drawable.login_btn_login_bg_false);
			}
		}
	};

	/**
	 * Resets the count to 60 and replaces any running timer and task, so a second press restarts
	 * the countdown instead of running two. With delay 0 the first tick comes at once and shows 59
	 * seconds. The 60th tick, about 59 seconds later, takes the count to 0 and restores the
	 * button.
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
				// Runs on the timer thread, so the button is changed through verifyHandler rather
				// than here.
				verifySecondLast--;
				verifyHandler.sendEmptyMessage(0);
			}
		};

		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * A cancelled Timer cannot be scheduled again, which is why startTimer always builds a new
	 * one.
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

	private Handler verifyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (verifySecondLast > 0) {
				btnGetVerify.setBackgroundResource(R.drawable.login_btn_verify_bg_send);// 修改验证码背景
				btnGetVerify.setText("重发验证码(" + verifySecondLast + "秒)");
				btnGetVerify.setEnabled(false);
			} else {
				btnGetVerify.setBackgroundResource(R.drawable.login_btn_verify_bg);// 还原验证码背景
				btnGetVerify.setText("获取验证码");
				btnGetVerify.setEnabled(true);
				// Ends the ticking once the count hits zero, so it never goes below zero.
				stopTimer();
			}
		}
	};

	// 获取验证码
	private class GetAuthcodeDataTask extends DataAsyncTaskObj<Dologin> {
		public GetAuthcodeDataTask(Context context) {
			super(context, false);
		}

		@Override
		protected void initDataView() {
		}

		@Override
		protected void initDataEvent() {
		}

		@Override
		protected Dologin getDataList(String... params) throws Exception {
			return MemberParser.init().sendphonecode(MemberRequest.sendphonecode(params[0]));
		}

		@Override
		protected void FillingData(Dologin vo) throws Exception {
			if (vo != null && vo.getAuthcode() != null) {
				if (!vo.equals("")) {

				}
			}
		}
	}

	// 登录
	private class GetDataTask extends DataAsyncTaskObj<Dologin> {
		public GetDataTask(Context context) {
			super(context, true);
		}

		@Override
		protected void initDataView() {
		}

		@Override
		protected void initDataEvent() {
		}

		@Override
		protected Dologin getDataList(String... params) throws Exception {
			return MemberParser.init().dologin(MemberRequest.dologin(params[0], params[1]));
		}

		@Override
		protected void FillingData(Dologin vo) throws Exception {
			// Runs before the result check, so after success or failure the button again follows
			// the checkbox.
			btnLogin.setEnabled(chkPact.isChecked());

			if (vo != null) {
				// The saved login is what later requests read back through StaticCache.getDologin,
				// as the account screens do.
				StaticCache.init(mContext).saveDologin(vo);// 保存登录数据

				PushManager.startWork(getApplicationContext(), 0, PushUtils.getMetaValue(mContext, "api_key"));

				Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
				HomeFrgmentActivity.needRefresh = true;// 首页需要刷新

				// 登录成功之后跳转响应的页面
				if (mode == 0) {
					// Replays the intent saved in LoginRoute, if any, unless the caller set
					// notHomeLogin.
					if (notHomeLogin == false) {
						if (LoginRoute.getTemporaryIntent() != null) {
							startActivity(LoginRoute.getTemporaryIntent());
						}
					}
				} else if (mode == 2) {
					if (roteUrl != null) {
						Intent it = new Intent(mContext, WebLoadActivity.class);
						it.putExtra("webTitle", roteTitle == null ? "" : roteTitle);
						it.putExtra("webUrl", roteUrl);
						mContext.startActivity(it);
					}
				}
				// The routing statics are cleared only on success; after a failure they stay set
				// for the next attempt on this screen.
				mode = 0;
				notHomeLogin = false;
				roteUrl = null;
				roteTitle = null;

				finish();
			} else {
				// The screen stays open on failure so the user can try again.
				Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
