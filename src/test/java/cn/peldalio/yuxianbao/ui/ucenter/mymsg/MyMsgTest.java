/*
 * Robolectric test of the two-tab message screen for a logged-in member. It finds each tab's
 * fragment view by the view pager's tag and drives each tab's pull view with raw touch drags. It
 * then checks the row counts, a toast, the member's unread count on the server and a title colour.
 */
package cn.peldalio.yuxianbao.ui.ucenter.mymsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ServerTest;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.State;

public class MyMsgTest extends ServerTest {

	@Test
	public void accountAndSystemMessagesListInTabsPagedAndMarkedRead() throws Exception {
		final State.Member member = login("13900000051");
		MyMsgActivity activity = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
		// Tab 0 holds account messages and tab 1 system messages, as the expected first titles
		// below show.
		final View account = tab(activity, 0), system = tab(activity, 1);
		final ListView accountList = (ListView) account.findViewById(R.id.mymsg_templet_listview);
		final ListView systemList = (ListView) system.findViewById(R.id.mymsg_templet_listview);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Also waits for the member's unread count on the server to reach 0.
				return accountList.getAdapter().getCount() == 2 && systemList.getAdapter().getCount() == 2 && member.newMsgCount == 0;
			}
		}));
		assertEquals("红包到账", title(accountList).getText().toString());
		assertEquals("系统维护", title(systemList).getText().toString());

		// Pulling the system tab up loads one more message: 2 + 1 = 3 rows, announced by the toast
		// below.
		pull(system, -300);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return systemList.getAdapter().getCount() == 3;
			}
		}));
		assertEquals("更新到1条记录", ShadowToast.getTextOfLatestToast());
		failedPullsCloseAndKeepInStep(system.findViewById(R.id.pull_refresh_view), systemList, "/yxbv21/api/v2/member/msg");

		// Pulling the account tab down reloads it: the count stays at 2 and the first title's
		// colour becomes 0xff898989.
		pull(account, 300);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return accountList.getAdapter().getCount() == 2 && title(accountList).getCurrentTextColor() == 0xff898989;
			}
		}));
	}

	private static View tab(MyMsgActivity activity, int position) {
		// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so this
		// finds a tab's fragment by its position.
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpagertab_pagercompat + ":" + position).getView();
	}

	private static TextView title(ListView list) {
		// Builds a fresh first row with no view to recycle, so the check doesn't depend on which
		// rows are laid out.
		return (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.fragment_mymsg_templet_item_title);
	}

	/** Drags the tab's list down (dy > 0, reload) or up past its end (dy < 0, next page) and lets go. */
	private static void pull(View tab, int dy) {
		View view = tab.findViewById(R.id.pull_refresh_view);
		long now = SystemClock.uptimeMillis();
		// For dy = -300 the finger goes 400, 370, 100 and lifts at 100; the small first step
		// starts the drag before the long one.
		int[] ys = { 400, 400 + dy / 10, 400 + dy, 400 + dy };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 100, ys[i], 0));
		}
	}
}
