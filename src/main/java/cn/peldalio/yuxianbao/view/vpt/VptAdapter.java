/*
 * Feeds a ViewPager from a list of VptTabInfo: the page count is the list size, and each page is a
 * new Fragment of the class its tab names.
 */
package cn.peldalio.yuxianbao.view.vpt;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 每个分页显示其VptTabInfo的Fragment
 */
public class VptAdapter extends FragmentPagerAdapter {
	private Context mContext;
	private ArrayList<VptTabInfo> mTabs;

	public VptAdapter(Context context, FragmentManager fm, ArrayList<VptTabInfo> tabs) {
		super(fm);
		this.mContext = context;
		this.mTabs = tabs;
	}

	@Override
	public Fragment getItem(int position) {
		// The fragment is built from the class name, so each tab's fragment class needs a public
		// no-argument constructor.
		return Fragment.instantiate(mContext, mTabs.get(position).getFragmentClass().getName());
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}
}
