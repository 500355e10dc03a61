/*
 * Tests the violation query: choosing a saved car or typing a plate and city, submitting, and
 * reading ViolationNotesActivity's rows. It also covers the form's refusal toasts and switching
 * city on the notes screen. pickCity drives ChooseCityActivity and hands its result back by hand,
 * since Robolectric does not route results between activities. next waits for a start, checks its
 * target class and builds that activity, and text reads a TextView's string. Each chained screen
 * is built from the intent its predecessor started.
 */
package cn.peldalio.yuxianbao.ui.query.violation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ServerTest;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.State;

public class ViolationTest extends ServerTest {

	@Test
	public void aCarPickedFromTheListHasItsViolationsListedWithPointsAndFines() throws Exception {
		State.Member member = login("13900000071");
		JsonObject car = new JsonObject();
		car.addProperty("id", 7001);
		car.addProperty("platesNumber", "京A12345");
		car.addProperty("engineNumber", "E12345");
		car.addProperty("commonArea", "北京");
		car.addProperty("commonAreaCode", "BJ");
		// The car is on the server before the car list is built, so the list's first load includes
		// it.
		member.cars.add(car);
		final QueryViolationMyCarActivity cars = Robolectric.buildActivity(QueryViolationMyCarActivity.class).setup().get();
		final ListView carList = (ListView) cars.findViewById(R.id.listview);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return carList.getAdapter() != null && carList.getCount() == 1;
			}
		}));
		// The tap goes to the row view the adapter builds, not through performItemClick on the
		// ListView.
		carList.getAdapter().getView(0, null, carList).performClick();

		final QueryViolationActivity query = Robolectric.buildActivity(QueryViolationActivity.class,
				shadowOf(cars).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The query screen fills the car's fields asynchronously. Waiting for the engine
				// number means the rest of the form is filled too.
				return text(query, R.id.engine_number).equals("E12345");
			}
		}));
		assertEquals("北京", text(query, R.id.mycardetailActivity_oftenarea));
		query.findViewById(R.id.btn_query).performClick();

		ListView rows = (ListView) next(query, ViolationNotesActivity.class).findViewById(R.id.listview);
		assertEquals(2, rows.getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("闯红灯", ((TextView) row.findViewById(R.id.tv_violation)).getText().toString());
		// The fine and the points appear together, here 200元 and 6 points.
		assertEquals("200元/6", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
	}

	@Test
	public void aPlateEnteredWithNumbersAndCityIsAddedAndQueried() throws Exception {
		State.Member member = login("13900000072");
		QueryViolationActivity query = Robolectric.buildActivity(QueryViolationActivity.class,
				new Intent().putExtra("type", 1)).setup().get();
		((EditText) query.findViewById(R.id.insure_carplate_number)).setText("B66666");
		((EditText) query.findViewById(R.id.insure_ownername)).setText("李四");
		query.findViewById(R.id.lin_query_area).performClick();
		pickCity(query, 2, 1);
		assertEquals("深圳", text(query, R.id.mycardetailActivity_oftenarea));
		// For the city picked at group 2, child 1 (深圳), the engine-number row is hidden, so only
		// the frame number is filled in.
		assertEquals(View.GONE, query.findViewById(R.id.lin_engine_number).getVisibility());
		((EditText) query.findViewById(R.id.frame_number)).setText("LVSHCAMB1CE000001");
		query.findViewById(R.id.btn_query).performClick();

		ListView rows = (ListView) next(query, ViolationNotesActivity.class).findViewById(R.id.listview);
		assertEquals(1, rows.getCount());
		// Querying also saves the car on the server, with the leading 京 added to the typed plate.
		assertEquals("京B66666", member.cars.get(0).get("platesNumber").getAsString());
	}

	@Test
	public void anEmptyFormIsRefusedAndSendsNothing() throws Exception {
		State.Member member = login("13900000073");
		QueryViolationActivity query = Robolectric.buildActivity(QueryViolationActivity.class,
				new Intent().putExtra("type", 1)).setup().get();
		query.findViewById(R.id.btn_query).performClick();
		// The area is checked first, so an empty form is refused for a missing area before
		// anything else.
		assertEquals("您还没有选择查询区域", ShadowToast.getTextOfLatestToast());

		query.findViewById(R.id.lin_query_area).performClick();
		pickCity(query, 0, 0);
		query.findViewById(R.id.btn_query).performClick();
		assertEquals("车辆信息还未填写完整", ShadowToast.getTextOfLatestToast());
		// The sleep gives any background request time to run, and idling the main looper runs
		// whatever it posted. Only then do the checks that no car was saved and nothing was
		// started mean anything.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(member.cars.isEmpty());
		assertNull(shadowOf(query).getNextStartedActivity());
	}

	@Test
	public void anotherCityAfterARefusedQueryListsThatCitysViolations() throws Exception {
		login("13900000074");
		// The notes screen is built directly with a stored query for SH. rel_message is visible on
		// arrival, the state the test name calls a refused query.
		ViolationNotesActivity notes = Robolectric.buildActivity(ViolationNotesActivity.class, new Intent()
				.putExtra("carName", "京A12345")
				.putExtra("violation", "{\"provinceCode\":\"SH\",\"cityCode\":\"SH\",\"platesNumber\":\"京A12345\",\"engineNumber\":\"E12345\"}"))
				.setup().get();
		assertEquals(View.VISIBLE, notes.findViewById(R.id.rel_message).getVisibility());
		notes.findViewById(R.id.view_header_iv_right).performClick();
		// Picking city group 3, child 0, re-runs the query for that city. One row replaces the
		// message, which goes back to GONE.
		pickCity(notes, 3, 0);
		final ListView rows = (ListView) notes.findViewById(R.id.listview);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getAdapter() != null && rows.getCount() == 1;
			}
		}));
		assertEquals(View.GONE, notes.findViewById(R.id.rel_message).getVisibility());
	}

	/** Picks a city in the ChooseCityActivity the screen started, as a user taps its province and city, and returns the result. */
	private static void pickCity(Activity from, int province, int city) throws Exception {
		// The same start is also taken off the plain started-activity queue, so later
		// getNextStartedActivity or next calls do not see it.
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		shadowOf(from).getNextStartedActivity();
		ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class, started.intent).setup().get();
		final ExpandableListView cities = (ExpandableListView) choose.findViewById(R.id.insure_city_exlistview);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return cities.getExpandableListAdapter() != null;
			}
		}));
		// Tapping an expanded group header collapses it, which would leave the child with no flat
		// position. The group is tapped only while it is still closed.
		if (!cities.isGroupExpanded(province)) {
			cities.performItemClick(null, cities.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(province)), 0);
		}
		cities.performItemClick(null, cities.getFlatListPosition(ExpandableListView.getPackedPositionForChild(province, city)), 0);
		// Hands the city screen's result code and intent back to the screen that asked, as the
		// system would.
		shadowOf(from).receiveResult(started.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
	}

	/**
	 * Fails at the asserted wait if nothing is started. It then checks the started intent targets
	 * the expected class before building that activity from it.
	 */
	private static Activity next(final Activity activity, Class<? extends Activity> type) throws Exception {
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		}));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
