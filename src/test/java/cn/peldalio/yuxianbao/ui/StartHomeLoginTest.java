/*
 * Drives the app's start screen, home screen and login screen under Robolectric against the test
 * server inherited from ServerTest, and checks what each screen shows, stores and opens next.
 * Tests that need a member call login to seed one, and ones that need none call
 * MemberOrm.clearMember first, because stored member and catalogue data can outlive a test.
 * Background work is awaited with waitFor on a condition rather than checked at once. Request code
 * 1300 and result code 1101 tie the home screen to the login screen: the login test shows
 * LoginActivity finishing with 1101, and the home test feeds that same code back.
 */
package cn.peldalio.yuxianbao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ServerTest;
import cn.peldalio.yuxianbao.entity.SysProviders;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.orm.StaticOrm;
import cn.peldalio.yuxianbao.ui.home.HomeActivity;
import cn.peldalio.yuxianbao.ui.ucenter.UCenterActivity;
import cn.peldalio.yuxianbao.util.MainifestUtils;
import cn.peldalio.yuxianbao.util.SystemSharedPreferences;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.IndexApi;
import standin.State;

public class StartHomeLoginTest extends ServerTest {

	@Test
	public void startStoresTheCatalogueAndGoesHome() throws Exception {
		// Empties the stored providers first, so the three found afterwards can only have been
		// written by this start.
		StaticOrm.saveSysProviders(new ArrayList<SysProviders>());
		Activity start = startAfterTheGuideGoesHome();
		assertTrue(start.isFinishing());
		// Three providers and the "force" insurance named 交强险 are what the start fetches and
		// stores from the test server's catalogue.
		assertEquals(3, StaticOrm.findSysProviders().size());
		assertEquals("交强险", StaticOrm.findInsurances().get("force").getName());
	}

	@Test
	public void startGoesOnWhenTheCatalogueCannotBeHad() throws Exception {
		// With the catalogue path listed in server.failing, the start must still reach home; only
		// the helper's checks are made, not the stored catalogue.
		server.failing.add("/ftp/insurances.json");
		startAfterTheGuideGoesHome();
	}

