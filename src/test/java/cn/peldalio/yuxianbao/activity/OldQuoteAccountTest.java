/*
 * Robolectric tests for the older price quote and order flow, and for the older account, points
 * and order screens, against the ServerTest server. The quote test fills InsureActivity, follows
 * the started intents through InsurePriceActivity and its order dialog to InsureCompleteActivity,
 * then checks the member's account on the server and the local car history DAO. A second test
 * walks the quote form's checks one at a time. The account test places an order through the
 * request layer, then reads it back on the balance, order and points-record screens, including
 * marking it received and a pull-down refresh followed by paging. The helpers pick, next and text
 * drive date popups, wait for started activities and read labels.
 */
package cn.peldalio.yuxianbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ServerTest;
import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.orm.CarHistoryDao;
import cn.peldalio.yuxianbao.parser.ResponseHeadParser;
import cn.peldalio.yuxianbao.request.OrderRequest;
import cn.peldalio.yuxianbao.vo.Dologin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.OldApi;
import standin.State;

/** The older price quote and order, and the older account, points and orders. */
public class OldQuoteAccountTest extends ServerTest {

	@Test
	public void aQuoteFromTheServerLeadsToAnOrderAndIsKeptInTheHistory() throws Exception {
		State.Member member = OldHomeLoginTest.oldLogin("13900000201");
		// The history is checked against this count, so the test holds whatever rows the history
		// already had.
		int historyBefore = CarHistoryDao.instance().queryAll().size();
		final InsureActivity insure = Robolectric.buildActivity(InsureActivity.class).setup().get();
		((EditText) insure.findViewById(R.id.activity_insure_carnumber)).setText("京A12345");
		((EditText) insure.findViewById(R.id.activity_insure_contact)).setText("张三");
		((EditText) insure.findViewById(R.id.activity_insure_price)).setText("12.5");
		// Each date field opens a popup date picker, and pick accepts the date it offers.
		pick(insure.findViewById(R.id.activity_insure_year));
		pick(insure.findViewById(R.id.activity_insure_duedate));
		// Scan validates the form, adds one row to the car history and starts InsurePriceActivity.
		insure.findViewById(R.id.activity_insure_scan).performClick();
		Intent next = next(insure);
		assertEquals(InsurePriceActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(historyBefore + 1, CarHistoryDao.instance().queryAll().size());

		final InsurePriceActivity price = Robolectric.buildActivity(InsurePriceActivity.class, next).setup().get();
		// 950 + 13万 x 1.25%, for a car bought this year
		assertEquals("参考报价￥2575.00元", ((TextView) price.findViewById(R.id.activity_insure_price_tv)).getText().toString());
		final ExpandableListView companies = (ExpandableListView) price.findViewById(R.id.activity_insure_price_exlv);
		// The insurer list is fetched asynchronously. This waits until the adapter has three
		// groups.
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return companies.getExpandableListAdapter().getGroupCount() == 3;
			}
		}));
		// Passing a null convertView makes the adapter build a fresh group view, and clicks on it
		// reach the listeners the adapter set.
		View first = companies.getExpandableListAdapter().getGroupView(0, false, null, companies);
		first.findViewById(R.id.activity_insure_price_group_llyt_online).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		}));
		// The "online" tap opens an AlertDialog asynchronously. Its checkbox is ticked before the
		// positive button is pressed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) dialog.findViewById(R.id.activity_insure_price_child_alert_chk)).setChecked(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(InsureCompleteActivity.class.getName(), next(price).getComponent().getClassName());
		// The order is recorded on the server under the member, keyed by plate, and the member's
		// redwallet becomes 10.0.
		assertEquals(1, OldApi.account(member).orders.size());
		assertEquals("京A12345", OldApi.account(member).orders.get(0).get("ticket").getAsString());
		assertEquals(10.0, OldApi.account(member).redwallet, 0.001);

		// The history screen lists the same number of rows as the DAO after the quote.
		CarHistoryActivity history = Robolectric.buildActivity(CarHistoryActivity.class).setup().get();
		assertEquals(historyBefore + 1, ((ListView) history.findViewById(R.id.activity_car_history_lv)).getAdapter().getCount());
	}

	/**
	 * Each click of scan reports only the first failing check. Fixing the fields one by one
	 * exposes this order: empty plate, plate format, contact format, price limit, empty due date.
	 * A price of "1000" breaks the limit, and "12" passes.
	 */
	@Test
	public void theQuoteFormChecksItsFieldsInTurn() throws Exception {
		OldHomeLoginTest.oldLogin("13900000202");
		InsureActivity insure = Robolectric.buildActivity(InsureActivity.class).setup().get();
		EditText ticket = (EditText) insure.findViewById(R.id.activity_insure_carnumber);
		EditText contact = (EditText) insure.findViewById(R.id.activity_insure_contact);
		EditText price = (EditText) insure.findViewById(R.id.activity_insure_price);
		View scan = insure.findViewById(R.id.activity_insure_scan);
		scan.performClick();
		assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
		ticket.setText("京12");
		scan.performClick();
		assertEquals("车辆号格式不正确", ShadowToast.getTextOfLatestToast());
		ticket.setText("京A12345");
		contact.setText("Tom");
		scan.performClick();
		assertEquals("联系人格式不正确", ShadowToast.getTextOfLatestToast());
		contact.setText("张三");
		price.setText("1000");
		scan.performClick();
		assertEquals("购车价必须在千万以下", ShadowToast.getTextOfLatestToast());
		price.setText("12");
		// Only the year is picked, so the check after it fails on the empty due date.
		pick(insure.findViewById(R.id.activity_insure_year));
		scan.performClick();
		assertEquals("到期年月不能为空", ShadowToast.getTextOfLatestToast());
		((CheckBox) insure.findViewById(R.id.activity_insure_new_car)).setChecked(true);
		assertEquals(View.GONE, insure.findViewById(R.id.activity_insure_duedate_box).getVisibility());
		contact.setText("");
		scan.performClick();
		assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theAccountShowsTheBalancesRecordsAndOrdersAndAnOrderIsMarkedReceived() throws Exception {
		State.Member member = OldHomeLoginTest.oldLogin("13900000203");
		Dologin dologin = StaticCache.init(org.robolectric.RuntimeEnvironment.getApplication()).getDologin();
		// The order goes straight through OrderRequest and ResponseHeadParser, without the quote
		// screens, so the account screens have one order to show. A header status of 1 is
		// expected.
		assertEquals(1, ResponseHeadParser.init().getResponsHeader(
				OrderRequest.setinsuranceorder(dologin, 1, 0, "京B54321", "李四", "13900000203", 13, 2020, "2026-05", 1, 500)).getStatus());

		final MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The balance and points labels are filled asynchronously. This waits for both
				// values at once.
				return text(account, R.id.activity_account_text).equals("0.00元") && text(account, R.id.activity_point_text).equals("15.00元");
			}
		}));

		final MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		final ListView list = (ListView) orders.findViewById(R.id.activity_my_order_lv);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		}));
		// getView with a null convertView inflates a new row, so the button clicked is bound to
		// order 0.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("申请提交成功", ((TextView) row.findViewById(R.id.activity_my_order_item_tv_orderstatus)).getText().toString());
		// Marking the order received updates it on the server. The list then shows the new status
		// and disables the button, so it can't be marked twice.
		row.findViewById(R.id.activity_my_order_item_btn_isgetorder).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A new row view is built on every poll, because a view built before the change
				// would still show the old status.
				View row = list.getAdapter().getView(0, null, list);
				return ((TextView) row.findViewById(R.id.activity_my_order_item_tv_orderstatus)).getText().toString().equals("投保成功")
						&& !row.findViewById(R.id.activity_my_order_item_btn_isgetorder).isEnabled();
			}
		}));
		// After the order is marked received, the member's cash on the server is 150.0.
		assertEquals(150.0, OldApi.account(member).cash, 0.001);

		final MyAccountPointsRecordsActivity records = Robolectric.buildActivity(MyAccountPointsRecordsActivity.class).setup().get();
		final ListView recordList = (ListView) records.findViewById(R.id.activity_points_records_lv);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Three records are expected. Row 0 is the newest, the cash-back of 150.00 for
				// this order.
				return recordList.getAdapter().getCount() == 3;
			}
		}));
		View newest = recordList.getAdapter().getView(0, null, recordList);
		assertEquals("投保返现", ((TextView) newest.findViewById(R.id.activity_points_records_item_b)).getText().toString());
		assertEquals("+ 150.00元", ((TextView) newest.findViewById(R.id.activity_points_records_item_c)).getText().toString());

		// A pull-down that brings nothing keeps the rows, and loading more then asks for the next page.
		View refresh = records.findViewById(R.id.points_records_pull_refresh_view);
		// water is the server's list behind the points records. It is copied so it can be emptied
		// for the refresh and then refilled.
		List<JsonObject> water = OldApi.account(member).water;
		List<JsonObject> kept = new ArrayList<JsonObject>(water);
		// Both edits are made while holding server.state's monitor, so any server code that reads
		// the list under that lock never sees it half-changed.
		synchronized (server.state) {
			water.clear();
		}
		// An empty reply to the pull-down gives the "updated" toast and keeps the three rows
		// already shown.
		pullAndLetGo(refresh, true);
		assertTrue(waitFor(latestToastIs("已经更新")));
		synchronized (server.state) {
			water.addAll(kept);
		}
		// With the list refilled, loading more still brings no new rows, since all three records
		// are already shown. The "no more" toast appears and the row count stays at 3.
		pullAndLetGo(refresh, false);
		assertTrue(waitFor(latestToastIs("没有更多信息了")));
		assertEquals(3, recordList.getAdapter().getCount());
	}

	/** Opens the screen's date picker from the field and takes the date it offers. */
	private static void pick(View field) {
		// Clicking the field opens a PopupWindow. The application shadow's latest popup is taken
		// to be the one this click opened.
		field.performClick();
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.view_datepick_ok).performClick();
	}

	/**
	 * Waits until the activity has started another one, then takes that intent off the shadow's
	 * queue and returns it, so the next call sees only later starts.
	 */
	private static Intent next(final android.app.Activity activity) throws Exception {
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		}));
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Reads a TextView's current text as a String, for use inside polling conditions.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
