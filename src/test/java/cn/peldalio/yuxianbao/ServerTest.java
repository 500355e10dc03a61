package cn.peldalio.yuxianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.entity.MemberEntity;
import cn.peldalio.yuxianbao.orm.CarHistoryDao;
import cn.peldalio.yuxianbao.orm.DatabaseHelper;
import cn.peldalio.yuxianbao.orm.DbHelper;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.view.PullToRefreshView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.HttpHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.State;

/** Tests that drive the app against the stand-in server, started once for the JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected static StandInServer server;

	@BeforeClass
	public static void startServer() {
		server = StandInServer.start();
	}

	/** Each test starts as a fresh install: the app's storage singletons drop the previous test's databases. */
	@Before
	public void freshStorage() throws Exception {
		// Paths failed by an earlier test would otherwise still fail.
		server.failing.clear();
		for (Class<?> type : new Class<?>[] { DbHelper.class, DatabaseHelper.class, CarHistoryDao.class, StaticCache.class }) {
			for (Field field : type.getDeclaredFields()) {
				// Final fields cannot be set this way, so only non-final statics are reset; each
				// is rebuilt on its next use against the new application.
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	/**
	 * Lets the replies a test leaves in flight reach this test's screens: one that landed after the test would run on
	 * the next test's main looper, against views whose application is gone. It waits until no request of the app is
	 * running or queued, and 300 ms at least.
	 */
	@After
	public void settle() throws Exception {
		// The app's request pool, read reflectively.
		Field executor = HttpHandler.class.getDeclaredField("EXECUTOR");
		executor.setAccessible(true);
		final ThreadPoolExecutor requests = (ThreadPoolExecutor) executor.get(null);
		final long end = System.currentTimeMillis() + 300;
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return System.currentTimeMillis() > end && requests.getActiveCount() == 0 && requests.getQueue().isEmpty();
			}
		});
		// Runs the replies that were posted to the main looper while waiting.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pulls the list down to refresh it, or up to load more, as a finger past the header or footer does. */
	protected static void pullAndLetGo(View refresh, boolean down) throws Exception {
		Method refreshing = PullToRefreshView.class.getDeclaredMethod(down ? "headerRefreshing" : "footerRefreshing");
		refreshing.setAccessible(true);
		refreshing.invoke(refresh);
	}

	/** Pulls the list up and waits until the reply is handled: the loading box that the load opened has closed. */
	protected static void pullUpUntilAnswered(View refresh) throws Exception {
		// Taken before the pull, so the wait needs a new dialog and does not pass on the old one.
		final Dialog loading = ShadowDialog.getLatestDialog();
		pullAndLetGo(refresh, false);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != loading && !ShadowDialog.getLatestDialog().isShowing();
			}
		}));
	}

	/**
	 * With the list's path failing, a pull-up closes the footer and says so, and a pull-down leaves the list
	 * empty and in step with its adapter.
	 */
	protected static void failedPullsCloseAndKeepInStep(View refresh, ListView list, String path) throws Exception {
		server.failing.add(path);
		// Reset, so an earlier toast with the same text cannot satisfy the wait.
		ShadowToast.reset();
		pullAndLetGo(refresh, false);
		assertTrue(waitFor(latestToastIs("网络连接失败，请检查网络")));
		assertEquals(View.GONE, refresh.findViewById(R.id.pull_to_load_progress).getVisibility());
		pullAndLetGo(refresh, true);
		assertEquals(0, list.getCount());
		// Removed only when the checks pass; otherwise freshStorage clears it before the next
		// test.
		server.failing.remove(path);
	}

	/** Logs a member in on the server with the code it issued, and stores the member as the app does after login. */
	protected static State.Member login(String phone) {
		// The code is issued and used at once, as the app's login does.
		State.Member member = server.state.login(phone, server.state.issueCode(phone));
		// Goes through JSON to the app's own member type, so storage sees what the app itself
		// would save.
		MemberOrm.saveLogin(new Gson().fromJson(StandInServer.GSON.toJson(member), MemberEntity.class));
		return member;
	}

	/** Runs the main looper, its clock going on 50 ms a step, until the condition holds (ten seconds at most). */
	protected static boolean waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
	}

	/** Holds once the latest toast shows the text. */
	protected static Callable<Boolean> latestToastIs(final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}
}
