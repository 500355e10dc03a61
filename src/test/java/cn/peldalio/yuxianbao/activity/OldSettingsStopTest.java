/*
 * Robolectric tests for the older settings, opinion, about and web-page screens, and for the
 * stop-plan calendar in StopActivity, against the ServerTest server and the maps kept in
 * OldSystemApi. oldLogin here builds the dologin by hand and gives the member a random old session
 * id. Tests later overwrite member.oldSessionid so that the cached id no longer matches, and the
 * server refuses the request. tapDay turns a date into touch coordinates on the KCalendarView
 * grid. integration reads the six digit labels as one string. Asynchronous results are awaited
 * with waitFor, using toast, finishing or ad-hoc conditions.
 */
package cn.peldalio.yuxianbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ServerTest;
import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.vo.Dologin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorbeza.calendarweight.KCalendarView;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.OldSystemApi;
import standin.State;

/**
 * Each test logs in a member with a different phone. Setup for the server-side maps it uses is
 * done inside the test itself.
 */
public class OldSettingsStopTest extends ServerTest {

	/** A member logged in on the server's older API and stored as activity.LoginActivity stores the dologin reply. */
	private static State.Member oldLogin(String phone, long carid, String ticket) {
		State.Member member = login(phone);
		// The dologin and the member share this random id. Setting member.oldSessionid to another
		// value later makes the cached session stale, so requests fail.
		member.oldSessionid = UUID.randomUUID().toString();
		Dologin dologin = new Dologin();
		dologin.setUserid(member.id);
		dologin.setSessionid(member.oldSessionid);
		dologin.setPhone(phone);
		// A carid of 0 with a null ticket means no car is registered. The saved-plan test passes 7
		// with a plate to match a car it adds.
		dologin.setCarid(carid);
		dologin.setTicket(ticket);
		StaticCache.init(RuntimeEnvironment.getApplication()).saveDologin(dologin);
		return member;
	}

