/*
 * Tests the insure flow under Robolectric against a server whose member state the tests edit
 * directly. Picking a city and entering a plate leads to an InsureWebActivity whose URL carries
 * the car as JSON plus the session. The car list sends a car with an engine number to the car-info
 * page, and a car without one to InsureWayActivity. InsureWayActivity sends a camera photo off to
 * be read. The car helper seeds cars under the server.state lock, and cityList and started wait
 * for work that finishes asynchronously. Every test calls login first and keeps the returned
 * member where it needs the session or the car list.
 */
package cn.peldalio.yuxianbao.ui.insure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ServerTest;
import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.peldalio.yuxianbao.entity.CarEntity;
import cn.peldalio.yuxianbao.entity.InsureCityEntity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.State;

public class InsureTest extends ServerTest {

	/**
	 * Builds a car from a fixed JSON template (plate, owner, common area code 440100), then sets
	 * id and, when given, engineNumber. It appends the car to the member's list while holding
	 * server.state's monitor, so the add is ordered with any other code that synchronizes on that
	 * object. It returns the same JsonObject, so callers can read back what was stored.
	 */
	private static JsonObject car(State.Member member, int id, String plate, String engineNumber) {
		JsonObject car = JsonParser.parseString("{\"platesNumber\":\"" + plate + "\",\"ownerName\":\"张三\",\"commonArea\":\"广州\",\"commonAreaCode\":\"440100\"}").getAsJsonObject();
		car.addProperty("id", id);
		// A null engine number leaves the key out entirely, and the car-list test depends on that.
		// Car 7001 has one and opens the car-info page, while 7002 lacks one and opens
		// InsureWayActivity.
		if (engineNumber != null) {
			car.addProperty("engineNumber", engineNumber);
		}
		synchronized (server.state) {
			member.cars.add(car);
		}
		return car;
	}

