/*
 * Robolectric tests that follow the app's own navigation from StartupActivity. show advances the
 * main looper and prints each screen's visible texts. next waits for a screen to start an activity
 * and builds that activity from the captured intent. The first-run test expects the guide, then
 * HomeFrgmentActivity after its start button. The later-run test stores a guide version first and
 * expects HomeActivity directly.
 */
package cn.peldalio.yuxianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.peldalio.yuxianbao.activity.HomeFrgmentActivity;
import cn.peldalio.yuxianbao.ui.StartupActivity;
import cn.peldalio.yuxianbao.ui.home.HomeActivity;
import cn.peldalio.yuxianbao.util.SystemSharedPreferences;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the manifest's launcher against the stand-in server, lets the app go on as it does, and prints
 * each screen it reaches with the texts it shows. Run it alone with: mvn -B -q test -Dtest=LaunchApp
 */
public class LaunchApp extends ServerTest {

	@Test
	public void firstRunGoesFromTheSplashToTheGuideAndHome() throws Exception {
		Activity guide = next(show(Robolectric.buildActivity(StartupActivity.class).setup().get()));
		assertEquals(GudeActivity.class, guide.getClass());
		guide.findViewById(R.id.view_gude_2_start).performClick();
		assertEquals(HomeFrgmentActivity.class, next(guide).getClass());
	}

	@Test
	public void laterRunGoesFromTheSplashToHome() throws Exception {
		// Stores gudeVersion 21 before launch; with it, the assertion expects startup to go
		// straight to HomeActivity.
		SystemSharedPreferences.init(RuntimeEnvironment.getApplication()).saveParamsInt("gudeVersion", 21);
		assertEquals(HomeActivity.class, next(show(Robolectric.buildActivity(StartupActivity.class).setup().get())).getClass());
	}

	/** Waits until the screen starts the next one, then builds that one as the system would, and shows it. */
	private static Activity next(final Activity activity) throws Exception {
		// Fails, naming the screen, if nothing is started within waitFor's ten seconds.
		assertTrue(activity.getClass().getSimpleName() + " started no screen", waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peek leaves the intent in place so that getNextStartedActivity below can take
				// it.
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		}));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The target class is read from the intent's component, so only explicit intents can be
		// followed.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return show(Robolectric.buildActivity(type, intent).setup().get());
	}

	private static Activity show(Activity activity) throws Exception {
		// Twenty rounds of 50 ms of looper time plus 20 ms of real sleep let delayed posts and
		// background replies land before the texts are read.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		StringBuilder texts = new StringBuilder();
		collectTexts(activity.getWindow().getDecorView(), texts);
		System.out.println("screen: " + activity.getClass().getName() + texts);
		return activity;
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// Hidden subtrees are skipped, so only texts a user could see are printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
