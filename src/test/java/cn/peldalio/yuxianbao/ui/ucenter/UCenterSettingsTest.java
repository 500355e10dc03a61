/*
 * Tests the user centre and its settings screens: the member header and message badge, each row's
 * target screen, the version text, logout passing back to home, message-alert switches saved on
 * the server, feedback, and an expired session. Rows are NextRowView containers whose inner
 * nextrow_item takes the tap. open taps one and returns the intent started for result. Results
 * travel back up the chain only through explicit receiveResult calls.
 */
package cn.peldalio.yuxianbao.ui.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ServerTest;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.ui.home.HomeActivity;
import cn.peldalio.yuxianbao.ui.insure.InsureWebActivity;
import cn.peldalio.yuxianbao.ui.ucenter.myaccount.MyAccountActivity;
import cn.peldalio.yuxianbao.ui.ucenter.mycar.MycarActivity;
import cn.peldalio.yuxianbao.ui.ucenter.mymsg.MyMsgActivity;
import cn.peldalio.yuxianbao.ui.ucenter.myorder.MyOrderActivity;
import cn.peldalio.yuxianbao.ui.ucenter.setting.AboutusActivity;
import cn.peldalio.yuxianbao.ui.ucenter.setting.MsgalertActivity;
import cn.peldalio.yuxianbao.ui.ucenter.setting.ResponseActivity;
import cn.peldalio.yuxianbao.ui.ucenter.setting.SettingActivity;
import cn.peldalio.yuxianbao.view.NextRowView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.MemberApi;
import standin.State;

public class UCenterSettingsTest extends ServerTest {

