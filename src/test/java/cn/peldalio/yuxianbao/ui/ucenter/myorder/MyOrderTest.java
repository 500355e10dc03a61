/*
 * Robolectric tests of the member's order screens: the order list with its pay and cancel buttons,
 * the order detail, the policy photo upload and its review, and the policy number form. Each test
 * logs a member in and places that member's orders through OrderApi. It keeps the returned JSON
 * objects, which the screens' server calls read and change. This lets a test alter an order behind
 * a screen's back, or read back what a screen wrote. Activities started by one screen are caught
 * as intents and built by hand, and each wait is a Callable condition passed to waitFor.
 */
package cn.peldalio.yuxianbao.ui.ucenter.myorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ServerTest;
import cn.peldalio.yuxianbao.entity.OrderEntity;
import cn.peldalio.yuxianbao.orm.StaticOrm;
import cn.peldalio.yuxianbao.parser.StaticParser;
import cn.peldalio.yuxianbao.ui.insure.InsureWebPayActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import standin.OrderApi;
import standin.StandInServer;
import standin.State;

/**
 * The 1000dp-high screen gives the lists room to lay out all three order rows and detail lines,
 * which the tests reach through getChildAt.
 */
@Config(qualifiers = "h1000dp")
public class MyOrderTest extends ServerTest {

	/** The insurers and insurance names, stored as the app's start stores them; no reload pending from another test. */
	@Before
	public void storeInsurances() throws Exception {
		String json = StandInServer.readFile("insurances.json");
		// Providers and insurances are parsed from the same file and saved before any screen
		// opens.
		StaticOrm.saveSysProviders(StaticParser.init().sysProviders(json));
		StaticOrm.saveSysInsurances(StaticParser.init().sysInsurances(json));
		// needRefresh is static, so it is reset here before every test.
		MyOrderActivity.needRefresh = false;
	}

