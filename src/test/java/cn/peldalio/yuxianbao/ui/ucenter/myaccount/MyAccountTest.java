/*
 * Tests the my-account screens: the purse and red-bag totals, the paged purse ledger, withdrawals
 * refused by the form or by the server, red bags filtered per car through a wheel dialog, and
 * coupons with expired ones marked. openPurse, fill, row, car, idle and pull reproduce what a user
 * does and wait for the asynchronous answers. Several tests reuse one member whose ledger gives a
 * purse of 120.50 and red bags of 8.50, while another member starts at 80.00. Each screen is built
 * from the intent the previous one started.
 */
package cn.peldalio.yuxianbao.ui.ucenter.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ServerTest;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.ui.home.HomeActivity;
import cn.peldalio.yuxianbao.ui.query.violation.ChooseCityActivity;
import cn.peldalio.yuxianbao.ui.ucenter.myaccount.coupon.CouponActivity;
import cn.peldalio.yuxianbao.ui.ucenter.myaccount.coupon.CouponInfoActivity;
import cn.peldalio.yuxianbao.ui.ucenter.myaccount.purse.PurseActivity;
import cn.peldalio.yuxianbao.ui.ucenter.myaccount.purse.PurseWithdrawalActivity;
import cn.peldalio.yuxianbao.ui.ucenter.myaccount.purse.WithdrawalsSucessActivity;
import cn.peldalio.yuxianbao.ui.ucenter.myaccount.redbag.RedBagInfoActivity;
import cn.peldalio.yuxianbao.ui.ucenter.myaccount.redbag.RedbagActivity;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AccountApi;
import standin.State;

public class MyAccountTest extends ServerTest {
	/**
	 * Both the purse list and the red-bag list are checked against this one ledger path.
	 */
	private static final String LEDGER = "/yxbv21/api/v2/member/cashledger/findmembercashledgerlist";


