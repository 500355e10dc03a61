/*
 * Shows the home screen's side menu: seven image-and-text rows that each open a screen, a user
 * line that shows the logged-in phone number or a login prompt, and a logout link. The hosting
 * activity must implement MenuFragmentEventsListener, which onAttach casts and which is told about
 * item clicks, logins and logouts. Views are found in initView, filled from the cached login
 * record by refreshMenuDate, and wired in initEvents, so initView has to run before the other two.
 * Row clicks pass through startActivityInterceptor, which opens LoginActivity instead when the
 * target needs a login and none is cached.
 */
package cn.peldalio.yuxianbao.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.activity.AboutUsActivity;
import cn.peldalio.yuxianbao.activity.CarHistoryActivity;
import cn.peldalio.yuxianbao.activity.InsureActivity;
import cn.peldalio.yuxianbao.activity.LoginActivity;
import cn.peldalio.yuxianbao.activity.MyAccountActivity;
import cn.peldalio.yuxianbao.activity.MyOrderActivity;
import cn.peldalio.yuxianbao.activity.OpinionActivity;
import cn.peldalio.yuxianbao.activity.SettingActivity;
import cn.peldalio.yuxianbao.activity.StopActivity;
import cn.peldalio.yuxianbao.cache.StaticCache;
import cn.peldalio.yuxianbao.controller.LoginRoute;
import cn.peldalio.yuxianbao.orm.CarHistoryDao;
import cn.peldalio.yuxianbao.ui.BaseFragment;
import cn.peldalio.yuxianbao.util.DebugUtil;
import cn.peldalio.yuxianbao.view.ImgTextRowView;
import cn.peldalio.yuxianbao.vo.Dologin;

/**
 * 首页左侧菜单
 * 
 */
