/*
 * Pages a list of views supplied by the caller, each page object being the view itself.
 */
package cn.peldalio.yuxianbao.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of HomeCarsView; every page is rebuilt on notifyDataSetChanged.
 */
public class HomeCarsViewAdapter extends PagerAdapter {
    /**
     * The caller's list is held as is, so changes to it show after notifyDataSetChanged.
     */
    private List<View> mViews;

    public HomeCarsViewAdapter(List<View> views) {
        this.mViews = views;
    }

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
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed here before instantiateItem can add it again, since a view may have
        // only one parent.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and re-create every page on notifyDataSetChanged,
        // so replaced views appear.
        return POSITION_NONE;
    }
}
