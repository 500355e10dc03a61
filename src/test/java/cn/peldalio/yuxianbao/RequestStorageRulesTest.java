/*
 * Checks the rules other code depends on: BaseRequest's envelope fields and session handling,
 * member and catalogue storage through the Orm classes, the seven stop dates from StopDateUtils,
 * and that a KCalendarPanel accepts a tap 30 days ahead but not one 32 days ahead. Each test
 * starts from the emptied storage that ServerTest's @Before sets up.
 */
package cn.peldalio.yuxianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.peldalio.yuxianbao.entity.SysInsurances;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.orm.StaticOrm;
import cn.peldalio.yuxianbao.parser.StaticParser;
import cn.peldalio.yuxianbao.request.BaseRequest;
import cn.peldalio.yuxianbao.util.StopDateUtils;

import com.lorbeza.calendarweight.KCalendarPanel;
import com.lorbeza.calendarweight.KCalendarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandInServer;

/** The rules the jobs rest on: the request envelope, storage on the phone, and the stop dates. */
public class RequestStorageRulesTest extends ServerTest {

	@Test
	public void envelopeCarriesTheParameterAsTextAndTheSessionOnlyWhenLoggedIn() throws Exception {
		JSONObject parameter = new JSONObject().put("phone", "13800000002");
		JSONObject loggedOut = BaseRequest.getResParam(parameter, null);
		// The parameter travels as a JSON string inside the envelope, not as a nested object.
		assertEquals(parameter.toString(), loggedOut.getString("parameter"));
		assertEquals("", loggedOut.getString("comback"));
		// Logged out, the envelope has no session key at all.
		assertFalse(loggedOut.has("session"));
		assertEquals("json", loggedOut.getString("format"));
		assertTrue(new JSONObject(loggedOut.getString("terminal")).has("version"));
		// sign must be 32 lowercase hex digits, the shape of an MD5 hex digest.
		assertTrue(loggedOut.getString("sign").matches("[0-9a-f]{32}"));

		String session = login("13800000002").session;
		// After login the session is taken from the stored member, and a null parameter becomes an
		// empty string.
		JSONObject loggedIn = BaseRequest.getResParam(null, null);
		assertEquals(session, loggedIn.getString("session"));
		assertEquals("", loggedIn.getString("parameter"));
	}

	@Test
	public void memberAndCatalogueAreStoredAndReadBack() throws Exception {
		assertFalse(MemberOrm.isLogin());
		String session = login("13800000003").session;
		assertEquals(session, MemberOrm.getLoginMember().getSession());
		// Clearing the member must make isLogin false again.
		MemberOrm.clearMember();
		assertFalse(MemberOrm.isLogin());

		String catalogue = StandInServer.readFile("insurances.json");
		// Providers and insurances are parsed from the same catalogue file.
		StaticOrm.saveSysProviders(StaticParser.init().sysProviders(catalogue));
		StaticOrm.saveSysInsurances(StaticParser.init().sysInsurances(catalogue));
		assertEquals("人保财险", StaticOrm.findSysProviders().get(0).getName());
		Map<String, SysInsurances> insurances = StaticOrm.findInsurances();
		// Insurances come back keyed by a code such as damage.
		assertEquals("车辆损失险", insurances.get("damage").getName());
		assertEquals("primary", insurances.get("damage").getBiz());
	}

	@Test
	public void stopDatesAreTheNextSevenDaysOverTheMonthsEnd() {
		Map<String, String> dates = StopDateUtils.getStopDate();
		// Exactly seven entries, from tomorrow to the seventh day ahead, crossing a month's end
		// where needed.
		assertEquals(7, dates.size());
		Date tomorrow = StopDateUtils.offsetDate(new Date(), 1);
		assertTrue(dates.get(StopDateUtils.getYearMonthDay(tomorrow)).endsWith("/明日"));
		assertTrue(dates.containsKey(StopDateUtils.getYearMonthDay(StopDateUtils.offsetDate(new Date(), 7))));
		// Checks on fixed days: the weekday label of a known day, and a month's last day rolling
		// into the next month's first, formatted as MM.dd.
		assertEquals("周一", StopDateUtils.getWeekOfDate(new Date(126, 10, 30)));
		assertEquals("12.01", StopDateUtils.getMonthDay(StopDateUtils.offsetDate(new Date(126, 10, 30), 1)));
	}

	@Test
	public void calendarSelectsTheThirtyDaysAfterTodayOnly() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		KCalendarPanel panel = new KCalendarPanel(activity, Robolectric.buildAttributeSet().build());
		activity.setContentView(panel);
		KCalendarView calendar = findCalendar(panel);
		// Lays the calendar out at 700 x 600, so each cell is 100 x 100, matching the coordinates
		// tap computes.
		calendar.measure(700, 600);
		calendar.layout(0, 0, 700, 600);
		Date today = calendar.getThisday();
		Date inRange = StopDateUtils.offsetDate(today, 30);
		Date outOfRange = StopDateUtils.offsetDate(today, 32);
		tap(calendar, inRange);
		tap(calendar, outOfRange);
		// Stops the panel's timer before its selection is read.
		panel.stopTimer();
		// The selection prints like a list; with the brackets stripped, exactly the in-range date
		// must remain.
		assertEquals(calendar.format(inRange), panel.getHasSelectDate().toString().replaceAll("[\\[\\]]", ""));
	}

	private static KCalendarView findCalendar(android.view.View view) {
		if (view instanceof KCalendarView) {
			return (KCalendarView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				KCalendarView found = findCalendar(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Turns the calendar to the date's month and taps the date's cell, as a finger would. */
	private static void tap(KCalendarView calendar, Date date) {
		// Turns forward only, so the date must not fall before the displayed month.
		while (calendar.getCalendarMonth() != date.getMonth() + 1 || calendar.getCalendarYear() != date.getYear() + 1900) {
			calendar.nextMonth();
		}
		// The cell index is day-1 plus the weekday of the 1st: the 15th of a month starting on a
		// Tuesday is cell 14+2 = 16, which is row 2, column 2.
		int cell = date.getDate() - 1 + calendar.getCalendarday().getDay();
		// Centre of the cell at 100 px per cell, so cell 16 gives x 250 and y 250.
		float x = (cell % 7 + 0.5f) * 100, y = (cell / 7 + 0.5f) * 100;
		long now = SystemClock.uptimeMillis();
		calendar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// DOWN then UP in the same cell, with no MOVE between them, counts as a click.
		calendar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}
}