	@Test
	public void listShowsTheOrdersPaysAndCancels() throws Exception {
		List<JsonObject> orders = OrderApi.placeOrders(login("13900000801"));
		String id = orders.get(0).get("orderId").getAsString();
		MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.myorder_listview);
		// Waits for the last of the three rows to show its status, so the whole page is bound
		// before rows are read.
		assertTrue(waitFor(rowShows(list, 2, "支付成功")));
		assertEquals(3, list.getCount());
		View row = list.getChildAt(0);
		assertEquals("订单号：" + id, text(row, R.id.activity_myorder_item_order_id));
		assertEquals("提交成功", text(row, R.id.activity_myorder_item_order_status));
		assertEquals("人保财险", text(row, R.id.activity_myorder_item_insure_name));
		assertEquals("粤B12345", text(row, R.id.activity_myorder_item_number));
		assertEquals("￥3550.00", text(row, R.id.activity_myorder_item_money));
		// The third order, shown as 支付成功, has no cancel button.
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.activity_myorder_item_cancel).getVisibility());

		row.findViewById(R.id.activity_myorder_item_ok).performClick();
		Intent pay = nextStarted(activity);
		assertEquals(InsureWebPayActivity.class.getName(), pay.getComponent().getClassName());
		// The amount in the pay link is the ￥3550.00 total times 100, which gives 355000.
		assertEquals("http://static.app.example/pay/index.html?orderId=" + id + "&amount=355000", pay.getStringExtra("webUrl"));

		row.findViewById(R.id.activity_myorder_item_cancel).performClick();
		// Cancel works from the list row itself and sets the order's state on the server to 3.
		assertTrue(waitFor(rowShows(list, 0, "已取消")));
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals(3, orders.get(0).get("orderState").getAsInt());
	}

	@Test
	public void detailShowsTheInsuranceLinesCarPeopleAndTotals() throws Exception {
		List<JsonObject> orders = OrderApi.placeOrders(login("13900000802"));
		MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.myorder_listview);
		assertTrue(waitFor(rowShows(listView, 1, "提交成功")));
		// Tapping row 1 opens the detail for the second placed order. Idling the main looper lets
		// the detail finish binding before its views are read.
		listView.performItemClick(listView.getChildAt(1), 1, 1);
		Activity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, nextStarted(list)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(orders.get(1).get("orderId").getAsString(), text(detail, R.id.activity_myorder_detail_order_id));
		assertEquals("平安财险", text(detail, R.id.activity_myorder_detail_insure_name));
		assertEquals("确认出单", text(detail, R.id.activity_myorder_detail_ok));
		// no vehicle tax on this order: the compulsory premium is listed all the same
		ListView lines = (ListView) detail.findViewById(R.id.activity_myorder_detail_order_insure_box);
		assertEquals(3, lines.getCount());
		assertEquals("交强险", text(lines.getChildAt(2), R.id.activity_myorder_detail_insure_item_title));
		assertEquals("￥950.00", text(lines.getChildAt(2), R.id.activity_myorder_detail_insure_item_money));
		assertEquals("车辆损失险", text(lines.getChildAt(0), R.id.activity_myorder_detail_insure_item_title));
		assertEquals("粤B67890", text(detail, R.id.activity_myorder_detail_order_item_car_number));
		assertEquals("卡罗拉 1.6L 自动", text(detail, R.id.activity_myorder_detail_order_item_car_brandDescription));
		assertEquals("王五", text(detail, R.id.activity_myorder_detail_order_item_car_applicant));
		assertEquals("王小五", text(detail, R.id.activity_myorder_detail_order_item_car_insured));
		assertEquals("广东省广州市天河区体育西路2号", text(detail, R.id.activity_myorder_detail_order_item_car_addresseeDetails));
		// The order total and the car's total premium both show ￥2330.00.
		assertEquals("￥2330.00", text(detail, R.id.activity_myorder_detail_order_money));
		assertEquals("￥2330.00", text(detail, R.id.activity_myorder_detail_order_item_car_totalPremium));
	}

	@Test
	public void listComesBackAfterAnEmptyPage() throws Exception {
		State.Member member = login("13900000803");
		ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class).setup();
		MyOrderActivity activity = controller.get();
		// No orders yet, so the message view shows first.
		assertTrue(waitFor(visible(activity, R.id.rel_message)));
		OrderApi.placeOrders(member);
		// Orders now exist on the server; with needRefresh set, a pause and resume is expected to
		// reload the list.
		MyOrderActivity.needRefresh = true;
		controller.pause().resume();
		assertTrue(waitFor(visible(activity, R.id.pull_refresh_view)));
		assertEquals(View.GONE, activity.findViewById(R.id.rel_message).getVisibility());
		assertEquals(3, ((ListView) activity.findViewById(R.id.myorder_listview)).getCount());
	}

	@Test
	public void failedLoadsAndRecycledRowsShowOnlyTheirOwnOrder() throws Exception {
		OrderApi.placeOrders(login("13900000809"));
		MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.myorder_listview);
		assertTrue(waitFor(rowShows(list, 2, "支付成功")));
		// A row bound again for an order with no insurer, car or premium shows none of the last one's.
		OrderEntity bare = new Gson().fromJson("{orderState:9,neworder:true}", OrderEntity.class);
		MyOrderAdapter adapter = new MyOrderAdapter(activity, new ArrayList<OrderEntity>(Arrays.asList((OrderEntity) list.getAdapter().getItem(0), bare)));
		// Binds row 1 into the view made for row 0, as a scrolling list recycles it.
		View row = adapter.getView(1, adapter.getView(0, null, list), list);
		for (int id : new int[] { R.id.activity_myorder_item_insure_name,
				R.id.activity_myorder_item_number, R.id.activity_myorder_item_money }) {
			assertEquals("", text(row, id));
		}
		// The same list's pulls against the orders endpoint are then checked by the shared helper.
		failedPullsCloseAndKeepInStep(activity.findViewById(R.id.pull_refresh_view), list, "/yxbv21/api/v2/order/myorders");
	}

	@Test
	public void cancellingAnOrderAlreadyCancelledIsRefused() throws Exception {
		List<JsonObject> orders = OrderApi.placeOrders(login("13900000804"));
		MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.myorder_listview);
		assertTrue(waitFor(rowShows(listView, 0, "提交成功")));
		listView.performItemClick(listView.getChildAt(0), 0, 0);
		final Activity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, nextStarted(list)).setup().get();
		// The order is set to state 3, the state a cancel leaves, only after the detail has shown
		// it, so the screen still offers cancel.
		orders.get(0).addProperty("orderState", 3);
		String status = text(detail, R.id.activity_myorder_detail_order_status);

		// Counts the broadcasts sent so far, so that only one sent by this cancel can satisfy the
		// wait.
		final List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		final int before = sent.size();
		detail.findViewById(R.id.activity_myorder_detail_cancel).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Needs a broadcast whose show extra is false; one without the extra doesn't
				// count, because the default is true.
				return sent.size() > before && !sent.get(sent.size() - 1).getBooleanExtra("show", true);
			}
		}));
		shadowOf(Looper.getMainLooper()).idle();
		// The refused cancel keeps the bottom buttons, the old status and shows no toast.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_myorder_detail_bottombox).getVisibility());
		assertEquals(status, text(detail, R.id.activity_myorder_detail_order_status));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void policyPhotosArePickedRemovedUploadedAndShownUnderReview() throws Exception {
		final JsonObject order = OrderApi.placeOrders(login("13900000805")).get(1);
		String id = order.get("orderId").getAsString();
		// State 1 opens the screen for picking and uploading; state 2, below, opens it for review
		// with no save button.
		final UploadPolicyActivity upload = open(id, 1);
		takePhoto(upload, R.id.img_commercial_insurance);
		takePhoto(upload, R.id.img_compulsory_insurance);
		assertEquals(View.VISIBLE, upload.findViewById(R.id.img_compulsory_insurance_edit).getVisibility());

		// The slot's edit mark opens ModifyPolicyActivity. Its header's right button finishes it,
		// and handing its result code back clears that slot.
		upload.findViewById(R.id.img_compulsory_insurance_edit).performClick();
		Intent view = shadowOf(upload).getNextStartedActivityForResult().intent;
		Activity modify = Robolectric.buildActivity(ModifyPolicyActivity.class, view).setup().get();
		modify.findViewById(R.id.view_header_iv_right).performClick();
		assertTrue(modify.isFinishing());
		shadowOf(upload).receiveResult(view, shadowOf(modify).getResultCode(), null);
		assertEquals(View.GONE, upload.findViewById(R.id.img_compulsory_insurance_edit).getVisibility());

		// Only the commercial photo is left to upload.
		upload.findViewById(R.id.btn_save).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return upload.isFinishing();
			}
		}));
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// A successful upload moves the order to state 2 and sets needRefresh, so the list reloads
		// when resumed.
		assertEquals(2, order.get("orderState").getAsInt());
		assertTrue(MyOrderActivity.needRefresh);

		final UploadPolicyActivity review = open(id, 2);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ImageView) review.findViewById(R.id.img_commercial_insurance)).getDrawable() != null;
			}
		}));
		// The removed compulsory photo was never uploaded, so its slot stays empty in review.
		assertNull(((ImageView) review.findViewById(R.id.img_compulsory_insurance)).getDrawable());
		assertEquals(View.GONE, review.findViewById(R.id.btn_save).getVisibility());
	}

	@Test
	public void aPhotoPickedFromTheGalleryIsUploadedAsACopyAndLeftAsItWas() throws Exception {
		JsonObject order = OrderApi.placeOrders(login("13900000808")).get(1);
		final UploadPolicyActivity upload = open(order.get("orderId").getAsString(), 1);
		// The picked gallery photo is a temp file whose bytes are compared after the pick.
		final File photo = File.createTempFile("policy", ".jpg");
		byte[] original = "the user's own photo".getBytes("UTF-8");
		Files.write(photo.toPath(), original);
		upload.findViewById(R.id.img_commercial_insurance).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
		Uri picked = Uri.parse("content://gallery.example/images/7");
		// Any query on the picked URI gets this cursor, which has a first row and returns the
		// file's path for every column.
		shadowOf(upload.getContentResolver()).setCursor(picked, new BaseCursor() {
			public boolean moveToFirst() {
				return true;
			}

			public int getColumnIndex(String column) {
				return 0;
			}

			public String getString(int column) {
				return photo.getPath();
			}

			public void close() {
			}
		});
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(View.VISIBLE, upload.findViewById(R.id.img_commercial_insurance_edit).getVisibility());
		// The pick fills the slot but leaves the user's file byte for byte as it was.
		assertArrayEquals(original, Files.readAllBytes(photo.toPath()));
	}

	@Test
	public void uploadTheServerRefusesIsShown() throws Exception {
		JsonObject order = OrderApi.placeOrders(login("13900000806")).get(1);
		// State 3 on the server while the screen opens as state 1, so only the server refuses the
		// upload.
		order.addProperty("orderState", 3);
		UploadPolicyActivity upload = open(order.get("orderId").getAsString(), 1);
		takePhoto(upload, R.id.img_compulsory_insurance);
		upload.findViewById(R.id.btn_save).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		}));
		assertEquals("该订单不能上传保单", ShadowToast.getTextOfLatestToast());
		// The screen stays open after the refusal.
		assertFalse(upload.isFinishing());
	}

	@Test
	public void policyNumberIsSubmittedAndRefusedWhenEmpty() throws Exception {
		JsonObject order = OrderApi.placeOrders(login("13900000807")).get(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderSubmitActivity.class)
				.putExtra("orderid", order.get("orderId").getAsString());
		final Activity submit = Robolectric.buildActivity(MyOrderSubmitActivity.class, intent).setup().get();
		TextView number = (TextView) submit.findViewById(R.id.activity_myorder_submit_number);
		// Submitting with an empty number keeps the form open and stores nothing; idling first
		// lets any posted work run.
		submit.findViewById(R.id.activity_myorder_submit_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(submit.isFinishing());
		assertFalse(order.has("bizOrderNo"));
		number.setText("PDAA2015440100000123");
		submit.findViewById(R.id.activity_myorder_submit_ok).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return submit.isFinishing();
			}
		}));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("PDAA2015440100000123", order.get("bizOrderNo").getAsString());
		// A stored number also moves the order to state 2.
		assertEquals(2, order.get("orderState").getAsInt());
	}

	/** The upload screen as the order list opens it for an order in that state. */
	private static UploadPolicyActivity open(String orderId, int orderState) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadPolicyActivity.class)
				.putExtra("orderid", orderId).putExtra("orderState", Integer.valueOf(orderState));
		return Robolectric.buildActivity(UploadPolicyActivity.class, intent).setup().get();
	}

	/** Taps a photo slot, chooses the camera in the popup and returns a picture from it. */
	private static void takePhoto(Activity upload, int slot) {
		upload.findViewById(slot).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		// The camera is asked for a picture with ACTION_IMAGE_CAPTURE. The reply carries a 40 x 30
		// bitmap under the data extra, where a camera puts its thumbnail.
		Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(upload).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
	}

	/**
	 * Waits until some activity has been started, then takes its intent. Peeking leaves it queued,
	 * so the get returns that same intent.
	 */
	private static Intent nextStarted(final Activity activity) throws Exception {
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		}));
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Callable<Boolean> rowShows(final ListView list, final int position, final String status) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A row that isn't laid out yet is null and counts as not ready.
				View row = list.getChildAt(position);
				return row != null && status.equals(text(row, R.id.activity_myorder_item_order_status));
			}
		};
	}

	private static Callable<Boolean> visible(final Activity activity, final int id) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(id).getVisibility() == View.VISIBLE;
			}
		};
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Reads a TextView inside a list row or a detail line.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