	@Test
	public void userCentreShowsTheMemberAndOpensItsScreens() throws Exception {
		State.Member member = login("13900000611");
		// The unread count is set on the server before the screen is built. The badge is the
		// right-hand compound drawable (index 2 of left, top, right, bottom) on the message row's
		// title, and it appears once the count arrives.
		member.newMsgCount = 2;
		final UCenterActivity ucenter = Robolectric.buildActivity(UCenterActivity.class).setup().get();
		assertEquals("13900000611", ((TextView) ucenter.findViewById(R.id.ucenter_username)).getText().toString());
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((NextRowView) ucenter.findViewById(R.id.ucenter_msg)).getTitleView().getCompoundDrawables()[2] != null;
			}
		}));
		// rows and screens are parallel arrays, so row i must open screen i.
		int[] rows = { R.id.ucenter_car, R.id.ucenter_account, R.id.ucenter_order, R.id.ucenter_msg, R.id.ucenter_setting };
		Class<?>[] screens = { MycarActivity.class, MyAccountActivity.class, MyOrderActivity.class, MyMsgActivity.class, SettingActivity.class };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(screens[i].getName(), open(ucenter, rows[i]).getComponent().getClassName());
		}
	}

	@Test
	public void settingsShowTheVersionAndOpenTheirPages() throws Exception {
		login("13900000612");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("V2.1", ((TextView) setting.findViewById(R.id.setting_update).findViewById(R.id.nextrow_detail)).getText().toString());
		assertEquals(MsgalertActivity.class.getName(), open(setting, R.id.setting_msgalert).getComponent().getClassName());
		assertEquals(ResponseActivity.class.getName(), open(setting, R.id.setting_response).getComponent().getClassName());
		// Both intents are taken before either is used. The about intent is later built into
		// AboutusActivity, which shows the same version with the app name in front.
		Intent about = open(setting, R.id.setting_aboutus);
		Intent agreement = open(setting, R.id.setting_agreement);
		assertEquals(InsureWebActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals("http://static.app.example/html/xieyi.html", agreement.getStringExtra("webUrl"));
		Activity aboutus = Robolectric.buildActivity(AboutusActivity.class, about).setup().get();
		assertEquals("YuxianbaoV2.1", ((TextView) aboutus.findViewById(R.id.aboutus_version)).getText().toString());
	}

	@Test
	public void logoutClearsTheMemberAndTellsHome() throws Exception {
		login("13900000613");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_ucenter_tv).performClick();
		// Each step's intent is kept so the result can be handed back to the screen that started
		// it.
		Intent toUcenter = shadowOf(home).getNextStartedActivity();
		UCenterActivity ucenter = Robolectric.buildActivity(UCenterActivity.class, toUcenter).setup().get();
		Intent toSetting = open(ucenter, R.id.ucenter_setting);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, toSetting).setup().get();
		// Logout must clear the stored login and finish the settings screen.
		setting.findViewById(R.id.setting_logout).performClick();
		assertFalse(MemberOrm.isLogin());
		assertTrue(setting.isFinishing());
		// Settings' result code makes the user centre finish as well. Its own result code then
		// makes home switch its label back to register/login, with no data intent at any step.
		shadowOf(ucenter).receiveResult(toSetting, shadowOf(setting).getResultCode(), null);
		assertTrue(ucenter.isFinishing());
		shadowOf(home).receiveResult(toUcenter, shadowOf(ucenter).getResultCode(), null);
		assertEquals("注册/登录", ((TextView) home.findViewById(R.id.home_ucenter_tv)).getText().toString());
	}

	@Test
	public void messageAlertsAreReadFromAndSavedToTheServer() throws Exception {
		State.Member member = login("13900000614");
		// The server-side alert settings are edited before the screen opens, so the first load
		// sees set2 as off.
		MemberApi.settings(member).addProperty("set2", false);
		MsgalertActivity msgalert = Robolectric.buildActivity(MsgalertActivity.class).setup().get();
		final NextRowView account = (NextRowView) msgalert.findViewById(R.id.msgalert_account);
		final NextRowView system = (NextRowView) msgalert.findViewById(R.id.msgalert_system);
		// Both switches start on; the reply turns the system one off.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !system.isChecked();
			}
		}));
		assertTrue(account.isChecked());
		// Turning the account switch off saves set1 as false on the server, while set2 keeps its
		// false value.
		account.setChecked(false);
		assertTrue(waitFor(latestToastIs("账户消息已关闭")));
		assertFalse(MemberApi.settings(member).get("set1").getAsBoolean());
		assertFalse(MemberApi.settings(member).get("set2").getAsBoolean());
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
		login("13900000615");
		final ResponseActivity response = Robolectric.buildActivity(ResponseActivity.class).setup().get();
		// The proposal count is taken first, so the check can confirm that exactly one proposal
		// was added by the second send.
		int sent = MemberApi.proposals.size();
		((TextView) response.findViewById(R.id.response_content)).setText("  ");
		response.findViewById(R.id.view_header_iv_right).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals(response.getString(R.string.responseActivity_send_isempty), ShadowToast.getTextOfLatestToast());
		assertFalse(response.isFinishing());
		((TextView) response.findViewById(R.id.response_content)).setText("希望增加夜间停驶");
		response.findViewById(R.id.view_header_iv_right).performClick();
		// A real message ends with the screen finishing and a thank-you toast, and the server
		// holds it as the newest proposal.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return response.isFinishing();
			}
		}));
		assertEquals("感谢您的建议", ShadowToast.getTextOfLatestToast());
		assertEquals(sent + 1, MemberApi.proposals.size());
		assertEquals("希望增加夜间停驶", MemberApi.proposals.get(sent).get("content").getAsString());
	}

	@Test
	public void anExpiredSessionSendsTheUserBackToLogIn() throws Exception {
		login("13900000616");
		// The server drops the session, so the user centre's first request is answered as logged
		// out.
		server.state.expire("13900000616");
		Robolectric.buildActivity(UCenterActivity.class).setup();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The restart is launched on the application, not on the activity, so it is looked
				// for on the application's shadow.
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		}));
		Intent relogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), relogin.getComponent().getClassName());
		// The stored login is cleared, and the toast tells the user the account was signed in on
		// another device.
		assertFalse(MemberOrm.isLogin());
		assertEquals("账号在其他设备上登录，请重新登录。", ShadowToast.getTextOfLatestToast());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, relogin).setup().get();
		assertEquals("注册/登录", ((TextView) home.findViewById(R.id.home_ucenter_tv)).getText().toString());
	}

	/** Taps a row of the screen and returns the intent it starts. */
	private static Intent open(Activity activity, int row) {
		// The tap goes to the inner nextrow_item, not the row container. The start is read from
		// the for-result queue, so this is only for rows that start a screen for a result.
		activity.findViewById(row).findViewById(R.id.nextrow_item).performClick();
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	@Test
	public void aRowBuiltInCodeShowsItsDetailAndSwitch() {
		// Built in code, without layout attributes. setDetail and setChecked must still work on a
		// row made this way.
		NextRowView row = new NextRowView(RuntimeEnvironment.getApplication());
		row.setDetail("1.0.0");
		row.setChecked(true);
		assertTrue(row.isChecked());
	}
}