	/**
	 * The city list fills asynchronously. The condition needs both an adapter and more than one
	 * laid-out child row, so the asserted wait fails here rather than at a later findViewById or
	 * item click.
	 */
	private static ExpandableListView cityList(InsureCityActivity cities) throws Exception {
		final ExpandableListView list = (ExpandableListView) cities.findViewById(R.id.insure_city_exlistview);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getExpandableListAdapter() != null && list.getChildCount() > 1;
			}
		}));
		return list;
	}

	/**
	 * Waits for any activity start, then consumes it. peekNextStartedActivity leaves the intent
	 * queued, so the getNextStartedActivity that follows returns that same intent.
	 */
	private static Intent started(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void insureAFirstCarFromAHotCityOpensTheAddCarPage() throws Exception {
		State.Member member = login("13700000001");
		InsureActivity insure = Robolectric.buildActivity(InsureActivity.class).setup().get();
		insure.findViewById(R.id.insure_select_city).performClick();
		// The intent the city row started is used twice: once to build the city screen, and again
		// in receiveResult to route that screen's answer back to the caller.
		Intent pick = shadowOf(insure).getNextStartedActivity();
		InsureCityActivity cities = Robolectric.buildActivity(InsureCityActivity.class, pick).setup().get();
		GridView hot = (GridView) cityList(cities).findViewById(R.id.insure_city_item_child_hot_fsgridview);
		// Position 2 of the hot-city grid is 广州, whose area code 440100 later appears in the car
		// JSON.
		assertEquals("广州", ((InsureCityEntity) hot.getItemAtPosition(2)).getName());
		hot.performItemClick(hot.getChildAt(2), 2, 2);
		assertTrue(cities.isFinishing());
		// Robolectric does not deliver results between activities on its own. The city screen's
		// result code and intent are handed back to InsureActivity by hand.
		shadowOf(insure).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("广州", ((TextView) insure.findViewById(R.id.insure_select_city)).getText().toString());

		((TextView) insure.findViewById(R.id.insure_carplate_number)).setText("A12345");
		((TextView) insure.findViewById(R.id.insure_ownername)).setText("张三");
		insure.findViewById(R.id.insure_next_btn).performClick();
		Intent page = shadowOf(insure).getNextStartedActivity();
		assertEquals(InsureWebActivity.class.getName(), page.getComponent().getClassName());
		String url = page.getStringExtra("webUrl");
		// The URL has the shape ADD_CAR + JSON + "&session=" + member.session. The session suffix
		// is what ties the page to the logged-in member.
		assertTrue(url, url.startsWith(Constant.Url.H5.Insure.ADD_CAR) && url.endsWith("&session=" + member.session));
		// The text between the ADD_CAR prefix and "&session=" is the JSON parameter, and its "car"
		// object holds the form values.
		JsonObject car = JsonParser.parseString(url.substring(Constant.Url.H5.Insure.ADD_CAR.length(), url.indexOf("&session="))).getAsJsonObject().getAsJsonObject("car");
		// The plate typed as "A12345" comes back as "京A12345", so the form field holds only the
		// part after the leading 京.
		assertEquals("京A12345", car.get("platesNumber").getAsString());
		assertEquals("440100", car.get("commonAreaCode").getAsString());
		assertEquals("张三", car.get("ownerName").getAsString());
	}

	@Test
	public void aProvinceCityComesBackWithItsProvince() throws Exception {
		login("13700000002");
		// The city screen is built straight from a hand-made intent carrying requestCode BASE,
		// without going through InsureActivity.
		Intent pick = new Intent().putExtra("requestCode", Constant.ActivityResult.InsureActivity.BASE);
		InsureCityActivity cities = Robolectric.buildActivity(InsureCityActivity.class, pick).setup().get();
		ExpandableListView list = cityList(cities);
		// getFlatListPosition turns a packed group position into the flat index that
		// performItemClick expects. Tapping group 4's header expands it and leaves group 0 closed.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(4)), 4);
		assertTrue(list.isGroupExpanded(4));
		assertFalse(list.isGroupExpanded(0));
		// Child 1 of group 4 is 深圳 (440300). The result entity must also carry its province name,
		// 广东.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(4, 1)), 1);
		InsureCityEntity city = (InsureCityEntity) shadowOf(cities).getResultIntent().getSerializableExtra(InsureCityEntity.TAG);
		assertEquals("深圳", city.getName());
		assertEquals("440300", city.getCode());
		assertEquals("广东", city.getProvinceName());
	}

	@Test
	public void anEmptyPlateIsRefused() throws Exception {
		login("13700000003");
		InsureActivity insure = Robolectric.buildActivity(InsureActivity.class).setup().get();
		insure.findViewById(R.id.insure_select_city).performClick();
		// The start is consumed here so that the final getNextStartedActivity only sees what the
		// next button would start.
		Intent pick = shadowOf(insure).getNextStartedActivity();
		InsureCityEntity city = new Gson().fromJson("{\"name\":\"北京\",\"code\":\"110100\"}", InsureCityEntity.class);
		// The city result is delivered directly as a Gson-built entity with InsureCityActivity's
		// BASE result code, skipping the city screen. Only the plate is left empty.
		shadowOf(insure).receiveResult(pick, Constant.ActivityResult.InsureCityActivity.BASE, new Intent().putExtra(InsureCityEntity.TAG, city));
		((TextView) insure.findViewById(R.id.insure_ownername)).setText("张三");
		insure.findViewById(R.id.insure_next_btn).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("车辆信息还未填写完整", ShadowToast.getTextOfLatestToast());
		// A refused form starts nothing, so the queue is empty.
		assertNull(shadowOf(insure).getNextStartedActivity());
	}

	@Test
	public void aCarWithAnEngineNumberOpensItsInsurePageAndOneWithoutTheWaysToCompleteIt() throws Exception {
		State.Member member = login("13700000004");
		car(member, 7001, "粤A10001", "EN778899");
		car(member, 7002, "粤A10002", null);
		InsureCarActivity cars = Robolectric.buildActivity(InsureCarActivity.class).setup().get();
		final ListView list = (ListView) cars.findViewById(R.id.insure_car_listview);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both seeded cars must be listed before tapping. Row 0 is 7001 and row 1 is 7002,
				// the order in which they were added.
				return list.getAdapter().getCount() == 2;
			}
		}));
		list.performItemClick(null, 0, 0);
		Intent page = shadowOf(cars).getNextStartedActivity();
		assertEquals(InsureWebActivity.class.getName(), page.getComponent().getClassName());
		// A car with an engine number opens the car-info page, whose JSON parameter starts with
		// its carId.
		assertTrue(page.getStringExtra("webUrl").startsWith(Constant.Url.H5.Insure.SEL_CARINFO + "{\"carId\":7001,"));
		list.performItemClick(null, 1, 1);
		Intent way = shadowOf(cars).getNextStartedActivity();
		assertEquals(InsureWayActivity.class.getName(), way.getComponent().getClassName());
		// The carId extra is a string ("7002"), not an int.
		assertEquals("7002", way.getStringExtra("carId"));
		assertTrue(way.getStringExtra("webUrl").startsWith(Constant.Url.H5.Insure.ADD_CAR + "{\"carId\":7002,"));
	}

	@Test
	public void noCarsSendToInsureActivity() throws Exception {
		login("13700000005");
		InsureCarActivity cars = Robolectric.buildActivity(InsureCarActivity.class).setup().get();
		// With no cars on the server, the car list starts InsureActivity and finishes itself.
		assertEquals(InsureActivity.class.getName(), started(cars).getComponent().getClassName());
		assertTrue(cars.isFinishing());
	}

	@Test
	public void theReloadOnReturnFetchesTheFirstPageAgain() throws Exception {
		State.Member member = login("13700000006");
		car(member, 7011, "粤A10011", null);
		ActivityController<InsureCarActivity> controller = Robolectric.buildActivity(InsureCarActivity.class).setup();
		final ListView list = (ListView) controller.get().findViewById(R.id.insure_car_listview);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		}));
		car(member, 7012, "粤A10012", null);
		// needRefresh is a static field, so its value outlives this activity. Setting it after a
		// second car reaches the server makes the pause/resume cycle reload the first page, and
		// the count goes from 1 to 2.
		InsureCarActivity.needRefresh = true;
		controller.pause().resume();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		}));
		assertFalse(controller.get().isFinishing());
	}

	@Test
	public void anEmptyLaterPageKeepsTheList() throws Exception {
		State.Member member = login("13700000007");
		// Adds 11 cars, ids 7030 to 7040. Plates are built by appending i, so i = 10 gives
		// "粤A100310".
		for (int i = 0; i < 11; i++) {
			car(member, 7030 + i, "粤A1003" + i, null);
		}
		InsureCarActivity cars = Robolectric.buildActivity(InsureCarActivity.class).setup().get();
		final ListView list = (ListView) cars.findViewById(R.id.insure_car_listview);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The first page shows 10 of the 11 cars.
				return list.getAdapter().getCount() == 10;
			}
		}));
		synchronized (server.state) {
			// Removing index 10, the eleventh car, leaves the second page empty. The pull must
			// then keep the 10 rows and keep the screen open, unlike the no-cars case where an
			// empty first page closes it.
			member.cars.remove(10);
		}
		pullUpUntilAnswered(cars.findViewById(R.id.pull_refresh_view));
		assertFalse(cars.isFinishing());
		assertEquals(10, list.getAdapter().getCount());
	}

	private static InsureWayActivity way(State.Member member, int carId) {
		JsonObject json = car(member, carId, "粤A10021", null);
		CarEntity car = new Gson().fromJson(json, CarEntity.class);
		// Builds the InsureWayActivity extras directly: carId as a string, the car's add-car
		// parameter, and a webUrl of ADD_CAR + that parameter + "&session=" + session.
		Intent intent = new Intent().putExtra("carId", car.getId() + "").putExtra("getAddCar", car.getAddCar().toString())
				.putExtra("webUrl", Constant.Url.H5.Insure.ADD_CAR + car.getAddCar() + "&session=" + member.session)
				.putExtra("webTitle", "车辆详细 ");
		return Robolectric.buildActivity(InsureWayActivity.class, intent).setup().get();
	}

	private static void takePhoto(InsureWayActivity way, int width, int height) {
		way.findViewById(R.id.lin_scan_driving_license).performClick();
		Intent camera = shadowOf(way).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Seeding with the width means a given photo size always gets the same pixels. ORing in
		// 0xff000000 makes every pixel fully opaque with a random colour below 0xffffff.
		Random random = new Random(width);
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				photo.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
			}
		}
		// ACTION_IMAGE_CAPTURE returns its bitmap in the "data" extra. The fake camera answers
		// through the same key with RESULT_OK.
		shadowOf(way).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	@Test
	public void aPhotoOfThePapersIsReadAndTheAddCarPageOpensWithWhatWasRead() throws Exception {
		State.Member member = login("13700000007");
		InsureWayActivity way = way(member, 7021);
		way.findViewById(R.id.lin_fill_in).performClick();
		Intent fillIn = shadowOf(way).getNextStartedActivity();
		// The fill-in row forwards the page URL it was given unchanged.
		assertEquals(way.getIntent().getStringExtra("webUrl"), fillIn.getStringExtra("webUrl"));

		takePhoto(way, 160, 120);
		Intent page = started(way);
		assertEquals(InsureWebActivity.class.getName(), page.getComponent().getClassName());
		String url = page.getStringExtra("webUrl");
		JsonObject parameter = JsonParser.parseString(url.substring(Constant.Url.H5.Insure.ADD_CAR.length(), url.indexOf("&session="))).getAsJsonObject();
		JsonObject car = parameter.getAsJsonObject("car");
		// The carId in the JSON is compared as a string because the intent extra holding it is a
		// string.
		assertEquals(way.getIntent().getStringExtra("carId"), parameter.get("carId").getAsString());
		assertEquals("粤A10021", car.get("platesNumber").getAsString());
		// The owner mobile is filled from the logged-in member's phone. The identification and
		// engine numbers come from reading the 160×120 photo, with lengths 17 and 8.
		assertEquals(member.phone, car.get("ownerMobile").getAsString());
		assertEquals(17, car.get("vehicleLdentificationNumber").getAsString().length());
		assertEquals(8, car.get("engineNumber").getAsString().length());
	}

	@Test
	public void aPhotoTheServerCannotReadIsShownAsRefused() throws Exception {
		InsureWayActivity way = way(login("13700000008"), 7022);
		// In this setup a 4×4 photo gets the "cannot recognise the photo" toast, and nothing is
		// started.
		takePhoto(way, 4, 4);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("照片无法识别，请重新上传", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(way).getNextStartedActivity());
	}
}
