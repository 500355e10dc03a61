/*
 * Builds the app's web windows, payment screens and tab host under Robolectric and checks their
 * titles, back behaviour and the JavaScript bridge their pages call. Windows are opened by one
 * helper with the title, URL and back flag as intent extras. Bridge calls that close windows go
 * out as broadcasts, so tests that need them first rewrap the registered receivers to get their
 * own activity as context, then idle the main looper so the broadcast is delivered before the
 * checks. Tests needing a session call login first, and the bridge's URLs are checked to carry
 * that member's session.
 */
package cn.peldalio.yuxianbao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ServerTest;
import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.ui.home.HomeActivity;
import cn.peldalio.yuxianbao.ui.info.InfoActivity;
import cn.peldalio.yuxianbao.ui.insure.InsureActivity;
import cn.peldalio.yuxianbao.ui.insure.InsureWayActivity;
import cn.peldalio.yuxianbao.ui.insure.InsureWebActivity;
import cn.peldalio.yuxianbao.ui.insure.InsureWebPayActivity;
import cn.peldalio.yuxianbao.ui.payment.AddBankCardActivity;
import cn.peldalio.yuxianbao.ui.payment.ChooseBankCardActivity;
import cn.peldalio.yuxianbao.ui.payment.InputBankCardInfoActivity;
import cn.peldalio.yuxianbao.ui.payment.PaymentFailActivity;
import cn.peldalio.yuxianbao.ui.payment.PaymentOrderActivity;
import cn.peldalio.yuxianbao.ui.payment.PaymentSuccessActivity;
import cn.peldalio.yuxianbao.ui.payment.VerifyBankCardActivity;
import cn.peldalio.yuxianbao.ui.payment.VerifyPayActivity;
import cn.peldalio.yuxianbao.ui.ucenter.UCenterActivity;
import cn.peldalio.yuxianbao.ui.ucenter.myorder.MyOrderActivity;
import cn.peldalio.yuxianbao.util.JsControl;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import standin.State;

public class WebWindowsTest extends ServerTest {
	/**
	 * A sample insure page with a query string, so the tests can see how session parameters are
	 * added to a URL that already has one.
	 */
	private static final String PAGE = "http://static.example/yxbv21/insure2/selCarInfo.html?id=3";

