/*
 * Subclasses the main pull view only so its listeners receive this subclass. Each setter wraps the
 * given listener in the parent's listener type and forwards each call with this view as the
 * argument.
 */
package cn.peldalio.yuxianbao.view.pullrefreshload;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same view under the package the older screens import; its listeners receive this type.
 */
public class PullToRefreshView extends cn.peldalio.yuxianbao.view.PullToRefreshView {

	/**
	 * These nested types share names with the parent's and shadow them inside this class.
	 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This overloads rather than overrides the parent setter, since the parameter type differs;
	 * the parent form is still callable.
	 */
	public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
		super.setOnHeaderRefreshListener(new cn.peldalio.yuxianbao.view.PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(cn.peldalio.yuxianbao.view.PullToRefreshView view) {
				// PullToRefreshView.this is this subclass, so the callback gets it without a cast.
				listener.onHeaderRefresh(PullToRefreshView.this);
			}
		});
	}

	public void setOnFooterRefreshListener(final OnFooterRefreshListener listener) {
		super.setOnFooterRefreshListener(new cn.peldalio.yuxianbao.view.PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(cn.peldalio.yuxianbao.view.PullToRefreshView view) {
				listener.onFooterRefresh(PullToRefreshView.this);
			}
		});
	}
}