public class MenuFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = MenuFragment.class.getSimpleName();

	/**
	 * Rows 01 to 07 map, in order, to InsureActivity or CarHistoryActivity, MyAccountActivity,
	 * MyOrderActivity, SettingActivity, OpinionActivity, StopActivity and AboutUsActivity in
	 * onNextBoxClick.
	 */
	private ImgTextRowView itrov01, itrov02, itrov03, itrov04, itrov05, itrov06, itrov07;

	/**
	 * tvTcdl is the logout link and tvUser the login or phone line; refreshMenuDate switches both
	 * from the cached login state.
	 */
	private TextView tvTcdl, tvUser;

	/**
	 * Set from the host activity in onAttach and replaceable through
	 * setMenuFragmentEventsListener.
	 */
	private MenuFragmentEventsListener menuFragmentEventsListener;

	public interface MenuFragmentEventsListener {

		void menuEventsItemOnClick();

		void menuEventsLoginOut();

		void menuEventsLogin();
	}

	@Override
	public void onAttach(Activity activity) {

		try {
			// A host that does not implement the interface fails here, at attach time, with a
			// rethrown ClassCastException rather than at the first click.
			menuFragmentEventsListener = (MenuFragmentEventsListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnResolveTelsCompletedListener");
		}

		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		inflaterView = inflater.inflate(R.layout.activity_home_menu, container, false);
		return inflaterView;
	}

	@Override
	public void initView() {

		itrov01 = (ImgTextRowView) inflaterView.findViewById(R.id.activity_home_menu_itrvo_01);
		itrov02 = (ImgTextRowView) inflaterView.findViewById(R.id.activity_home_menu_itrvo_02);
		itrov03 = (ImgTextRowView) inflaterView.findViewById(R.id.activity_home_menu_itrvo_03);
		itrov04 = (ImgTextRowView) inflaterView.findViewById(R.id.activity_home_menu_itrvo_04);
		itrov05 = (ImgTextRowView) inflaterView.findViewById(R.id.activity_home_menu_itrvo_05);
		itrov06 = (ImgTextRowView) inflaterView.findViewById(R.id.activity_home_menu_itrvo_06);
		itrov07 = (ImgTextRowView) inflaterView.findViewById(R.id.activity_home_menu_itrvo_07);
		tvTcdl = (TextView) inflaterView.findViewById(R.id.activity_home_tv_tcdl);
		tvUser = (TextView) inflaterView.findViewById(R.id.activity_home_menu_user);
	}

	@Override
	public void initData() {

		refreshMenuDate();
	}

	@Override
	public void initEvents() {

		itrov01.setImgTextRowViewListenerListener(mImgTextRowViewOnlyListener);
		itrov02.setImgTextRowViewListenerListener(mImgTextRowViewOnlyListener);
		itrov03.setImgTextRowViewListenerListener(mImgTextRowViewOnlyListener);
		itrov04.setImgTextRowViewListenerListener(mImgTextRowViewOnlyListener);
		itrov05.setImgTextRowViewListenerListener(mImgTextRowViewOnlyListener);
		itrov06.setImgTextRowViewListenerListener(mImgTextRowViewOnlyListener);
		itrov07.setImgTextRowViewListenerListener(mImgTextRowViewOnlyListener);
		tvTcdl.setOnClickListener(this);
		tvUser.setOnClickListener(this);
	}

	/**
	 * One listener serves all seven rows and tells them apart by comparing the clicked row with
	 * each field; the switch callbacks do nothing.
	 */
	private ImgTextRowView.ImgTextRowViewListener mImgTextRowViewOnlyListener = new ImgTextRowView.ImgTextRowViewListener() {

		@Override
		public void onSwitchCancel(ImgTextRowView itrov) {
		}

		@Override
		public void onSwitchSelected(ImgTextRowView itrov) {
		}

		@Override
		public void onNextBoxClick(ImgTextRowView itrov) {

			Intent intent = null;

			// Row 01 starts its screen directly and leaves intent null, so the
			// startActivityInterceptor call at the end does nothing for it.
			if (itrov.equals(itrov01)) {

				// With no stored car history (null or an empty list) the user goes to
				// InsureActivity, otherwise to CarHistoryActivity.
				if (CarHistoryDao.instance().queryAll() == null || CarHistoryDao.instance().queryAll().size() == 0) {

					startActivityInterceptor(new Intent(mContext, InsureActivity.class));
				} else {

					startActivityInterceptor(new Intent(mContext, CarHistoryActivity.class));
				}

			} else if (itrov.equals(itrov02)) {

				intent = new Intent(mContext, MyAccountActivity.class);
			} else if (itrov.equals(itrov03)) {

				intent = new Intent(mContext, MyOrderActivity.class);
			} else if (itrov.equals(itrov04)) {

				intent = new Intent(mContext, SettingActivity.class);
			} else if (itrov.equals(itrov05)) {

				intent = new Intent(mContext, OpinionActivity.class);
			} else if (itrov.equals(itrov06)) {

				intent = new Intent(mContext, StopActivity.class);
			} else if (itrov.equals(itrov07)) {

				intent = new Intent(mContext, AboutUsActivity.class);
			}

			// The host is notified for every row; a row matching no field leaves intent null, so
			// no screen starts.
			menuFragmentEventsListener.menuEventsItemOnClick();
			startActivityInterceptor(intent);
		}
	};

	@Override
	public void onClick(View v) {

		if (v.equals(tvTcdl)) {

			// Logout clears the cached login record, then redraws the menu so the phone number and
			// this link give way to the login prompt.
			StaticCache.init(mContext).clearDologin();
			refreshMenuDate();
			showMsg("退出登录成功");
			if (menuFragmentEventsListener != null) {
				menuFragmentEventsListener.menuEventsLoginOut();
			}
		} else if (v.equals(tvUser)) {
			// The static flag on LoginActivity is set before that screen is launched; this path
			// uses plain startActivity, so neither the login check nor the slide transition of
			// startActivityInterceptor applies.
			LoginActivity.notHomeLogin = true;
			if (menuFragmentEventsListener != null) {
				menuFragmentEventsListener.menuEventsLogin();
			}
			startActivity(new Intent(mContext, LoginActivity.class));
		}
	}

	public void startActivityInterceptor(Intent intent) {

		// A null intent is ignored, which is how row 01's second call and unmatched rows end up
		// doing nothing.
		if (intent != null && intent.getClass() != null) {

			// LoginRoute.verifyInterceptor decides whether the target needs a login; if it does
			// and the cached record says not logged in, the intent is kept with
			// LoginRoute.setTemporaryIntent and LoginActivity opens in its place.
			if (LoginRoute.verifyInterceptor(intent)) {
				if (StaticCache.init(mContext).getDologin().isHasLogin() == false) {

					LoginRoute.setTemporaryIntent(intent);
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				} else {

					mContext.startActivity(intent);
				}
			} else {

				mContext.startActivity(intent);
			}

			// The transition is requested after startActivity, for the screen just started.
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
	}

	public void refreshMenuDate() {

		Dologin dologin = StaticCache.init(mContext).getDologin();
		DebugUtil.i(TAG, dologin.getPhone() + "phone");
		// When logged in, tvUser shows the phone number and is disabled so tapping it no longer
		// reaches onClick, and the logout link appears; otherwise the login prompt is clickable
		// and the logout link is removed from the layout.
		if (dologin.isHasLogin()) {
			tvUser.setText(dologin.getPhone());
			tvUser.setEnabled(false);
			tvTcdl.setVisibility(View.VISIBLE);
		} else {
			tvUser.setText("点此登录");
			tvUser.setEnabled(true);
			tvTcdl.setVisibility(View.GONE);
		}
	}

	public void setMenuFragmentEventsListener(MenuFragmentEventsListener menuFragmentEventsListener) {

		this.menuFragmentEventsListener = menuFragmentEventsListener;
	}

}