	private static <T extends Activity> T window(Class<T> type, String url, boolean webBack) {
		// "webBack" decides whether back walks the page's own history or closes the window.
		Intent intent = new Intent().putExtra("webTitle", "车辆描述").putExtra("webUrl", url).putExtra("webBack", webBack);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Android hands a receiver that an activity registered that activity as its context; Robolectric hands it the sender's. */
	private static void receiversGetTheirActivity(final BaseActivity... activities) {
		// Only receivers registered at call time are wrapped, so this must run after the
		// activities are set up.
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			for (final BaseActivity activity : activities) {
				// Matches by identity, so only each activity's own webReceiver is swapped, and
				// every other registered receiver is left as it was.
				if (wrapper.broadcastReceiver == activity.webReceiver) {
					wrapper.broadcastReceiver = new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, Intent intent) {
							activity.webReceiver.onReceive(activity, intent);
						}
					};
				}
			}
		}
	}

	private static WebView webView(Activity window) {
		return (WebView) window.findViewById(R.id.webload_webview);
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.view_header_tv_title)).getText().toString();
	}

	@Test
	public void eachWebWindowLoadsItsUrlUnderItsTitle() {
		// All four web window classes take the same three extras.
		Class<?>[] windows = {InsureWebActivity.class, InsureWebPayActivity.class, HtmlLoadActivity.class, CopyOfHtmlLoadActivity.class};
		for (Class<?> type : windows) {
			Activity window = window(type.asSubclass(Activity.class), PAGE, false);
			assertEquals(type.getSimpleName(), PAGE, shadowOf(webView(window)).getLastLoadedUrl());
			assertEquals(type.getSimpleName(), "车辆描述", title(window));
		}
	}

	@Test
	public void backWalksThePageHistoryOnlyWhenThePageAskedForIt() {
		InsureWebActivity window = window(InsureWebActivity.class, PAGE, true);
		window.findViewById(R.id.view_header_iv_back).performClick();
		// Runs the work the back tap posted to the main looper before the loaded URL is read.
		shadowOf(Looper.getMainLooper()).idle();
		// With webBack true, back hands control to the page by loading its backWebView script and
		// leaves the window open.
		assertEquals("javascript:backWebView()", shadowOf(webView(window)).getLastLoadedUrl());
		assertFalse(window.isFinishing());
		window = window(InsureWebActivity.class, PAGE, false);
		window.findViewById(R.id.view_header_iv_back).performClick();
		assertTrue(window.isFinishing());
	}

	@Test
	public void thePayWindowLeadsToTheOrdersOrHome() {
		InsureWebPayActivity pay = window(InsureWebPayActivity.class, PAGE, false);
		receiversGetTheirActivity(pay);
		// The header's right button on the pay window leads to the orders screen and closes the
		// pay window.
		pay.findViewById(R.id.view_header_iv_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MyOrderActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertTrue(pay.isFinishing());
		pay = window(InsureWebPayActivity.class, PAGE, false);
		// Back on the pay window goes home instead of to the previous screen.
		pay.findViewById(R.id.view_header_iv_back).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void thePageBridgeOpensWindowsWithTheMembersSession() {
		State.Member member = login("13700000101");
		InsureWebActivity window = window(InsureWebActivity.class, PAGE, false);
		// The pages reach the app through the object registered on the WebView as "yuxianbao".
		JsControl bridge = (JsControl) shadowOf(webView(window)).getJavascriptInterface("yuxianbao");
		assertTrue(bridge.isLogin());

		// The page's stale "session=old" is replaced by the logged-in member's session, not
		// appended beside it.
		bridge.openWindow("报价", "http://static.example/yxbv21/insure2/price.html?carId=5&session=old", true);
		Intent next = shadowOf(window).getNextStartedActivity();
		assertEquals(InsureWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://static.example/yxbv21/insure2/price.html?carId=5&session=" + member.session, next.getStringExtra("webUrl"));
		assertTrue(next.getBooleanExtra("webBack", false));

		// A URL without a session gets "&session=" and the member's session appended.
		bridge.openPayWindow("支付", "http://static.example/pay.html?orderId=9");
		next = shadowOf(window).getNextStartedActivity();
		assertEquals(InsureWebPayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://static.example/pay.html?orderId=9&session=" + member.session, next.getStringExtra("webUrl"));

		String car = "{\"carId\":\"8\",\"car\":{\"platesNumber\":\"粤A10008\"}}";
		// The car JSON comes back appended raw after the ADD_CAR address, with the session after
		// it; its carId "8" is passed on as its own extra.
		bridge.goCamera(car);
		next = shadowOf(window).getNextStartedActivity();
		assertEquals(InsureWayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("8", next.getStringExtra("carId"));
		assertEquals(Constant.Url.H5.Insure.ADD_CAR + car + "&session=" + member.session, next.getStringExtra("webUrl"));

		// Asks for login with request code 1900, both as an extra and as the started-for-result
		// code.
		bridge.insureUserLogin("报价", "http://static.example/yxbv21/insure2/price.html?carId=5");
		next = shadowOf(window).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1900, next.getIntExtra("requestCode", 0));
		assertEquals(1900, shadowOf(window).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void thePageBridgeClosesWindows() {
		login("13700000102");
		InsureWebActivity first = window(InsureWebActivity.class, PAGE, false);
		InsureWebPayActivity second = window(InsureWebPayActivity.class, PAGE, false);
		JsControl bridge = (JsControl) shadowOf(webView(second)).getJavascriptInterface("yuxianbao");
		receiversGetTheirActivity(first, second);
		// Called from the second window's bridge, openHome still closes both windows, since each
		// gets the broadcast through its own receiver.
		bridge.openHome();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(first.isFinishing() && second.isFinishing());

		InsureWebActivity window = window(InsureWebActivity.class, PAGE, false);
		bridge = (JsControl) shadowOf(webView(window)).getJavascriptInterface("yuxianbao");
		receiversGetTheirActivity(window);
		// openOrder opens the orders screen and closes the calling window once the broadcast is
		// delivered.
		bridge.openOrder();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MyOrderActivity.class.getName(), shadowOf(window).getNextStartedActivity().getComponent().getClassName());
		assertTrue(window.isFinishing());

		window = window(InsureWebActivity.class, PAGE, false);
		((JsControl) shadowOf(webView(window)).getJavascriptInterface("yuxianbao")).closeWindow();
		assertTrue(window.isFinishing());
	}

	@Test
	public void theLocalPagesBridgeOpensTheAdPage() throws Exception {
		// A page loaded from the app's assets gets its own bridge object under the same name.
		HtmlLoadActivity window = window(HtmlLoadActivity.class, "file:///android_asset/html/ad2/index.html", false);
		Object bridge = shadowOf(webView(window)).getJavascriptInterface("yuxianbao");
		// The bridge is looked up by reflection, with access forced on, because its class isn't
		// known here.
		Method open = bridge.getClass().getMethod("open", String.class, String.class);
		open.setAccessible(true);
		open.invoke(bridge, "活动", "http://static.example/any.html");
		Intent next = shadowOf(window).getNextStartedActivity();
		assertEquals(HtmlLoadActivity.class.getName(), next.getComponent().getClassName());
		// Whatever URL is passed, the ad2 page's bridge opens the asset ad page in a new
		// HtmlLoadActivity.
		assertEquals("file:///android_asset/html/ad/index.html", next.getStringExtra("webUrl"));
	}

	@Test
	public void eachPaymentScreenOpensWithItsTitleAndBackClosesIt() {
		Class<?>[] screens = {AddBankCardActivity.class, ChooseBankCardActivity.class, InputBankCardInfoActivity.class,
				PaymentFailActivity.class, PaymentOrderActivity.class, PaymentSuccessActivity.class,
				VerifyBankCardActivity.class, VerifyPayActivity.class};
		// Titles are listed in the same order as the screens they belong to.
		int[] titles = {R.string.AddBankCardActivity_title, R.string.ChooseBankCardActivity_title, R.string.InputBankCardInfoActivity_title,
				R.string.PaymentFailActivity_title, R.string.PaymentOrderActivity_title, R.string.PaymentSuccessActivity_title,
				R.string.VerifyBankCardActivity_title, R.string.VerifyPayActivity_title};
		for (int i = 0; i < screens.length; i++) {
			// Each payment screen is built with no intent extras and its title is compared with
			// its own string resource.
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
			assertEquals(screen.getString(titles[i]), title(screen));
			screen.findViewById(R.id.view_header_iv_back).performClick();
			assertTrue(screens[i].getSimpleName(), screen.isFinishing());
		}
	}

	/** Robolectric's TabHost starts no activity inside a tab: the current tab's intent tells which screen it opens. */
	@Test
	public void eachTabOpensItsScreen() {
		login("13700000103");
		BaseTabActivity tabs = Robolectric.buildActivity(BaseTabActivity.class).setup().get();
		// The buttons go from the first tab to the third, then back to imv0, so the last check
		// also covers returning to home.
		int[] buttons = {R.id.imv1, R.id.imv2, R.id.imv3, R.id.imv0};
		Class<?>[] screens = {InsureActivity.class, InfoActivity.class, UCenterActivity.class, HomeActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			tabs.findViewById(buttons[i]).performClick();
			// The tab switch is posted, so the looper is idled before the current tab is read.
			shadowOf(Looper.getMainLooper()).idle();
			Intent screen = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
			assertEquals(screens[i].getName(), screen.getComponent().getClassName());
		}
	}
}
