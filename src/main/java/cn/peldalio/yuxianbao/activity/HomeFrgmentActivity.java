/*
 * Main screen built on SlidingMenu, with HomeFragment in the center container and MenuFragment in
 * the left container. When the layout has no left container, the menu layout goes behind the
 * content and slides open. Otherwise the left pane is already on screen and sliding is turned off.
 * The activity implements both fragments' listener interfaces, so login, logout and menu clicks
 * refresh both fragments and close the menu. The static needRefresh flag lets other screens ask
 * for a home refresh on the next resume. Back closes an open menu or needs a second press within
 * two seconds to exit.
 */
package cn.peldalio.yuxianbao.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.ui.home.HomeFragment;
import cn.peldalio.yuxianbao.ui.home.MenuFragment;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;

public class HomeFrgmentActivity extends SlidingFragmentActivity implements HomeFragment.HomeFragmentEventsListener, MenuFragment.MenuFragmentEventsListener {

	/**
	 * Static, so any screen can set it. onResume acts on it once and then clears it.
	 */
	public static boolean needRefresh = false;
	private HomeFragment homeFragment;

	private Context mContext;
	private MenuFragment menuFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.fragment_box_center);
		// A missing left container means the single-pane layout is in use, so the menu must come
		// from the behind view.
		if (findViewById(R.id.fragment_left_flyt) == null) {
			setBehindContentView(R.layout.fragment_box_left);
			getSlidingMenu().setSlidingEnabled(true);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else {
			setBehindContentView(new View(this));
			getSlidingMenu().setSlidingEnabled(false);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
		if (homeFragment == null) {
			homeFragment = new HomeFragment();
		}
		if (menuFragment == null) {
			menuFragment = new MenuFragment();
		}

		// Each container is replaced in its own transaction and commit.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_center_flyt, homeFragment).commit();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_left_flyt, menuFragment).commit();

		SlidingMenu sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.home_sliding_menu_ebao_rightpadding);
		sm.setFadeEnabled(false);
		sm.setBehindScrollScale(0.25f);
		sm.setFadeDegree(0.25f);
		try {
			// A GC and finalization run before decoding the background bitmap. If decoding throws
			// an Exception, the resource-id setter is used instead.
			System.gc();
			System.runFinalization();
			sm.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.home_menu_bg)));
		} catch (Exception e) {
			e.printStackTrace();
			sm.setBackgroundImage(R.drawable.home_menu_bg);
		}

		sm.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The behind menu grows from 0.85 when closed to 1.0 when fully open, for example
				// 0.925 at half open. The pivot sits half a width to the left at vertical center.
				float scale = (float) (percentOpen * 0.15 + (1 - 0.15));
				canvas.scale(scale, scale, -canvas.getWidth() / 2, canvas.getHeight() / 2);
			}
		});

		sm.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The content shrinks from 1.0 when closed to 0.85 when fully open, pivoting on
				// its left edge at vertical center.
				float scale = (float) (1 - percentOpen * 0.15);
				canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
			}
		});

	}

	@Override
	public void showMenu() {
		getSlidingMenu().toggle();
	}

	@Override
	public void refreshLoginData() {
		homeFragment.refreshHomeDate();
		menuFragment.refreshMenuDate();
	}

	@Override
	public void menuEventsLoginOut() {
		homeFragment.refreshHomeDate();
		menuFragment.refreshMenuDate();
		// toggle(false) closes the menu without animation.
		getSlidingMenu().toggle(false);
	}

	@Override
	public void menuEventsLogin() {
		homeFragment.refreshHomeDate();
		menuFragment.refreshMenuDate();
		getSlidingMenu().toggle(false);
	}

	@Override
	public void menuEventsItemOnClick() {
		getSlidingMenu().toggle(false);
	}

	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Any key while the menu is open only closes it and returns false.
		if (getSlidingMenu().isMenuShowing()) {
			getSlidingMenu().toggle(false);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With a first press at time t, a second press at t+1500 ms exits, while a press at
			// t+2500 ms shows the toast again and restarts the window.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Toast.makeText(mContext, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
				// After finish, System.exit ends the whole process.
				System.exit(0);
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onResume() {
		System.gc();
		//百度统计
		StatService.onResume(mContext);
		//友盟统计
		MobclickAgent.onResume(this);
		
		// The home fragment refreshes only when flagged, and the menu refreshes on every resume.
		if (needRefresh) {
			homeFragment.refreshHomeDate();
			needRefresh = false;
		}
		menuFragment.refreshMenuDate();
		super.onResume();
	}

	@Override
	public void onPause() {
		System.gc();
		//百度统计
		StatService.onPause(mContext);
		//友盟统计
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
