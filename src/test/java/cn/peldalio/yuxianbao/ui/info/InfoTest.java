/*
 * Checks the news list screen and its detail screen under Robolectric against the test server.
 * Each test starts from a list loaded with five items, opens an item or drags the list to load
 * more, and checks what the detail page loads and shares, or how the list behaves when a further
 * page is empty or fails. Shares are read back from OnekeyShare.lastShown, the last share shown.
 */
package cn.peldalio.yuxianbao.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ServerTest;
import cn.peldalio.yuxianbao.common.constant.Constant;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InfoTest extends ServerTest {

	@Test
	public void theLatestNewsOpensItsPageAndShares() throws Exception {
		InfoActivity activity = loaded();
		ListView list = (ListView) activity.findViewById(R.id.myinfo_listview);
		// Builds the first row straight from the adapter, so its title is checked without waiting
		// for layout.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("违章查询上线", ((TextView) row.findViewById(R.id.activity_info_item_title)).getText().toString());
		list.performItemClick(row, 0, 0);

		InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		// A plain news item opens the page made by HTML_TEMPLET(5), and the share uses the same
		// URL.
		assertEquals(Constant.Url.New.HTML_TEMPLET(5),
				shadowOf((WebView) detail.findViewById(R.id.webload_webview)).getLastLoadedUrl());
		detail.findViewById(R.id.view_header_iv_right).performClick();
		assertEquals("#车主余险宝#违章查询上线", OnekeyShare.lastShown.title);
		assertEquals("#车主余险宝#全国违章，一键查询", OnekeyShare.lastShown.text);
		assertEquals(Constant.Url.New.HTML_TEMPLET(5), OnekeyShare.lastShown.url);
	}

	@Test
	public void aLinkedItemOpensItsLinkAndSharesWithoutNull() throws Exception {
		InfoActivity activity = loaded();
		ListView list = (ListView) activity.findViewById(R.id.myinfo_listview);
		// The third item carries its own link, so the detail screen loads that link instead of a
		// templated page.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);

		InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("http://static.app.example/news/rain.html",
				shadowOf((WebView) detail.findViewById(R.id.webload_webview)).getLastLoadedUrl());
		detail.findViewById(R.id.view_header_iv_right).performClick();
		// This item has no title or summary to share, so only the fixed tag is shared, with
		// nothing appended to it.
		assertEquals("#车主余险宝#", OnekeyShare.lastShown.title);
		assertEquals("#车主余险宝#", OnekeyShare.lastShown.text);
		assertEquals("http://static.app.example/news/rain.html", OnekeyShare.lastShown.url);
	}

	@Test
	public void anEmptyNextPageKeepsTheListAndSaysSo() throws Exception {
		InfoActivity activity = loaded();
		final ListView list = (ListView) activity.findViewById(R.id.myinfo_listview);
		View pull = activity.findViewById(R.id.pull_refresh_view);
		// Selects the last row so the drag below acts at the list's end, where it asks for the
		// next page.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long now = SystemClock.uptimeMillis();
		// Pairs each action with its y: down at 400, moves to 370 and then 100, up at 100, an
		// upward drag of 300 pixels at x 100.
		int[] ys = { 400, 370, 100, 100 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 100, ys[i], 0));
		}
		assertTrue(waitFor(latestToastIs("没有更多信息了")));
		// The empty page leaves the five loaded items unchanged.
		assertEquals(5, list.getCount());
	}

	@Test
	public void failedLoadsCloseTheFooterSaySoAndLeaveTheListInStep() throws Exception {
		InfoActivity activity = loaded();
		// failedPullsCloseAndKeepInStep from ServerTest is run on this screen's pull view and
		// list, with the news endpoint's path as the request to fail.
		failedPullsCloseAndKeepInStep(activity.findViewById(R.id.pull_refresh_view),
				(ListView) activity.findViewById(R.id.myinfo_listview), "/yxbv21/api/v2/news/lastnews");
	}

	private static InfoActivity loaded() throws Exception {
		InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.myinfo_listview);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The test server's first page holds five items, and every test here starts from
				// that list.
				return list.getCount() == 5;
			}
		}));
		return activity;
	}
}
