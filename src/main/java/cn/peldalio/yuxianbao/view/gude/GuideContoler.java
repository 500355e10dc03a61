/*
 * Sets up a guide screen in an Activity whose layout already holds the pager and indicator group
 * ids. init adds one dot per page, installs an adapter over the given views and moves the marked
 * dot as pages change; clear detaches the adapter and empties the list.
 */
package cn.peldalio.yuxianbao.view.gude;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.peldalio.yuxianbao.R;

import java.util.List;

/**
 * 引导页：把页面放进view_gude的ViewPager，并在指示组里为每页显示一个圆点
 */
public class GuideContoler {
	private Activity mActivity;
	private ViewPager mViewPager;
	private List<View> mViews;

	public GuideContoler(Activity activity) {
		this.mActivity = activity;
	}

	public void init(List<View> views) {
		mViews = views;
		final LinearLayout indicatorGroup = (LinearLayout) mActivity.findViewById(R.id.view_gude_vierpager_indicatorGroup);
		for (int i = 0; i < views.size(); i++) {
			ImageView point = new ImageView(mActivity);
			// Padding is in raw pixels, not dp, so dot spacing varies with screen density.
			point.setPadding(8, 0, 8, 0);
			// The first dot starts selected because the pager opens on page 0.
			point.setImageResource(i == 0 ? R.drawable.shape_indicator_selected_oval : R.drawable.shape_indicator_unselected_oval);
			indicatorGroup.addView(point);
		}
		mViewPager = (ViewPager) mActivity.findViewById(R.id.view_gude_vierpager);
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each view is attached when its page is created and removed in destroyItem, so it
				// has a parent only while its page is live.
				container.addView(mViews.get(position));
				return mViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Every dot is redrawn on each selection, assuming the group holds just the dots
				// added in init.
				for (int i = 0; i < indicatorGroup.getChildCount(); i++) {
					((ImageView) indicatorGroup.getChildAt(i)).setImageResource(i == position
							? R.drawable.shape_indicator_selected_oval : R.drawable.shape_indicator_unselected_oval);
				}
			}
		});
	}

	/**
	 * 释放引导页
	 */
	public void clear() {
		// The adapter is detached before the list empties; the list is the caller's own and is
		// emptied for them too.
		mViewPager.setAdapter(null);
		mViews.clear();
	}
}
