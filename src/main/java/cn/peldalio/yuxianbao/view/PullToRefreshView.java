/*
 * Adds a header above and a footer below one content child and moves both by changing only the
 * header's top margin. The header rests hidden at -headerHeight; dragging down while the content
 * is at its top raises the margin toward 0, and dragging up while it is at its end lowers the
 * margin toward -(header+footer), sliding content and footer up. Releasing past the threshold
 * starts refreshing and calls the listener; the caller must then call onHeaderRefreshComplete or
 * onFooterRefreshComplete, which restore the margin and clear the flag that blocks new pulls.
 */
package cn.peldalio.yuxianbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.peldalio.yuxianbao.R;

/**
 * Vertical layout around one list or scroll view: pulling down past the header calls the header
 * listener, pulling up at the end of the content past the footer calls the footer listener.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Direction of the current gesture; it also selects the clamp in setHeaderTopMargin.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private View mHeaderView, mFooterView, mContentView;
	private TextView mHeaderText, mHeaderUpdated, mFooterText;
	/**
	 * Measured once at inflation and used as the hidden offset and the release thresholds.
	 */
	private int mHeaderHeight, mFooterHeight;
	private int mPullState = PULL_NONE;
	/**
	 * Set when a release starts a refresh and cleared by the matching complete call; while set, no
	 * new pull starts.
	 */
	private boolean mRefreshing = false;
	private float mLastMotionY;
	private int mTouchSlop;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content must be the only child in the layout; it is read before the header goes in
		// at index 0 and the footer at the end.
		mContentView = getChildAt(0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdated = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		// Measuring with unspecified specs (0) gives each box its natural height before any layout
		// pass.
		mHeaderView.measure(0, 0);
		mFooterView.measure(0, 0);
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		mFooterHeight = mFooterView.getMeasuredHeight();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		// The negative margin hides the header above the top edge.
		lp.topMargin = -mHeaderHeight;
		addView(mHeaderView, 0, lp);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
	}

	private boolean startPull(float deltaY) {
		// Moves shorter than the touch slop are left to the content, so taps and short scrolls
		// still work.
		if (mRefreshing || Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		// deltaY > 0 means the finger moved down; down counts only when the content cannot scroll
		// further up, up only when it cannot scroll further down.
		if (deltaY > 0 && !mContentView.canScrollVertically(-1)) {
			mPullState = PULL_DOWN;
		} else if (deltaY < 0 && !mContentView.canScrollVertically(1)) {
			mPullState = PULL_UP;
		} else {
			return false;
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Returning true from a move takes the gesture from the content, so later events arrive in
		// onTouchEvent.
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = e.getY();
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// mLastMotionY is not updated here, so the delta is measured from the down position
			// until a pull starts.
			return startPull(e.getY() - mLastMotionY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float y = e.getY();
		switch (e.getAction()) {
		// Returning true on down keeps the gesture here when no child took it.
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mPullState = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			// A gesture that reached this view without interception can still start a pull on a
			// later move.
			if (mPullState == PULL_NONE && !startPull(y - mLastMotionY)) {
				return true;
			}
			// Half the finger movement is applied, so dragging 100 pixels moves the margin 50; the
			// clamped value actually set is returned.
			int margin = setHeaderTopMargin(getHeaderTopMargin() + (int) ((y - mLastMotionY) * 0.5f));
			mLastMotionY = y;
			if (mPullState == PULL_DOWN) {
				// The header reads release once fully shown, at margin 0 or above.
				mHeaderText.setText(margin >= 0 ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label);
			} else {
				// The footer reads release once the margin reaches -(header+footer), e.g. -110 for
				// a 60-pixel header and a 50-pixel footer.
				mFooterText.setText(-margin >= mHeaderHeight + mFooterHeight ? R.string.pull_to_refresh_footer_release_label
						: R.string.pull_to_refresh_footer_pull_label);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int top = getHeaderTopMargin();
			// These thresholds match the labels; any other release snaps back to hidden unless a
			// refresh is already running.
			if (mPullState == PULL_DOWN && top >= 0) {
				headerRefreshing();
			} else if (mPullState == PULL_UP && -top >= mHeaderHeight + mFooterHeight) {
				footerRefreshing();
			} else if (!mRefreshing) {
				setHeaderTopMargin(-mHeaderHeight);
			}
			mPullState = PULL_NONE;
			return true;
		}
		return super.onTouchEvent(e);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	/**
	 * A down pull never hides the header by more than its height, and an up pull keeps the margin
	 * at or below -headerHeight; with PULL_NONE, as in the complete methods, the value is applied
	 * as given.
	 */
	private int setHeaderTopMargin(int topMargin) {
		if (mPullState == PULL_DOWN) {
			topMargin = Math.max(topMargin, -mHeaderHeight);
		} else if (mPullState == PULL_UP) {
			topMargin = Math.min(topMargin, -mHeaderHeight);
		}
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		lp.topMargin = topMargin;
		mHeaderView.setLayoutParams(lp);
		return topMargin;
	}

	/**
	 * Swaps the arrow image for the progress bar in the given box and sets the shared refreshing
	 * flag; header and footer use different view ids.
	 */
	private void showRefreshing(View box, boolean refreshing) {
		mRefreshing = refreshing;
		box.findViewById(box == mHeaderView ? R.id.pull_to_refresh_image : R.id.pull_to_load_image)
				.setVisibility(refreshing ? GONE : VISIBLE);
		box.findViewById(box == mHeaderView ? R.id.pull_to_refresh_progress : R.id.pull_to_load_progress)
				.setVisibility(refreshing ? VISIBLE : GONE);
	}

	private void headerRefreshing() {
		showRefreshing(mHeaderView, true);
		// Margin 0 keeps the header fully visible while refreshing.
		setHeaderTopMargin(0);
		mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		showRefreshing(mFooterView, true);
		// Holding the margin at -(header+footer) keeps the footer in view while loading.
		setHeaderTopMargin(-mHeaderHeight - mFooterHeight);
		mFooterText.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/**
	 * Clears the refreshing flag so pulls work again, then hides the header.
	 */
	public void onHeaderRefreshComplete(String lastUpdated) {
		setLastUpdated(lastUpdated);
		showRefreshing(mHeaderView, false);
		setHeaderTopMargin(-mHeaderHeight);
		mHeaderText.setText(R.string.pull_to_refresh_pull_label);
	}

	public void onFooterRefreshComplete() {
		showRefreshing(mFooterView, false);
		// Returns to the resting margin of -headerHeight.
		setHeaderTopMargin(-mHeaderHeight);
		mFooterText.setText(R.string.pull_to_refresh_footer_pull_label);
	}

	public void setLastUpdated(String lastUpdated) {
		mHeaderUpdated.setText(lastUpdated);
	}

	/**
	 * INVISIBLE keeps the box's space, so pull distances and thresholds stay the same.
	 */
	public void hiddenHeader() {
		mHeaderView.setVisibility(INVISIBLE);
	}

	public void hiddenFooter() {
		mFooterView.setVisibility(INVISIBLE);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}
}
