/*
 * Robolectric tests for the app's broadcast receivers and the static helpers that fire them.
 * broadcast sends an intent to the application and then idles the main looper, so the registered
 * receivers have run before the test asserts. The push-bind tests follow a bind broadcast to
 * PushBindService and check the device recorded in OldSystemApi.devices. Other tests cover push
 * clicks, boot alarms, connectivity loss, toast and loading broadcasts, and forced re-login.
 */
package cn.peldalio.yuxianbao.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.peldalio.yuxianbao.ServerTest;
import cn.peldalio.yuxianbao.activity.HomeFrgmentActivity;
import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.orm.MemberOrm;
import cn.peldalio.yuxianbao.service.PushBindService;
import cn.peldalio.yuxianbao.service.ResumePushBindService;
import cn.peldalio.yuxianbao.ui.home.HomeActivity;
import cn.peldalio.yuxianbao.vo.Dologin;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.OldSystemApi;
import standin.State;

public class ReceiversTest extends ServerTest {
	/**
	 * Receivers are reached through the application context, which is also where the started
	 * services and activities are read back.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// sendBroadcast only queues delivery. Without idling, the assertions would run before any
		// receiver.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent bind(String channelId) {
		// The bind extras describe a successful bind, with errorCode 0. The appid is a numeric
		// string, later sent as the number 5512345.
		Intent bind = new Intent(FrontiaPushMessageReceiver.ACTION_BIND);
		bind.putExtra("errorCode", 0);
		bind.putExtra("appid", "5512345");
		bind.putExtra("userId", "baidu-user-1");
		bind.putExtra("channelId", channelId);
		return bind;
	}

	@Test
	public void pushBindStartsTheServiceThatSendsTheDevice() throws Exception {
		final State.Member member = login("13800000701");
		member.oldSessionid = UUID.randomUUID().toString();
		Dologin dologin = new Dologin();
		dologin.setUserid(member.id);
		dologin.setSessionid(member.oldSessionid);
		StaticCache.init(app).saveDologin(dologin);

		broadcast(bind("channel-9"));
		// The receiver only starts the service. The started intent is then used to build and run
		// PushBindService by hand, because the started service is not run automatically here.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(PushBindService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(PushBindService.class, service).create().startCommand(0, 1);
		// The service posts the device asynchronously, so this waits until the server holds an
		// entry for the member.
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return OldSystemApi.devices.containsKey(member.id);
			}
		}));
		assertEquals("channel-9", OldSystemApi.devices.get(member.id).get("baiduchannelid").getAsString());
		assertEquals(5512345L, OldSystemApi.devices.get(member.id).get("baiduappid").getAsLong());
	}

	@Test
	public void pushBindWithoutChannelIdSendsNothing() {
		StaticCache.init(app).saveDologin(new Dologin());
		// With no channel id, the bind broadcast starts no service.
		broadcast(bind(null));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void pushNotificationClickOpensTheHome() {
		Intent click = new Intent(FrontiaPushMessageReceiver.ACTION_CLICK);
		click.putExtra("description", "明日停驶计划已生效");
		broadcast(click);
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeFrgmentActivity.class.getName(), home.getComponent().getClassName());
		// The click is handled from a receiver, which is not an Activity context, so starting an
		// activity needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void bootSetsTheAlarmThatResumesPushBinding() throws Exception {
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		// The alarm repeats every 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes. Sending its
		// PendingIntent starts ResumePushBindService.
		assertEquals(30 * 60 * 1000, alarm.getIntervalMs());
		alarm.operation.send();
		assertEquals(ResumePushBindService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void networkLossShowsAToast() {
		broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// With the default network state, the connectivity broadcast shows nothing. Only after the
		// mobile network is set to DISCONNECTED does the toast appear.
		assertNull(ShadowToast.getLatestToast());
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
		broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals("当前网络连接不可用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void toastBroadcastShowsItsText() {
		// An empty message shows no toast.
		ToastMessageReceiver.showMsg("");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
		ToastMessageReceiver.showMsg("保存成功");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadingBroadcastsShowAndCloseTheDialog() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoadingReceiver.show(activity);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		// A second show and then a dismiss close both the first dialog and the latest one.
		LoadingReceiver.show(activity);
		LoadingReceiver.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(first.isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void reLoginClearsTheMemberAndOpensTheHome() {
		login("13800000702");
		// The flag is cleared first, so the assertion below proves that execute sets it.
		HomeActivity.needRefresh = false;
		ReLoginReceiver.execute();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(MemberOrm.getLoginMember());
		assertTrue(HomeActivity.needRefresh);
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// The home starts with FLAG_ACTIVITY_CLEAR_TASK, so the screens that were open are
		// removed.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertEquals("账号在其他设备上登录，请重新登录。", ShadowToast.getTextOfLatestToast());
	}
}
