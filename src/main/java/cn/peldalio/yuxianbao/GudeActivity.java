/*
 * Guide screen with two inflated pages handed to GuideContoler. Tapping the start button on the
 * second page stores the current version code under "gudeVersion" in shared preferences. It then
 * clears the controller, opens HomeFrgmentActivity and finishes itself. StartupActivity compares
 * that stored value with the running version to decide whether to show this guide again.
 */
package cn.peldalio.yuxianbao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.peldalio.yuxianbao.activity.HomeFrgmentActivity;
import cn.peldalio.yuxianbao.util.SystemSharedPreferences;
import cn.peldalio.yuxianbao.view.gude.GuideContoler;

import java.util.ArrayList;
import java.util.List;

public class GudeActivity extends Activity {

	private GuideContoler contoler;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.view_gude);
		initViewPager();
	}

	private void initViewPager() {
		contoler = new GuideContoler(this);
		List<View> mViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		// Pages are inflated without a parent because GuideContoler receives them as a list and
		// places them itself.
		View gude1 = inflater.inflate(R.layout.view_gude_1, null);
		mViews.add(gude1);
		View gude2 = inflater.inflate(R.layout.view_gude_2, null);
		mViews.add(gude2);
		contoler.init(mViews);
		// The start button exists only in the second page's layout, so the lookup goes through
		// gude2 rather than the activity.
		View startView = gude2.findViewById(R.id.view_gude_2_start);
		startView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The version is saved before navigating, so the guide is skipped on the next
				// launch even if this process ends right after.
				SystemSharedPreferences.init(mContext).saveParamsInt("gudeVersion", getVersionCode());
				contoler.clear();
				startActivity(new Intent(mContext, HomeFrgmentActivity.class));
				finish();
			}
		});

	}

	/**
	 * Returns 0 when the package lookup fails, after printing the exception.
	 */
	private int getVersionCode() {
		int versionCode = 0;
		try {
			versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

}
