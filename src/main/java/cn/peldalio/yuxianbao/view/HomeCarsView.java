/*
 * Shows the member's incoming cars as swipeable pages in a ViewPager, with left and right arrow
 * images that move one page and hide at the ends. The XML constructor inflates the layout, injects
 * the pager and arrows through xUtils, and binds an adapter to the shared mViews list. updateData
 * rebuilds that list from MemberOrm.findInComeCarList, adding one placeholder page when there are
 * no cars, then notifies the adapter. currentItem is written by the page listener and read by
 * updateData and both click handlers, so it has to follow the pager's selected page.
 */
package cn.peldalio.yuxianbao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.peldalio.yuxianbao.R;
import cn.peldalio.yuxianbao.entity.InComeCarEntity;
import cn.peldalio.yuxianbao.orm.MemberOrm;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class HomeCarsView extends LinearLayout {
    @ViewInject(R.id.activity_home_carsview_veiwpager)
    private ViewPager mViewPager;
    @ViewInject(R.id.activity_home_carsview_left)
    private ImageView leftIMV;

    @ViewInject(R.id.activity_home_carsview_right)
    private ImageView rightIMV;

    /**
     * The same instance is given to the adapter in setViewPager; updateData clears and refills it
     * in place instead of assigning a new list.
     */
    private List<View> mViews = new ArrayList<View>();
    private HomeCarsViewAdapter mPagerAdapter;

    /**
     * Index of the selected page, updated in onPageSelected; it starts at 0 to match the pager's
     * first page.
     */
    private int currentItem = 0;
    private Context mContext;

    public HomeCarsView(Context context) {
        super(context);
        this.mContext = context;
    }

    public HomeCarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Inflating with attachToRoot true makes this LinearLayout the layout's parent, and
        // injection must follow so the annotated fields are set before initView uses mViewPager.
        View view = LayoutInflater.from(context).inflate(
                R.layout.activity_home_carsview, this, true);
        ViewUtils.inject(this, view);
        initView();
    }

    private void initView() {
        setViewPager();
    }


    /**
     * 填充ViewPager的数据适配器
     */
    private void setViewPager() {
        mPagerAdapter = new HomeCarsViewAdapter(mViews);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * 当ViewPager中页面的状态发生改变时调用
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentItem = position;

            // Both arrows are shown first so that only the edge arrows are hidden below; a single
            // page hides both.
            leftIMV.setVisibility(View.VISIBLE);
            rightIMV.setVisibility(View.VISIBLE);

            if (mViews != null) {
                if (currentItem == 0) {
                    leftIMV.setVisibility(View.INVISIBLE);
                }
                // With three pages, position 2 equals size - 1 and hides the right arrow; position
                // 1 matches neither check and keeps both arrows.
                if (currentItem == (mViews.size() - 1)) {
                    rightIMV.setVisibility(View.INVISIBLE);
                }

            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

    /**
     * Needs the XML constructor to have run, since it uses rightIMV and mPagerAdapter.
     */
    public void updateData() {
        mViews.clear();
        // The right arrow starts hidden and is shown only when a page exists to the right of
        // currentItem.
        rightIMV.setVisibility(View.INVISIBLE);
        ArrayList<InComeCarEntity> inComeCarEntities = MemberOrm
                .findInComeCarList();
        if (inComeCarEntities == null || inComeCarEntities.size() == 0) {
            // A null or empty car list still yields one page, built without a car.
            mViews.add(new HomeCarsViewItem(mContext));
        } else {
            // With 3 cars and currentItem 0, 3 > 1 and 2 != 0, so the right arrow shows; with
            // currentItem 2 it stays hidden. The left arrow is not changed here.
            if (inComeCarEntities.size() > 1 && (inComeCarEntities.size() - 1 != currentItem)) {
                rightIMV.setVisibility(View.VISIBLE);
            }
            for (InComeCarEntity car : inComeCarEntities) {
                mViews.add(new HomeCarsViewItem(mContext, car));
            }
        }

        mPagerAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.activity_home_carsview_left)
    public void leftClick(View v) {
        // Moves back one page with animation; on page 0 the check fails and nothing happens.
        if (mViewPager != null && mViews != null && currentItem - 1 >= 0) {
            mViewPager.setCurrentItem(currentItem - 1, true);
        }
    }

    @OnClick(R.id.activity_home_carsview_right)
    public void rightClick(View v) {
        // With 3 pages and currentItem 2, 3 <= 2 fails, so there is no move past the last page.
        if (mViewPager != null && mViews != null && currentItem + 1 <= mViews.size() - 1) {
            mViewPager.setCurrentItem(currentItem + 1, true);
        }
    }

}
