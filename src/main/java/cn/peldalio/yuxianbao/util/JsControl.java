/*
 * Bridges a page shown in a WebView to native screens: its methods open login, web, pay, vehicle
 * and order screens with Intents, or close the current one. Every screen it opens gets its target
 * in "webTitle"/"webUrl" extras. Most URLs first pass through CRequest.insureSessionUrl. The
 * constructor casts the given Context to Activity, so the object must be built with an Activity.
 * That Activity is used for starting screens, for startActivityForResult and for finish.
 */
package cn.peldalio.yuxianbao.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.WebView;

import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.receiver.WebReceiver;
import cn.peldalio.yuxianbao.ui.LoginActivity;
import cn.peldalio.yuxianbao.ui.insure.InsureWayActivity;
import cn.peldalio.yuxianbao.ui.insure.InsureWebPayActivity;
import cn.peldalio.yuxianbao.ui.ucenter.myorder.MyOrderActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JsControl {
	private Handler handler = null;
	private WebView webView = null;
	private Context mContext = null;
	private Activity mActivity = null;

	public JsControl(Handler handler, WebView webView, Context mContext) {
		this.handler = handler;
		this.webView = webView;
		this.mContext = mContext;

		// Throws ClassCastException here when the Context is not an Activity.
		mActivity = (Activity) this.mContext;
	}

	public void backWebView() {
		DebugUtil.i(getClass(), "webview.api.backWebView");
		// The loadUrl call is posted through the handler, not made directly, so the WebView is
		// touched on the handler's thread and not the caller's.
		handler.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:backWebView()");
			}
		});
	}

	public boolean isLogin() {
		return MemberOrm.isLogin();
	}

	public void insureUserLogin(String title, String url) {
		DebugUtil.i(getClass(), "URL:" + url);
		url = CRequest.insureSessionUrl(url);
		DebugUtil.i(getClass(), "new URL:" + url);

		Intent intent = new Intent(mContext, LoginActivity.class);
		// The request code goes both into the extras and into startActivityForResult. The login
		// screen can read it, and the result comes back to this Activity under the same code.
		intent.putExtra(Constant.ActivityResult.REQUEST_CODE, Constant.ActivityResult.InsureWebActivity.BASE);
		intent.putExtra("webTitle", title);
		intent.putExtra("webUrl", url);
		mActivity.startActivityForResult(intent, Constant.ActivityResult.InsureWebActivity.BASE);
	}

	public void openWindow(String title, String url) {
		DebugUtil.i(getClass(), "URL:" + url);
		url = CRequest.insureSessionUrl(url);
		DebugUtil.i(getClass(), "new URL:" + url);

		// Starts a new instance of the current Activity's own class, so the page opens in a fresh
		// copy of this screen and not in the existing WebView.
		Intent intent = new Intent(mContext, mActivity.getClass());
		intent.putExtra("webTitle", title);
		intent.putExtra("webUrl", url);
		mActivity.startActivity(intent);
	}

	public void openPayWindow(String title, String url) {
		DebugUtil.i(getClass(), "openPayWindow");
		
		url = CRequest.insureSessionUrl(url);
		DebugUtil.i(getClass(), "new URL:" + url);

		Intent intent = new Intent(mContext, InsureWebPayActivity.class);
		intent.putExtra("webTitle", title);
		intent.putExtra("webUrl", url);
		mActivity.startActivity(intent);
	}

	// 去拍照
	public void goCamera(String url) {
		DebugUtil.i(getClass(), url);
		String carId = "";
		try {
			// The argument is JSON text, not a URL. If it does not parse or has no "carId", carId
			// stays "" and the raw text is still passed on below.
			carId = new JSONObject(url).getString("carId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(mContext, InsureWayActivity.class);
		intent.putExtra("carId", carId);
		intent.putExtra("getAddCar", url);
		// The raw argument text is appended directly after ADD_CAR, followed by the logged-in
		// member's session.
		intent.putExtra("webUrl", Constant.Url.H5.Insure.ADD_CAR + url + "&session=" + MemberOrm.getLoginMember().getSession());
		intent.putExtra("webTitle", "车辆详细 ");
		mActivity.startActivity(intent);
	}

	public void openWindow(String title, String url, boolean controlBack) {
		DebugUtil.i(getClass(), "URL:" + url);
		url = CRequest.insureSessionUrl(url);
		DebugUtil.i(getClass(), "new URL:" + url);

		Intent intent = new Intent(mContext, mActivity.getClass());
		intent.putExtra("webTitle", title);
		intent.putExtra("webUrl", url);
		// Unlike the two-argument overload, this one also passes "webBack", which the opened
		// screen can read to decide how Back behaves.
		intent.putExtra("webBack", controlBack);
		mActivity.startActivity(intent);
	}
	
	/**
	 * 打开窗口
	 * @param url
	 */
	public void openWindow(String url) {
		openWindow("", url);
	}

	/**
	 * 在web打开首页
	 */
	public void openHome() {
		WebReceiver.closeAllWindow();
	}

	/**
	 * 在web打开订单页
	 */
	public void openOrder() {
		// The order screen is started through the Context before closeAllWindow is called.
		mContext.startActivity(new Intent(mContext, MyOrderActivity.class));
		WebReceiver.closeAllWindow();
	}

	/**
	 * 在web关闭当前窗口
	 */
	public void closeWindow() {
		// Ends only the Activity this object was built with.
		mActivity.finish();
	}

}
