/*
 * Abstract base for the app's screens. onCreate runs initBasePre and then the subclass hooks
 * initView, initDate and initEvents in that order, so a subclass must set its content view and
 * find its views in initView before the later hooks use them. The base class shares mContext,
 * mActivity and four slide animations with subclasses. startActivityInterceptor sends
 * login-guarded navigation to LoginActivity. Touches outside a focused EditText hide the soft
 * keyboard, and resume and pause are forwarded to the Baidu and Umeng analytics SDKs.
 */
package cn.peldalio.yuxianbao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.peldalio.yuxianbao.activity.LoginActivity;
import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.controller.LoginRoute;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

/**
 * 主体继承的基类
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Static, so every activity shares one TAG, and it holds the class name of whichever subclass
	 * instance ran onCreate most recently.
	 */
	public static String TAG = "";

	public Context mContext;
	public Activity mActivity;
	public Animation push_left_in;
	public Animation push_left_out;
	public Animation push_right_in;
	public Animation push_right_out;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBasePre();
		initView();
		initDate();
		initEvents();
	}

	/**
	 * 初始化基类
	 */
	private void initBasePre() {
		TAG = this.getClass().getName();
		mActivity = this;
		mContext = this;
		// Each activity loads its own copies of the animations, and the lines below force every
		// one to 400 ms whatever the XML duration says.
		push_left_in = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
		push_left_out = AnimationUtils.loadAnimation(mContext, R.anim.push_left_out);
		push_right_in = AnimationUtils.loadAnimation(mContext, R.anim.push_right_in);
		push_right_out = AnimationUtils.loadAnimation(mContext, R.anim.push_right_out);
		// 设置动画时长
		push_left_in.setDuration(400);
		push_left_out.setDuration(400);
		push_right_in.setDuration(400);
		push_right_out.setDuration(400);
	}

	public void showMsg(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	public abstract void initView();

	/**
	 * Called after initView and before initEvents, so views looked up in initView are already set
	 * here.
	 */
	public abstract void initDate();

	public void initData() {

	};

	public abstract void initEvents();

	/**
	 * Does nothing for a null intent. If LoginRoute marks the intent as needing login and the
	 * cached login state says the user is not logged in, the intent is stored through
	 * setTemporaryIntent and LoginActivity opens instead. Otherwise the intent is started
	 * directly. The same transition is applied in both cases.
	 */
	public void startActivityInterceptor(Intent intent) {
		if (intent != null && intent.getClass() != null) {
			// 登陆拦截
			if (LoginRoute.verifyInterceptor(intent) && !StaticCache.init(mContext).getDologin().isHasLogin()) {
				LoginRoute.setTemporaryIntent(intent);
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
			} else {
				mContext.startActivity(intent);
			}
			// The incoming screen uses push_left_in and this screen uses push_right_out.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Only a finger-down checks the keyboard, and it still passes through to super. Every
		// other action goes straight to the window and then to onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// v may be null, but isShouldHideInput returns false for null, so v.getWindowToken
			// below only runs on a real view.
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * window rectangle. For example, an EditText at (20,100) sized 200x50 spans x 20–220 and y
	 * 100–150. A touch at (50,120) returns false and the keyboard stays, while a touch at (50,300)
	 * returns true. Points exactly on the edge count as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditTex上，和用户用轨迹球选择其他的焦点
		return false;
	}

	@Override
	protected void onResume() {
		// Runs a GC request and the analytics hooks before super.onResume, and onPause below
		// follows the same order.
		System.gc();
		//百度统计
		StatService.onResume(mContext);
		//友盟统计
		MobclickAgent.onResume(this);

		super.onResume();
	}

	@Override
	public void onPause() {
		System.gc();
		//百度统计
		StatService.onPause(mContext);
		//友盟统计
		MobclickAgent.onPause(this);

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Any exception from the GC request is only printed, so super.onDestroy still runs.
		try {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