	/** Starts the app as after its guide was seen, and checks that the start goes on to home. */
	private static Activity startAfterTheGuideGoesHome() throws Exception {
		// Stores the current version code as the guide version seen, so the start goes straight on
		// instead of showing its guide.
		SystemSharedPreferences.init(RuntimeEnvironment.getApplication()).saveParamsInt("gudeVersion", MainifestUtils.getVersionCode());
		final Activity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Peeks rather than takes, so the intent stays queued for the
				// getNextStartedActivity check after the wait.
				return shadowOf(start).peekNextStartedActivity() != null;
			}
		}));
		assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		return start;
	}

	@Test
	public void startWithoutNetworkSaysSoAndCloses() throws Exception {
		// With no active network info the connectivity manager reports no network, which the start
		// screen must notice on setup.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		final Activity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
		// The toast is read right after setup with no wait, so it must be shown synchronously
		// during creation.
		assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return start.isFinishing();
			}
		}));
		// A null next intent shows the start screen closed without opening home or any other
		// screen.
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void homeShowsTheMembersCarsTipsAndAdAndOpensTheUserCentre() throws Exception {
		State.Member member = login("13900000601");
		JsonObject car = new JsonObject();
		car.addProperty("id", 601);
		car.addProperty("platesNumber", "京A60601");
		// The car list is changed holding server.state's lock, as the StopTest car helper also
		// does, so the change doesn't interleave with other holders of that lock.
		synchronized (server.state) {
			member.cars.add(car);
		}
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Cars load in the background; the wait ends once the first car row exists and shows the
		// plate just added.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TextView ticket = (TextView) home.findViewById(R.id.activity_home_carsview_item_ticket);
				return ticket != null && "京A60601".equals(ticket.getText().toString());
			}
		}));
		assertEquals("个人中心", text(home, R.id.home_ucenter_tv));
		assertEquals("停驶一天，保费返还", text(home, R.id.view_tips_title));
		// Tapping the tip opens a web screen whose "webUrl" extra is the tip page.
		home.findViewById(R.id.view_tips_l).performClick();
		assertEquals("http://static.app.example/tips/1.html", shadowOf(home).getNextStartedActivity().getStringExtra("webUrl"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_ad_top).getVisibility());
		home.findViewById(R.id.home_ucenter_tv).performClick();
		ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(UCenterActivity.class.getName(), next.intent.getComponent().getClassName());
		// The user centre is opened for a result with request code 1300, the same code the
		// logged-out case passes to the login screen.
		assertEquals(1300, next.requestCode);
	}

	@Test
	public void homeAsksALoggedOutUserToLogInAndRelabelsAfterLogin() throws Exception {
		MemberOrm.clearMember();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("注册/登录", text(home, R.id.home_ucenter_tv));
		// With no member stored, the second bottom item opens LoginActivity for a result instead
		// of the user centre, passing 1300 as a "requestCode" extra.
		home.findViewById(R.id.homeBottomItem2).performClick();
		ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(1300, next.intent.getIntExtra("requestCode", 0));
		login("13900000602");
		// Result code 1101 is what LoginActivity sets on success; logging in first means the
		// relabel reflects a stored member.
		shadowOf(home).receiveResult(next.intent, 1101, null);
		assertEquals("个人中心", text(home, R.id.home_ucenter_tv));
	}

	@Test
	public void homePromptsAnUpdateOnlyWhenTheServerHoldsANewerVersion() throws Exception {
		// IndexApi.latestVersion is static and shared by every test, so its version code is saved
		// here and put back in the finally block.
		int latest = IndexApi.latestVersion.get("versionCode").getAsInt();
		try {
			IndexApi.latestVersion.addProperty("versionCode", MainifestUtils.getVersionCode());
			Robolectric.buildActivity(HomeActivity.class).setup();
			// The condition turns true at most 1.5 seconds on, so the check that no dialog
			// appeared waits that long instead of passing at once.
			final long end = System.currentTimeMillis() + 1500;
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return System.currentTimeMillis() > end || ShadowAlertDialog.getLatestAlertDialog() != null;
				}
			});
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			// One above the app's own version code is the smallest newer version, which must bring
			// up the update dialog.
			IndexApi.latestVersion.addProperty("versionCode", MainifestUtils.getVersionCode() + 1);
			Robolectric.buildActivity(HomeActivity.class).setup();
			assertTrue(waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return ShadowAlertDialog.getLatestAlertDialog() != null;
				}
			}));
		} finally {
			IndexApi.latestVersion.addProperty("versionCode", latest);
		}
	}

	@Test
	public void loginWithTheIssuedCodeStoresTheMemberAndReturnsToTheCaller() throws Exception {
		MemberOrm.clearMember();
		final String phone = "13900000603";
		// Starts login with request code 1300, as the home screen does, to check it returns to the
		// caller.
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("requestCode", 1300)).setup().get();
		((TextView) login.findViewById(R.id.login_phone)).setText(phone);
		login.findViewById(R.id.login_getcode).performClick();
		assertTrue(waitFor(latestToastIs("验证码已发送")));
		((TextView) login.findViewById(R.id.login_verifycode)).setText(server.state.lastCode(phone));
		login.findViewById(R.id.login_submit).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		}));
		assertEquals(phone, MemberOrm.getLoginMember().getPhone());
		assertNotNull(server.state.memberBySession(MemberOrm.getLoginMember().getSession()));
		// 1101 is the success result the home screen expects back.
		assertEquals(1101, shadowOf(login).getResultCode());
		// server.overTls records paths requested over TLS; the login request must be one of them.
		assertTrue(server.overTls.contains("/yxbv21/api/v2/member/login"));
	}

	@Test
	public void loginRefusesAnEmptyPhoneAndAWrongCode() throws Exception {
		MemberOrm.clearMember();
		final String phone = "13900000604";
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Nothing is typed in the phone field, so both taps must be refused with a toast and no
		// request.
		login.findViewById(R.id.login_getcode).performClick();
		assertEquals("请检查手机号码是否正确", latestToast());
		login.findViewById(R.id.login_submit).performClick();
		assertEquals("请检查账号信息", latestToast());

		server.state.issueCode(phone);
		// Makes a six-digit code that is sure to differ from the issued one, wrapping at a
		// million: "012345" gives "012346" and "999999" gives 1000000 % 1000000 = 0, printed as
		// "000000".
		String wrong = String.format("%06d", (Integer.parseInt(server.state.lastCode(phone)) + 1) % 1000000);
		((TextView) login.findViewById(R.id.login_phone)).setText(phone);
		((TextView) login.findViewById(R.id.login_verifycode)).setText(wrong);
		login.findViewById(R.id.login_submit).performClick();
		// The submit button is disabled while the refused request runs and is enabled again once
		// it is answered.
		assertFalse(login.findViewById(R.id.login_submit).isEnabled());
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.findViewById(R.id.login_submit).isEnabled();
			}
		}));
		assertFalse(login.isFinishing());
		assertFalse(MemberOrm.isLogin());
	}

	/**
	 * Passes waitFor a condition that is already true, so it returns at its first check, and only
	 * then reads the latest toast text.
	 */
	private static String latestToast() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