	@Test
	public void accountShowsTheLedgerSumsAndOpensThePurseWithTheBalance() throws Exception {
		login("13900000901");
		MyAccountActivity activity = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		final TextView purse = (TextView) activity.findViewById(R.id.account_purse).findViewById(R.id.nextrow_detailnext);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return purse.getText().toString().equals("120.50");
			}
		}));
		// Both totals come from the same member's ledger, and the purse row carries its balance
		// into PurseActivity.
		assertEquals("8.50", ((TextView) activity.findViewById(R.id.account_redbag).findViewById(R.id.nextrow_detailnext)).getText().toString());
		activity.findViewById(R.id.account_purse).findViewById(R.id.nextrow_item).performClick();
		PurseActivity next = Robolectric.buildActivity(PurseActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("120.50", ((TextView) next.findViewById(R.id.purse_detail_tixian_money)).getText().toString());
	}

	@Test
	public void purseListsTheLedgerPagedAndAWithdrawalGoesIntoIt() throws Exception {
		login("13900000902");
		final PurseActivity purse = openPurse("80.00");
		final ListView list = (ListView) purse.findViewById(R.id.purse_detail_listview);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getCount() == 2;
			}
		}));
		assertEquals("余额:80.00", row(list, R.id.purse_detail_item_balance));
		// A dy of -300 drags up past the list's end to ask for the next page. "No more
		// information" means the count stays at 2.
		pull(purse.findViewById(R.id.pull_refresh_view), -300);
		assertTrue(waitFor(latestToastIs("没有更多信息了")));
		assertEquals(2, list.getCount());
		failedPullsCloseAndKeepInStep(purse.findViewById(R.id.pull_refresh_view), list, LEDGER);

		purse.findViewById(R.id.purse_detail_tixian).performClick();
		final PurseWithdrawalActivity form = Robolectric.buildActivity(PurseWithdrawalActivity.class,
				shadowOf(purse).getNextStartedActivity()).setup().get();
		fill(form, "50");
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(form).peekNextStartedActivity() != null;
			}
		}));
		assertEquals(WithdrawalsSucessActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		// After the 50 withdrawal, the balance is 80.00 − 50 = 30.00, and the list has three rows.
		final ListView after = (ListView) openPurse("30.00").findViewById(R.id.purse_detail_listview);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return after.getCount() == 3;
			}
		}));
		// Idling after the wait makes sure no extra load arrives later and changes the count from
		// 3.
		idle();
		assertEquals(3, after.getCount());
		// The newest entry is the withdrawal itself, using the bank that fill picked from the
		// wheel.
		assertEquals("提现-中国工商银行", row(after, R.id.purse_detail_item_type));
		assertEquals("- 50.00", row(after, R.id.purse_detail_item_amount));
		assertEquals("余额:30.00", row(after, R.id.purse_detail_item_balance));
	}

	@Test
	public void withdrawalPastTheBalanceIsRefusedByTheFormAndByTheServer() throws Exception {
		State.Member member = login("13900000901");
		// the purse was opened with a balance of 200.00 that has since gone down to 120.50 on the server
		PurseWithdrawalActivity form = Robolectric.buildActivity(PurseWithdrawalActivity.class,
				new Intent().putExtra("money", 200.0)).setup().get();
		// 300 is more than 200, so the form itself refuses with an insufficient-balance toast.
		fill(form, "300");
		assertEquals("可提现余额不足", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.activity_withdrawal_money)).setText(".");
		form.findViewById(R.id.withdrawal_submit).performClick();
		idle();
		assertEquals("请填写提现金额", ShadowToast.getTextOfLatestToast());

		((TextView) form.findViewById(R.id.activity_withdrawal_money)).setText("150");
		form.findViewById(R.id.withdrawal_submit).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
				// The wait ends when the most recent broadcast carries show = false. After that,
				// nothing must have started and the form must still be open.
				return !sent.get(sent.size() - 1).getBooleanExtra("show", true);
			}
		}));
		assertNull(shadowOf(form).getNextStartedActivity());
		assertFalse(form.isFinishing());
		// BigDecimal.equals also compares scale, so the sum must come back as 120.5 with one
		// decimal place, not as 120.50.
		assertEquals(new BigDecimal("120.5"), AccountApi.sum(member, AccountApi.PURSE, null));
	}

	@Test
	public void redBagsListPerCarWithTheirAmounts() throws Exception {
		State.Member member = login("13900000901");
		member.cars.add(car(9101, "京A12345"));
		member.cars.add(car(9102, "京B67890"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Home loads the member's cars into MemberOrm. Both must be there before the
				// red-bag screen, which reads that list.
				return MemberOrm.findInComeCarList() != null && MemberOrm.findInComeCarList().size() == 2;
			}
		}));
		home.findViewById(R.id.homeBottomItem1).performClick();
		final RedbagActivity redbag = Robolectric.buildActivity(RedbagActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) redbag.findViewById(R.id.radbag_listview);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Before a car is chosen, three ledger rows are listed across both cars.
				return list.getCount() == 3;
			}
		}));
		idle();

		redbag.findViewById(R.id.redbag_bottom_selectCar).performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View wheel = dialog.findViewById(R.id.wheel_view_wv);
		// Scrolling the wheel two thirds of its height moves it off its first entry. The filter
		// that results is 京B67890, with one +2.00 row.
		wheel.scrollTo(0, 2 * wheel.getHeight() / 3);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getCount() == 1;
			}
		}));
		assertEquals("京B67890", row(list, R.id.redbag_item_ticket));
		assertEquals("+ 2.00", row(list, R.id.redbag_item_amount));
		assertEquals("京B67890", ((TextView) redbag.findViewById(R.id.redbag_bottom_selectCar)).getText().toString());
		// The bottom bar shows the chosen plate and that car's red-bag sum.
		assertEquals("2.00元", ((TextView) redbag.findViewById(R.id.redbag_bottom_redbag)).getText().toString());

		redbag.findViewById(R.id.view_header_iv_right).performClick();
		assertEquals(RedBagInfoActivity.class.getName(), shadowOf(redbag).getNextStartedActivity().getComponent().getClassName());
		failedPullsCloseAndKeepInStep(redbag.findViewById(R.id.pull_refresh_view), list, LEDGER);
	}

	@Test
	public void couponsListWithTheExpiredOnesMarked() throws Exception {
		login("13900000901");
		CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.coupon_listview);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getCount() == 2;
			}
		}));
		// Row 0 is the valid coupon and row 1 the expired one. The "over" marker is INVISIBLE
		// rather than GONE on valid coupons.
		View valid = list.getAdapter().getView(0, null, list), expired = list.getAdapter().getView(1, null, list);
		assertEquals("50", ((TextView) valid.findViewById(R.id.activity_coupon_item_money)).getText().toString());
		assertEquals(View.INVISIBLE, valid.findViewById(R.id.activity_coupon_item_over).getVisibility());
		assertEquals(View.VISIBLE, expired.findViewById(R.id.activity_coupon_item_over).getVisibility());

		activity.findViewById(R.id.view_header_iv_right).performClick();
		assertEquals(CouponInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens my account, waits for the purse's balance there and taps the purse row. */
	private static PurseActivity openPurse(String balance) throws Exception {
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		final TextView purse = (TextView) account.findViewById(R.id.account_purse).findViewById(R.id.nextrow_detailnext);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waiting for the exact balance makes sure the account data has arrived before the
				// tap, so PurseActivity receives that balance.
				return purse.getText().toString().equals(balance);
			}
		}));
		account.findViewById(R.id.account_purse).findViewById(R.id.nextrow_item).performClick();
		return Robolectric.buildActivity(PurseActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
	}

	/** Fills the withdrawal form as a user does (bank from the wheel, city from the city screen) and submits it. */
	private static void fill(PurseWithdrawalActivity form, String money) throws Exception {
		form.findViewById(R.id.activity_withdrawal_select_bank).performClick();
		// The bank dialog is confirmed with its default selection.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		form.findViewById(R.id.activity_withdrawal_select_city).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		final ChooseCityActivity cities = Robolectric.buildActivity(ChooseCityActivity.class, pick).setup().get();
		final ExpandableListView list = (ExpandableListView) cities.findViewById(R.id.insure_city_exlistview);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getExpandableListAdapter() != null;
			}
		}));
		// Flat position 1 is tapped with no group opened first. The assertion that follows pins
		// this pick to 北京-北京.
		list.performItemClick(null, 1, 0);
		shadowOf(form).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("北京-北京", ((TextView) form.findViewById(R.id.activity_withdrawal_select_city)).getText().toString());
		// fields and values are parallel arrays: sub-branch, card number, holder name, ID number
		// and amount. Only the amount varies between callers.
		int[] fields = { R.id.activity_withdrawal_bank_sub, R.id.activity_withdrawal_brank_cardid, R.id.activity_withdrawal_username,
				R.id.activity_withdrawal_user_cardid, R.id.activity_withdrawal_money };
		String[] values = { "朝阳支行", "6222020200112233445", "张三", "110101198001010011", money };
		for (int i = 0; i < fields.length; i++) {
			((TextView) form.findViewById(fields[i])).setText(values[i]);
		}
		form.findViewById(R.id.withdrawal_submit).performClick();
		// Idling after submit lets a refusal toast or the request's answer reach the main thread
		// before the caller checks.
		idle();
	}

	private static String row(ListView list, int id) {
		// Always reads row 0, from a view freshly built by the adapter.
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
	}

	private static JsonObject car(int id, String plates) {
		// Only id and plate are set, which is all the red-bag car list is checked on.
		JsonObject car = new JsonObject();
		car.addProperty("id", id);
		car.addProperty("platesNumber", plates);
		return car;
	}

	private static void idle() throws Exception {
		// Each of the 10 rounds runs 50 ms of main-looper time and then sleeps 20 ms of real time,
		// so work from background threads can post to the looper and run. That adds up to 500 ms
		// of looper time and about 200 ms of real time.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** Drags the list's pull view down (dy > 0, reload) or up past its end (dy < 0, next page) and lets go. */
	private static void pull(View view, int dy) {
		long now = SystemClock.uptimeMillis();
		// For dy = -300, the y values are 400, 370, 100 and 100. Integer division makes the first
		// move a tenth of the drag, and the release happens at the final position.
		int[] ys = { 400, 400 + dy / 10, 400 + dy, 400 + dy };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			// Every event uses the same down and event time and a fixed x of 100.
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 100, ys[i], 0));
		}
	}
}
