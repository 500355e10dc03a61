/*
 * Robolectric tests of the member's car list and car form, checked against the server's state.
 * Each test logs a member in, seeds or reads that member's cars in server.state, and drives
 * MycarActivity and MycarDetailActivity by clicks, touch drags and activity results. It then waits
 * for the list, a toast or the server list to match. The two activities are built separately, so
 * the form's result is handed back to the list by hand with receiveResult. Changes to member.cars
 * made while screens run are done inside synchronized (server.state).
 */
package cn.peldalio.yuxianbao.ui.ucenter.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ServerTest;
import cn.peldalio.yuxianbao.entity.CarEntity;
import cn.peldalio.yuxianbao.entity.InsureCityEntity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.State;

public class MycarTest extends ServerTest {

	/**
	 * Logs the phone in and appends count cars to its server list. Plate i is 京A1 plus i padded to
	 * four digits, so i = 24 gives 京A10024. Ids are 70000 + member.id * 100 + i, which stay
	 * distinct across members only while count is at most 100: member 1's car 100 and member 2's
	 * car 0 would both get 70200.
	 */
	private static State.Member memberWithCars(String phone, int count) {
		State.Member member = login(phone);
		// Locked on server.state like the other edits of member.cars here, so the list doesn't
		// change under other code that synchronizes on the same state.
		synchronized (server.state) {
			for (int i = 0; i < count; i++) {
				JsonObject car = new JsonObject();
				car.addProperty("id", 70000 + member.id * 100 + i);
				car.addProperty("platesNumber", "京A1" + String.format("%04d", i));
				car.addProperty("commonArea", "北京");
				car.addProperty("commonAreaCode", "110100");
				car.addProperty("ownerName", "张三");
				member.cars.add(car);
			}
		}
		return member;
	}