	private static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// showedToast matches any toast shown so far, not only the latest, so a later
				// toast can't hide the one awaited.
				return ShadowToast.showedToast(text);
			}
		};
	}

	private static CheckBox switchOf(Activity activity, int row) {
		// Each settings row is a shared row layout, so the switch is looked up inside the row's
		// own view.
		return (CheckBox) activity.findViewById(row).findViewById(R.id.view_img_text_row_chk_switch);
	}

	private static void clickSave(Activity activity) {
		// The header's right icon is the save or send action on these screens.
		activity.findViewById(R.id.view_header_iv_right).performClick();
	}

	@Test
	public void settingsLoadAndSaveThePlanNoticeSwitch() throws Exception {
		State.Member member = oldLogin("13800000501", 0, null);
		// All three notices start on, so loading should tick the plan switch.
		OldSystemApi.pushSettings.put(member.id, JsonParser.parseString(
				"{\"integralnotice\":1,\"accountnotice\":1,\"startstopnotice\":1}").getAsJsonObject());
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		final CheckBox plan = switchOf(activity, R.id.fragment_setting_plan_expire);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return plan.isChecked();
			}
		}));
		// Tapping turns the plan notice off, and the server's startstopnotice becomes 0.
		plan.performClick();
		assertTrue(waitFor(toast("起停计划通知关闭成功")));
		assertEquals(0, OldSystemApi.pushSettings.get(member.id).get("startstopnotice").getAsInt());
		// showing the loaded state sends nothing back
		assertEquals(1, ShadowToast.shownToastCount());

		// The account-notice row opens SettingPlanExpireActivity, whose switches the next test
		// checks.
		activity.findViewById(R.id.fragment_setting_account_change).findViewById(R.id.view_img_text_row_rlyt_next_box).performClick();
		assertEquals(SettingPlanExpireActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void accountNoticeSwitchesLoadAndSave() throws Exception {
		State.Member member = oldLogin("13800000502", 0, null);
		// accountnotice is 0, so once loading has ticked expend, income is expected to stay
		// unticked.
		OldSystemApi.pushSettings.put(member.id, JsonParser.parseString(
				"{\"integralnotice\":1,\"accountnotice\":0,\"startstopnotice\":1}").getAsJsonObject());
		SettingPlanExpireActivity activity = Robolectric.buildActivity(SettingPlanExpireActivity.class).setup().get();
		final CheckBox expend = switchOf(activity, R.id.fragment_setting_plan_expire_expend);
		CheckBox income = switchOf(activity, R.id.fragment_setting_plan_expire_income);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return expend.isChecked();
			}
		}));
		assertFalse(income.isChecked());
		income.performClick();
		// Turning income on saves accountnotice as 1 on the server.
		assertTrue(waitFor(toast("账户入账通知开启成功")));
		assertEquals(1, OldSystemApi.pushSettings.get(member.id).get("accountnotice").getAsInt());
	}

	@Test
	public void opinionIsSentAndTheScreenCloses() throws Exception {
		State.Member member = oldLogin("13800000503", 0, null);
		final OpinionActivity activity = Robolectric.buildActivity(OpinionActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.activity_opinion_et)).setText("停驶日历很好用");
		// The counter is the text's length over a limit of 200. The 7 characters typed give
		// "7/200".
		assertEquals("7/200", ((TextView) activity.findViewById(R.id.activity_opinion_tv_last)).getText().toString());
		clickSave(activity);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		}));
		assertEquals("发送成功，感谢您的建议", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("停驶日历很好用"), OldSystemApi.opinions.get(member.id));
	}

	@Test
	public void opinionErrorsKeepTheScreen() throws Exception {
		State.Member member = oldLogin("13800000504", 0, null);
		OpinionActivity activity = Robolectric.buildActivity(OpinionActivity.class).setup().get();
		// An empty opinion is refused locally, before any request.
		clickSave(activity);
		assertEquals("还没有填写内容哦", ShadowToast.getTextOfLatestToast());
		// The cached session id no longer matches the server's, so the send fails and the screen
		// stays open.
		member.oldSessionid = "signed-in-elsewhere";
		((EditText) activity.findViewById(R.id.activity_opinion_et)).setText("建议");
		clickSave(activity);
		assertTrue(waitFor(toast("提交失败")));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aboutShowsTheVersionAndFiveTapsTheBuildInfo() throws Exception {
		AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		TextView version = (TextView) activity.findViewById(R.id.about_us_version);
		// The version label is the app name, a newline and the version name "2.1".
		assertEquals(activity.getString(R.string.app_name) + "\n2.1", version.getText().toString());
		// Five taps on the version label show a toast that starts with the build info.
		for (int i = 0; i < 5; i++) {
			version.performClick();
		}
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("软件信息：\n版本名:2.1");
			}
		}));
	}

	@Test
	public void webPageLoadsItsUrlAndOpensTheStopPlan() throws Exception {
		oldLogin("13800000505", 0, null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebLoadActivity.class);
		intent.putExtra("webTitle", "玩法说明");
		intent.putExtra("webUrl", "http://static.insurer.example/html/wanfashuoming.html");
		WebLoadActivity activity = Robolectric.buildActivity(WebLoadActivity.class, intent).setup().get();
		assertEquals("玩法说明", ((TextView) activity.findViewById(R.id.view_header_tv_title)).getText().toString());
		WebView web = (WebView) activity.findViewById(R.id.webload_webview);
		assertEquals("http://static.insurer.example/html/wanfashuoming.html", shadowOf(web).getLastLoadedUrl());
		// The page's JavaScript reaches the app through the interface registered as "yuxianbao".
		// openStopView is called by reflection because its class is not visible here.
		// setAccessible lets the call through even when that class is not public.
		Object bridge = shadowOf(web).getJavascriptInterface("yuxianbao");
		Method open = bridge.getClass().getMethod("openStopView");
		open.setAccessible(true);
		open.invoke(bridge);
		assertEquals(StopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Taps a day on the stop calendar, turning to its month first. */
	private static void tapDay(Activity activity, LocalDate day) {
		// Only "next month" is pressed, so the day is expected to be in the shown month or a later
		// one.
		KCalendarView calendar = (KCalendarView) activity.findViewById(R.id.calendar_panel_kcv);
		while (calendar.getCalendarMonth() != day.getMonthValue()) {
			activity.findViewById(R.id.calendar_panel_next_month).performClick();
		}
		// Cells are numbered from a Sunday-first week. DayOfWeek runs from Monday 1 to Sunday 7,
		// and %7 maps Sunday to 0. For example, if the first of the month is a Wednesday (3), day
		// 10 gives 9 + 3 = 12, which is row 1, column 5.
		int cell = day.getDayOfMonth() - 1 + day.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
		// The tap lands in the centre of the cell on a grid of 7 columns by 6 rows. Cell 12 gives
		// x = 5.5·width/7 and y = 1.5·height/6.
		float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7, y = (cell / 7 + 0.5f) * calendar.getHeight() / 6;
		// A DOWN and an UP at the same point form one tap for the calendar's touch handling.
		calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static String integration(Activity activity) {
		String text = "";
		// The total is split over six labels, one character each, so two days at 1.50 read
		// "003.00".
		for (int id : new int[] { R.id.activity_stop_count_1, R.id.activity_stop_count_2, R.id.activity_stop_count_3,
				R.id.activity_stop_count_4, R.id.activity_stop_count_5, R.id.activity_stop_count_6 }) {
			text += ((TextView) activity.findViewById(id)).getText();
		}
		return text;
	}

	private static Callable<Boolean> finishing(final Activity activity) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	@Test
	public void newStopPlanIsPickedComputedAndSaved() throws Exception {
		State.Member member = oldLogin("13800000601", 0, null);
		final StopActivity activity = Robolectric.buildActivity(StopActivity.class).setup().get();
		// The overlay shows when the screen opens and hides on its first tap.
		View hoodwink = activity.findViewById(R.id.activity_stop_ivb_hoodwink);
		assertEquals(View.VISIBLE, hoodwink.getVisibility());
		hoodwink.performClick();
		assertEquals(View.GONE, hoodwink.getVisibility());

		((EditText) activity.findViewById(R.id.activity_stop_car_number)).setText("京A12345");
		// Future days are used for the plan, tomorrow and the day after.
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		tapDay(activity, tomorrow);
		tapDay(activity, tomorrow.plusDays(1));
		// The count button computes the total for the picked days. Two days give 003.00, at 1.50
		// each.
		activity.findViewById(R.id.activity_stop_count_btn).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return integration(activity).equals("003.00");
			}
		}));
		clickSave(activity);
		assertTrue(waitFor(finishing(activity)));
		// Saving registers the plate as the member's first car. The plan days are then stored
		// under that car's id, in sorted order.
		JsonObject car = member.cars.get(0);
		assertEquals("京A12345", car.get("platesNumber").getAsString());
		long carid = car.get("id").getAsLong();
		assertEquals(Arrays.asList(tomorrow.toString(), tomorrow.plusDays(1).toString()), new ArrayList<String>(OldSystemApi.stopDays.get(carid)));
		// The cached dologin now holds the new car's id, and the older home is flagged to refresh.
		assertEquals(carid, StaticCache.init(activity).getDologin().getCarid());
		assertTrue(HomeFrgmentActivity.needRefresh);

		// The older home lists each planned day at the value the stop screen showed for it.
		final HomeFrgmentActivity home = Robolectric.buildActivity(HomeFrgmentActivity.class).setup().get();
		final ViewGroup yuqi = (ViewGroup) home.findViewById(R.id.activity_home_content_yuqi_view);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return yuqi.getChildCount() == 2;
			}
		}));
		// Each planned day appears on the home at the 1.50 per day that the stop screen's total
		// was built from.
		for (int i = 0; i < 2; i++) {
			assertEquals("1.50", ((TextView) yuqi.getChildAt(i).findViewById(R.id.activity_home_yuqi_item_amount)).getText().toString());
		}
	}

	@Test
	public void savedStopPlanLoadsAndOnlyAChangeIsSaved() throws Exception {
		State.Member member = oldLogin("13800000602", 7, "京B54321");
		member.cars.add(JsonParser.parseString("{\"id\":7,\"platesNumber\":\"京B54321\"}").getAsJsonObject());
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		// Two days are saved, yesterday and tomorrow, but the total that loads is one day's
		// 001.50.
		OldSystemApi.stopDays.put(7L, new TreeSet<String>(Arrays.asList(LocalDate.now().minusDays(1).toString(), tomorrow.toString())));

		final StopActivity activity = Robolectric.buildActivity(StopActivity.class).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return integration(activity).equals("001.50");
			}
		}));
		EditText ticket = (EditText) activity.findViewById(R.id.activity_stop_car_number);
		assertEquals("京B54321", ticket.getText().toString());
		// A car is already known, so its plate is shown and cannot be edited.
		assertFalse(ticket.isEnabled());
		clickSave(activity);
		// Saving an unchanged plan is refused locally, with no request.
		assertEquals("停驶日期没有修改", ShadowToast.getTextOfLatestToast());

		// Tapping a day that is already picked removes it. The save then leaves only yesterday on
		// the server.
		tapDay(activity, tomorrow);
		clickSave(activity);
		assertTrue(waitFor(finishing(activity)));
		assertEquals(Arrays.asList(LocalDate.now().minusDays(1).toString()), new ArrayList<String>(OldSystemApi.stopDays.get(7L)));
	}

	@Test
	public void stopFormErrors() throws Exception {
		State.Member member = oldLogin("13800000603", 0, null);
		StopActivity activity = Robolectric.buildActivity(StopActivity.class).setup().get();
		clickSave(activity);
		assertEquals("还没有设置您的车牌号", ShadowToast.getTextOfLatestToast());
		EditText ticket = (EditText) activity.findViewById(R.id.activity_stop_car_number);
		ticket.setText("A12345");
		clickSave(activity);
		assertEquals("车辆号格式不正确", ShadowToast.getTextOfLatestToast());
		ticket.setText("京A12345");
		clickSave(activity);
		assertEquals("请设置您的停驶计划日期", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.activity_stop_count_btn).performClick();
		// The count button with no days picked shows an alert dialog, not a toast.
		assertEquals("您还没有选择停驶日期", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// After the session id changes, a valid plate and day still fail to save, and the screen
		// stays open.
		member.oldSessionid = "signed-in-elsewhere";
		tapDay(activity, LocalDate.now().plusDays(1));
		clickSave(activity);
		assertTrue(waitFor(toast("保存失败")));
		assertFalse(activity.isFinishing());
	}
}
