/*
 * Robolectric tests that drive the older home screen, its sliding menu and LoginActivity against
 * the server that ServerTest runs. oldLogin gives a test a logged-in member by creating it on the
 * server and caching the older API's dologin reply. OldQuoteAccountTest reuses oldLogin. Screens
 * load their data asynchronously, so each test polls with waitFor until a view reaches the state
 * it expects, and only then asserts. Logins go through loginWithCode: it requests a code, reads
 * back the code the server recorded for that phone with lastCode, and submits it.
 */
package cn.peldalio.yuxianbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ServerTest;
import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.view.HomeAdViewPager;
import cn.peldalio.yuxianbao.view.HomeYuqiView;
import cn.peldalio.yuxianbao.vo.Dologin;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.OldApi;
import standin.State;
import standin.StandInServer;

/** The older home with its menu, and the older login. */
public class OldHomeLoginTest extends ServerTest {

	/** Logs a member in as the older login does, and keeps the login as LoginActivity does. */
	static State.Member oldLogin(String phone) {
		// ServerTest.login creates the member on the server. On its own it leaves the app's
		// StaticCache without a dologin.
		State.Member member = login(phone);
		// The older API's reply is parsed with the server's own Gson into Dologin, so the cached
		// fields match the JSON that API sends.
		StaticCache.init(org.robolectric.RuntimeEnvironment.getApplication())
				.saveDologin(StandInServer.GSON.fromJson(OldApi.dologin(member), Dologin.class));
		return member;
	}