	/**
	 * Condition for waitFor: the adapter holds exactly count cars and at least one row view is
	 * laid out, so getChildAt(0) can be used afterwards.
	 */
	private static Callable<Boolean> rows(final ListView list, final int count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == count && list.getChildCount() > 0;
			}
		};
	}

	/** Fills the form as a member does: the city picked on InsureCityActivity, the plate and the owner typed. */
	private static void fill(MycarDetailActivity detail, String number, String owner) {
		// The area field opens the city picker for a result. The picked city must arrive before
		// the plate and owner are typed and submit is pressed.
		detail.findViewById(R.id.mycardetailActivity_oftenarea).performClick();
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		InsureCityEntity city = new Gson().fromJson("{\"name\":\"北京\",\"code\":\"110100\"}", InsureCityEntity.class);
		// Answers the picker's intent with result code 1600 and the city under
		// InsureCityEntity.TAG.
		shadowOf(detail).receiveResult(pick, 1600, new Intent().putExtra(InsureCityEntity.TAG, city));
		((EditText) detail.findViewById(R.id.mycardetailActivity_number)).setText(number);
		((EditText) detail.findViewById(R.id.mycardetailActivity_ownername)).setText(owner);
		detail.findViewById(R.id.mycardetailActivity_submit).performClick();
	}

	/**
	 * Sends one drag at x = 100 with a shared timestamp. It goes down at y = 400, moves through
	 * 300 and 0 to -300, and lifts at -300: a 700 pixel swipe upward that pulls the list past its
	 * end.
	 */
	private static void pullUp(View view) {
		long t = SystemClock.uptimeMillis();
		int[][] moves = { { MotionEvent.ACTION_DOWN, 400 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_MOVE, 0 },
				{ MotionEvent.ACTION_MOVE, -300 }, { MotionEvent.ACTION_UP, -300 } };
		for (int[] move : moves) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], 100, move[1], 0));
		}
	}

	@Test
	public void listsTenCarsAPageAndPagesOnPullUp() throws Exception {
		memberWithCars("13900000701", 25);
		MycarActivity activity = Robolectric.buildActivity(MycarActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.mycar_listview);
		// The first page holds ten of the 25 cars.
		assertTrue(waitFor(rows(list, 10)));
		// Each car shows the red bags of its plate in the member's seeded ledger.
		assertEquals("1.80元", ((TextView) list.getChildAt(0).findViewById(R.id.mycar_item_redbag)).getText().toString());
		assertEquals("0.00元", ((TextView) list.getChildAt(1).findViewById(R.id.mycar_item_redbag)).getText().toString());

		// Each pull adds the next page: 10 + 10 = 20, then the last 5 make 25.
		for (int rows : new int[] { 20, 25 }) {
			// Scrolls to the last row and lets 100 ms of main-looper work run, so the list sits at
			// its end before the gesture starts.
			list.setSelection(list.getAdapter().getCount() - 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			pullUp(activity.findViewById(R.id.pull_refresh_view));
			assertTrue(waitFor(rows(list, rows)));
		}
		// The last row is the last seeded car.
		assertEquals("京A10024", ((CarEntity) list.getAdapter().getItem(24)).getPlatesNumber());
	}

	@Test
	public void addsTheFirstCarFromTheNoCarsView() throws Exception {
		// A member with no cars, so the list screen should switch to the message view.
		final State.Member member = login("13900000702");
		final MycarActivity activity = Robolectric.buildActivity(MycarActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.mycar_listview);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.rel_message).getVisibility() == View.VISIBLE;
			}
		}));

		// btn_go starts the form for a result. The form is built from that same intent, so it sees
		// the extras the list passed.
		activity.findViewById(R.id.btn_go).performClick();
		Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
		final MycarDetailActivity detail = Robolectric.buildActivity(MycarDetailActivity.class, add).setup().get();
		// Typed in lower case. The checks below expect the plate upper-cased behind 京, both in the
		// result and in the server copy.
		fill(detail, "b5678x", "李四");
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.isFinishing();
			}
		}));
		// An added car returns result code 1802, against 1800 for the edit in aTapEditsTheCar.
		assertEquals(1802, shadowOf(detail).getResultCode());
		CarEntity car = (CarEntity) shadowOf(detail).getResultIntent().getSerializableExtra(MycarDetailActivity.TAG);
		assertEquals("京B5678X", car.getPlatesNumber());
		assertEquals("京B5678X", member.cars.get(0).get("platesNumber").getAsString());

		// Once the form's result is handed back, the list must show the new car and hide the
		// message view.
		shadowOf(activity).receiveResult(add, 1802, shadowOf(detail).getResultIntent());
		assertTrue(waitFor(rows(list, 1)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pull_refresh_view).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rel_message).getVisibility());
	}

	@Test
	public void aTapEditsTheCar() throws Exception {
		State.Member member = memberWithCars("13900000703", 1);
		MycarActivity activity = Robolectric.buildActivity(MycarActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.mycar_listview);
		assertTrue(waitFor(rows(list, 1)));

		// Tapping row 0 opens the form for that car. Its plate field shows 京A10000 without the
		// leading character.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
		final MycarDetailActivity detail = Robolectric.buildActivity(MycarDetailActivity.class, edit).setup().get();
		assertEquals("A10000", ((EditText) detail.findViewById(R.id.mycardetailActivity_number)).getText().toString());
		fill(detail, "c24680", "张三");
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.isFinishing();
			}
		}));
		assertEquals(1800, shadowOf(detail).getResultCode());
		// An edit replaces the car instead of adding one.
		assertEquals(1, member.cars.size());

		// After the result the list must show the edited plate, still as a single row.
		shadowOf(activity).receiveResult(edit, 1800, shadowOf(detail).getResultIntent());
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 1
						&& ((CarEntity) list.getAdapter().getItem(0)).getPlatesNumber().equals("京C24680");
			}
		}));
	}

	@Test
	public void aCarWithAnEmptyPlateIsRefused() throws Exception {
		State.Member member = login("13900000704");
		// Opened directly, with only a requestCode extra of 1501 and no list screen involved.
		Intent add = new Intent().putExtra("requestCode", 1501);
		MycarDetailActivity detail = Robolectric.buildActivity(MycarDetailActivity.class, add).setup().get();
		fill(detail, "", "李四");
		// The wait's result isn't asserted; the equality check below fails by itself if no toast
		// came.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("确认车牌号信息", ShadowToast.getTextOfLatestToast());
		// Refused on the screen: the form stays open and nothing reaches the server.
		assertFalse(detail.isFinishing());
		assertTrue(member.cars.isEmpty());
	}

	@Test
	public void deletingCarsOneByOneEndsWithTheNoCarsView() throws Exception {
		State.Member member = memberWithCars("13900000705", 2);
		final MycarActivity activity = Robolectric.buildActivity(MycarActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.mycar_listview);
		assertTrue(waitFor(rows(list, 2)));

		// Long-clicking a row asks for confirmation, and the positive button deletes.
		list.getChildAt(0).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(rows(list, 1)));
		// The first car went, so the remaining row is the second seeded plate.
		assertEquals("京A10001", ((TextView) list.getChildAt(0).findViewById(R.id.mycar_item_ticket)).getText().toString());

		list.getChildAt(0).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.rel_message).getVisibility() == View.VISIBLE;
			}
		}));
		// With the last car gone, the list is hidden behind the message view and the server list
		// is empty.
		assertEquals(View.GONE, activity.findViewById(R.id.pull_refresh_view).getVisibility());
		assertTrue(member.cars.isEmpty());
	}

	@Test
	public void anEmptyLaterPageKeepsTheCarsAndARefusedDeleteSaysSo() throws Exception {
		// Eleven cars: a full first page of ten plus one more for the second page.
		State.Member member = memberWithCars("13900000706", 11);
		MycarActivity activity = Robolectric.buildActivity(MycarActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.mycar_listview);
		assertTrue(waitFor(rows(list, 10)));
		synchronized (server.state) {
			// Removes the eleventh car on the server, so the next page comes back empty.
			member.cars.remove(10);
		}
		pullUpUntilAnswered(activity.findViewById(R.id.pull_refresh_view));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pull_refresh_view).getVisibility());
		// The empty page leaves the ten loaded cars in place instead of switching to the no-cars
		// view.
		assertEquals(10, list.getCount());

		// A car deleted meanwhile on another device can't be deleted again.
		synchronized (server.state) {
			member.cars.remove(0);
		}
		list.getChildAt(0).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The server no longer has car 0, so the confirmed delete ends in the failure toast.
		assertTrue(waitFor(latestToastIs("删除失败")));
	}
}
