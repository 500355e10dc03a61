/*
 * Ties a ViewPager and a VptTitleIndicator into one tab widget whose tabs and adapter come from a
 * ViewPagerTabViewListener. setViewPagerTabViewListener must be called before loadData, which asks
 * the listener for tabs, the start tab and the adapter, then wires pager, indicator and selection.
 * Page callbacks pass the scroll position and the selected page to the indicator and track the
 * current and last tab. addTabInfo and addTabInfos notify myAdapter, so they need loadData to have
 * run with a listener set.
 */
package cn.peldalio.yuxianbao.view.vpt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.peldalio.yuxianbao.R;

import java.util.ArrayList;

/**
 * TAB顶部显示项目，widget组合类，同步VptTitleIndicator，ViewPager，VptAdapter
 */
public class VptView extends LinearLayout implements ViewPager.OnPageChangeListener {
	/**
	 * Index of the selected page, set by loadData and by onPageSelected.
	 */
	protected int mCurrentTab = 0;
	/**
	 * Stays -1 until loadData, then trails mCurrentTab until scrolling settles.
	 */
	protected int mLastTab = -1;

	protected ViewPager mPager;
	protected VptTitleIndicator mIndicator;
	protected ArrayList<VptTabInfo> mTabs = new ArrayList<VptTabInfo>();
	protected VptAdapter myAdapter = null;

	private ViewPagerTabViewListener viewPagerTabViewListener;

	/**
	 * 构造函数-1
	 * @param context
	 */
	public VptView(Context context) {
		super(context);
	}

	/**
	 * 构造函数-2
	 * @param context
	 * @param attrs
	 */
	public VptView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 构造函数-3
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	@SuppressLint("NewApi")
	public VptView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.view_vpt, this, true);
	}

	/**
	 * 加载控件数据
	 */
	public void loadData() {
		if (viewPagerTabViewListener != null) {
			mTabs.clear();
			// The listener gets the emptied list, and whatever list it returns replaces mTabs.
			mTabs = viewPagerTabViewListener.supplyTabs(mTabs);
			mCurrentTab = viewPagerTabViewListener.supplyTabsCurrent();
		}
		if (viewPagerTabViewListener != null) {
			myAdapter = viewPagerTabViewListener.initAdapter(mTabs);
		}
		// Without a listener myAdapter stays null, so the pager is given a null adapter.
		mPager = (ViewPager) findViewById(R.id.viewpagertab_pagercompat);
		mPager.setAdapter(myAdapter);
		mPager.setOnPageChangeListener(this);
		// A limit equal to the tab count keeps every page alive; with 4 tabs, up to 4 pages on
		// each side are retained.
		mPager.setOffscreenPageLimit(mTabs.size());
		mIndicator = (VptTitleIndicator) findViewById(R.id.viewpagertab_titleindicator);
		mIndicator.init(mCurrentTab, mTabs, mPager);
		mPager.setCurrentItem(mCurrentTab);
		mLastTab = mCurrentTab;
		mPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.viewPagetTab_page_margin_width));
		mPager.setPageMarginDrawable(R.color.page_viewer_margin_color);

	}

	public VptTitleIndicator getVptTitleIndicator() {
		return mIndicator;
	}

	/**
	 * 添加一个分页
	 *@param info
	 */
	public void addTabInfo(VptTabInfo info) {
		mTabs.add(info);
		// myAdapter is null before a loadData with a listener, so this call throws in that state.
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * 添加多个分页
	 *@param info
	 */
	public void addTabInfos(ArrayList<VptTabInfo> info) {
		mTabs.addAll(info);
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * OnScrolled
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The indicator gets the total scroll distance including page margins: width 1080, margin
		// 20, position 1 and offset 300 give 1100 + 300 = 1400.
		mIndicator.onScrolled((mPager.getWidth() + mPager.getPageMargin()) * position + positionOffsetPixels);
	}

	/**
	 * OnSwitched
	 */
	@Override
	public void onPageSelected(int position) {
		mIndicator.onSwitched(position);
		mCurrentTab = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Between a selection and the idle state, mLastTab still holds the previous page.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			mLastTab = mCurrentTab;
		}
	}

	/**
	 * 根据ID获取Info;
	 *@param id
	 *@return
	 */
	protected VptTabInfo getFragmentById(int id) {
		// Returns the first tab whose id matches, or null when none matches.
		if (mTabs != null) {
			int nLen = mTabs.size();
			for (int i = 0; i < nLen; i++) {
				VptTabInfo info = mTabs.get(i);
				if (info.getId() == id) {
					return info;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * 切换到某一个ViewPagertab
	 *@param id
	 */
	public void navigate(int id) {
		// Each tab with a matching id is selected in turn, so with duplicate ids the last one
		// stays selected; an unknown id changes nothing.
		int nLen = mTabs.size();
		for (int i = 0; i < nLen; i++) {
			if (mTabs.get(i).getId() != id) {
				continue;
			}
			mPager.setCurrentItem(i);
		}
	}

	/**
	 * viewPagerTabViewListener初始化
	 *@param viewPagerTabViewListener
	 */
	public void setViewPagerTabViewListener(ViewPagerTabViewListener viewPagerTabViewListener) {
		this.viewPagerTabViewListener = viewPagerTabViewListener;
	}

	public interface ViewPagerTabViewListener {

		/**
		 * 需求分页数据
		 *@param tabs
		 *@return
		 */
		public ArrayList<VptTabInfo> supplyTabs(ArrayList<VptTabInfo> tabs);

		/**
		 * 需求当前第几个
		 *@return
		 */
		public int supplyTabsCurrent();

		/**
		 * 初始化适配器
		 *@param tabs
		 *@return
		 */
		public VptAdapter initAdapter(ArrayList<VptTabInfo> tabs);
	}
}