	@Test
	public void homeShowsTheAdsAndTheExpectedIncomeAndTheMenuSlides() throws Exception {
		// The member and the account data are seeded before the home is built, because setup()
		// already starts the home's requests.
		State.Member member = oldLogin("13900000101");
		JsonObject day = new JsonObject();
		day.addProperty("stopday", "2030-01-02");
		day.addProperty("expectedintegration", "1.50");
		OldApi.account(member).expect.add(day);
		// The cash of 12.3 is shown with two decimals, so the button is expected to read "12.30".
		OldApi.account(member).cash = 12.3;
		final HomeFrgmentActivity home = Robolectric.buildActivity(HomeFrgmentActivity.class).setup().get();
		final HomeYuqiView yuqi = (HomeYuqiView) home.findViewById(R.id.activity_home_content_yuqi_view);
		final HomeAdViewPager ads = (HomeAdViewPager) home.findViewById(R.id.activity_home_content_pager_ad);
		// Both parts arrive asynchronously, so this waits for two things together: the one seeded
		// day as a single yuqi row, and three entries in the ad pager's adapter.
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return yuqi.getChildCount() == 1 && ads.getAdapter().getCount() == 3;
			}
		}));
		assertEquals("2030-01-02", ((TextView) yuqi.findViewById(R.id.activity_home_yuqi_item_date)).getText().toString());
		assertEquals("12.30", ((Button) home.findViewById(R.id.activity_home_content_yue_current)).getText().toString());
		// The menu header shows the phone held in the cached dologin.
		assertEquals("13900000101", ((TextView) home.findViewById(R.id.activity_home_menu_user)).getText().toString());

		// On this screen the header's back icon opens the sliding menu instead of leaving the
		// screen.
		home.findViewById(R.id.view_header_iv_back).performClick();
		assertTrue(home.getSlidingMenu().isMenuShowing());
		// Menu row 02 both closes the menu and starts MyAccountActivity.
		home.findViewById(R.id.activity_home_menu_itrvo_02).findViewById(R.id.view_img_text_row_rlyt_next_box).performClick();
		assertFalse(home.getSlidingMenu().isMenuShowing());
		assertEquals(MyAccountActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aGatedEntryGoesThroughLoginAndThenOpensTheScreenAsked() throws Exception {
		// No oldLogin runs here, so no member is logged in and menu row 03 is gated behind login.
		HomeFrgmentActivity home = Robolectric.buildActivity(HomeFrgmentActivity.class).setup().get();
		home.findViewById(R.id.activity_home_menu_itrvo_03).findViewById(R.id.view_img_text_row_rlyt_next_box).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		// The gate's intent is passed to LoginActivity unchanged, so whatever it carries about the
		// screen that was asked for reaches the login. After the login, MyOrderActivity is
		// expected.
		final LoginActivity login = loginWithCode(next, "13900000102");
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity
				// below can still take it.
				return shadowOf(login).peekNextStartedActivity() != null;
			}
		}));
		assertEquals(MyOrderActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// A successful login caches a dologin holding the phone that was used.
		assertEquals("13900000102", StaticCache.init(login).getDologin().getPhone());
	}

	@Test
	public void aLoginAskedFromTheMenuOpensNoScreenLeftFromAnEarlierGate() throws Exception {
		HomeFrgmentActivity home = Robolectric.buildActivity(HomeFrgmentActivity.class).setup().get();
		// The gate's login intent is taken and thrown away. This leaves a pending destination
		// behind, and the test checks that a later, ungated login ignores it.
		home.findViewById(R.id.activity_home_menu_itrvo_03).findViewById(R.id.view_img_text_row_rlyt_next_box).performClick();
		shadowOf(home).getNextStartedActivity();
		// Tapping the user label while logged out starts LoginActivity without any destination.
		home.findViewById(R.id.activity_home_menu_user).performClick();
		final LoginActivity login = loginWithCode(shadowOf(home).getNextStartedActivity(), "13900000103");
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// This login is expected to close itself, so the wait is on finishing and not on a
				// started activity.
				return login.isFinishing();
			}
		}));
		// Null means the login finished without starting any screen, including the one the earlier
		// gate asked for.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void theLoginFormChecksThePhoneAndTheCodeAndTheServerRefusesAWrongCode() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText phone = (EditText) login.findViewById(R.id.login_et_phone);
		EditText code = (EditText) login.findViewById(R.id.login_et_verify);
		// A 7-digit phone fails the local check, and no code request is sent.
		phone.setText("1390000");
		login.findViewById(R.id.login_btn_get_verify).performClick();
		assertEquals("请检查手机号码是否正确", ShadowToast.getTextOfLatestToast());
		phone.setText("13900000104");
		// Logging in with an empty code is refused locally. The null lastCode below shows that no
		// code was issued for this phone.
		login.findViewById(R.id.login_btn_login).performClick();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		assertNull(server.state.lastCode("13900000104"));

		login.findViewById(R.id.login_btn_get_verify).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.state.lastCode("13900000104") != null;
			}
		}));
		String issued = server.state.lastCode("13900000104");
		// The code typed is always different from the one issued: "1111" if the server sent
		// "0000", otherwise "0000".
		code.setText(issued.equals("0000") ? "1111" : "0000");
		login.findViewById(R.id.login_btn_login).performClick();
		assertTrue(waitFor(latestToastIs("登录失败")));
		// After a refused login the cached dologin is still not logged in, and the button is
		// enabled again so the user can retry.
		assertFalse(StaticCache.init(login).getDologin().isHasLogin());
		assertTrue(login.findViewById(R.id.login_btn_login).isEnabled());
	}

	/** Builds the login screen from the intent, asks for a code, and logs in with the code the server sent. */
	private static LoginActivity loginWithCode(Intent intent, final String phone) throws Exception {
		// The intent is passed to buildActivity, so LoginActivity reads any extras the caller put
		// on it.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.login_et_phone)).setText(phone);
		login.findViewById(R.id.login_btn_get_verify).performClick();
		// The code request is asynchronous. This waits until the server has recorded a code for
		// this phone before reading it.
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.state.lastCode(phone) != null;
			}
		}));
		((EditText) login.findViewById(R.id.login_et_verify)).setText(server.state.lastCode(phone));
		// The helper returns right after the click. Each caller waits for the outcome it expects.
		login.findViewById(R.id.login_btn_login).performClick();
		return login;
	}
}
