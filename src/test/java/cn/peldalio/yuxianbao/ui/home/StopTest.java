/*
 * Opens the home screen's stop screen for a member's cars under Robolectric and checks the seven
 * days it lists, the earnings for the days ticked and how a saved plan is read back. Cars are
 * added to the member on the test server and handed to the screen as the intent extra the home
 * screen passes. A title drop-down lists the stored cars plus an add-car entry; saving needs a
 * logged-in member. Rows are ticked through the list's laid-out children, so each open waits for
 * those rows first.
 */
package cn.peldalio.yuxianbao.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ServerTest;
import cn.peldalio.yuxianbao.entity.CarEntity;
import cn.peldalio.yuxianbao.entity.InComeCarEntity;
import cn.peldalio.yuxianbao.entity.StopDateEntity;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.ui.LoginActivity;
import cn.peldalio.yuxianbao.ui.ucenter.mycar.MycarDetailActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.State;

public class StopTest extends ServerTest {

	/** A car saved on the server for the member, as the home screen passes it on. */
	private static InComeCarEntity car(State.Member member, String plate) {
		JsonObject car = new JsonObject();
		// Gives each car an id from the member and their car count, e.g. member 7's first car is
		// 90070 and second 90071, so ids stay apart across members while a member holds fewer than
		// ten cars.
		car.addProperty("id", 90000 + member.id * 10 + member.cars.size());
		car.addProperty("platesNumber", plate);
		synchronized (server.state) {
			member.cars.add(car);
		}
		InComeCarEntity entity = new InComeCarEntity();
		// The entity carries the same id as the server's car, so a plan saved from the screen
		// belongs to that car.
		entity.setCarid(car.get("id").getAsInt());
		entity.setPlateNumber(plate);
		return entity;
	}

	private static StopActivity open(InComeCarEntity car) throws Exception {
		final StopActivity activity = Robolectric.buildActivity(StopActivity.class,
				new Intent().putExtra("InComeCarEntity", car)).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for both the seven-day adapter and laid-out rows, because tick reaches
				// rows through getChildAt, which is empty before layout.
				return week(activity).getAdapter().getCount() == 7 && week(activity).getChildCount() > 0;
			}
		}));
		return activity;
	}

	private static ListView week(StopActivity activity) {
		return (ListView) activity.findViewById(R.id.activity_home_stop_listview);
	}

	private static void tick(StopActivity activity, int row) {
		week(activity).getChildAt(row).findViewById(R.id.activity_home_stop_item_is_stop).performClick();
	}

	private static boolean[] stops(StopActivity activity) {
		boolean[] stops = new boolean[7];
		for (int i = 0; i < 7; i++) {
			// Reads the ticks from the adapter's items rather than the row views.
			stops[i] = ((StopDateEntity) week(activity).getAdapter().getItem(i)).isStop();
		}
		return stops;
	}

	private static ListView panel() {
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.veiw_stopcar_panel_listview);
	}

	private static String text(StopActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheWeekAndTheEarningsOfTheDaysPicked() throws Exception {
		StopActivity activity = open(car(login("13900000711"), "京A70001"));
		assertEquals("京A70001", text(activity, R.id.view_header_tv_title));
		// The first row is tomorrow, marked by the "/明日" ending on its date.
		assertTrue(((StopDateEntity) week(activity).getAdapter().getItem(0)).getDate().endsWith("/明日"));

		tick(activity, 0);
		tick(activity, 2);
		// Two days ticked give 6.30 in all and 3.15 per day, i.e. 2 × 3.15.
		assertEquals("预期七日总收益(元)：6.30", text(activity, R.id.activity_home_stop_total));
		assertEquals("3.15", text(activity, R.id.activity_home_stop_hope));
	}

	@Test
	public void aPlanSavedIsReadBackOnReopening() throws Exception {
		InComeCarEntity car = car(login("13900000712"), "京A70002");
		final StopActivity activity = open(car);
		tick(activity, 1);
		tick(activity, 2);
		// The clear button saves the plan and closes the screen once the server accepts it.
		activity.findViewById(R.id.activity_home_stop_clear).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		}));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

		StopActivity reopened = open(car);
		// Only the two days ticked, the second and third, come back ticked on reopening, and the
		// total is again 2 × 3.15 = 6.30.
		assertTrue(Arrays.equals(new boolean[] { false, true, true, false, false, false, false }, stops(reopened)));
		assertEquals("预期七日总收益(元)：6.30", text(reopened, R.id.activity_home_stop_total));
	}

	@Test
	public void theTitleDropDownSwitchesCars() throws Exception {
		State.Member member = login("13900000713");
		ArrayList<InComeCarEntity> cars = new ArrayList<InComeCarEntity>();
		cars.add(car(member, "京A70003"));
		cars.add(car(member, "京B70004"));
		// Stores both cars locally so the drop-down can list them.
		MemberOrm.saveInComeCarList(cars);
		StopActivity activity = open(cars.get(0));

		activity.findViewById(R.id.view_header_tv_title).performClick();
		ListView panel = panel();
		// Two cars plus the add-car entry make three; position 1 is the second car.
		assertEquals(3, panel.getAdapter().getCount());
		panel.performItemClick(null, 1, 1);
		assertEquals("京B70004", text(activity, R.id.view_header_tv_title));
		tick(activity, 0);
		activity.findViewById(R.id.activity_home_stop_clear).performClick();
		assertTrue(waitFor(latestToastIs("设置成功")));
		// The plan was saved for the second car only, so its first day is ticked and the first
		// car's isn't.
		assertTrue(stops(open(cars.get(1)))[0]);
		assertFalse(stops(open(cars.get(0)))[0]);
	}

	@Test
	public void aCarAddedFromTheDropDownBecomesTheCarShown() throws Exception {
		State.Member member = login("13900000714");
		// With no stored cars and no car passed, the title falls back to 停驶设置 and the drop-down
		// holds only the add-car entry.
		MemberOrm.saveInComeCarList(null);
		StopActivity activity = open(null);
		assertEquals("停驶设置", text(activity, R.id.view_header_tv_title));

		activity.findViewById(R.id.view_header_tv_title).performClick();
		ListView panel = panel();
		assertEquals(1, panel.getAdapter().getCount());
		panel.performItemClick(null, 0, 0);
		Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MycarDetailActivity.class.getName(), add.getComponent().getClassName());
		// The add-car entry opens the car detail screen for a result with request code 2000.
		assertEquals(2000, add.getIntExtra("requestCode", 0));

		InComeCarEntity added = car(member, "京C70005");
		CarEntity saved = new Gson().fromJson("{\"id\":" + added.getCarid() + ",\"platesNumber\":\"京C70005\"}", CarEntity.class);
		// Result code 1800 with the saved car under MycarDetailActivity.TAG makes that car the one
		// shown.
		shadowOf(activity).receiveResult(add, 1800, new Intent().putExtra(MycarDetailActivity.TAG, saved));
		assertEquals("京C70005", text(activity, R.id.view_header_tv_title));
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The added car is also stored locally, which happens in the background, so the
				// test waits for a one-car list.
				return MemberOrm.findInComeCarList() != null && MemberOrm.findInComeCarList().size() == 1;
			}
		}));
	}

	@Test
	public void savingWhileLoggedOutAsksToLogInFirst() throws Exception {
		MemberOrm.clearMember();
		StopActivity activity = open(null);
		activity.findViewById(R.id.activity_home_stop_clear).performClick();
		Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Saving with no member opens login for a result with request code 2002 instead of saving.
		assertEquals(2002, next.getIntExtra("requestCode", 0));
	}
}
