/*
 * Adds scroll loading to the pull-to-refresh list. setScrollLoadEnabled adds or removes a
 * LoadingLayout footer row; onScrollStateChanged starts a load when the list is not being dragged
 * and the last row is in view; onPullUpRefreshComplete resets that row so a later stop can load
 * again. While scroll loading is on, the pull-up gesture is turned off.
 */
package com.norlatro.zhimaiquan.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView that can also load more by scrolling: with scroll loading on,
 * a footer row ends the list, and when the list comes to rest with it in view, onPullUpToRefresh
 * is called once until {@link #onPullUpRefreshComplete()}.
 */
public abstract class PullToRefreshListBase<T extends ListView> extends PullToRefreshBase<T>
		implements AbsListView.OnScrollListener {

	private LoadingLayout mLoadMoreLayout;
	private boolean mScrollLoadEnabled = false;

	public PullToRefreshListBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This view claims the list's scroll listener, so setting another listener on the list
		// stops scroll loading.
		getRefreshableView().setOnScrollListener(this);
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		// A repeated call with the same value returns early, so the footer row is never added
		// twice.
		if (mScrollLoadEnabled == scrollLoadEnabled) {
			return;
		}
		mScrollLoadEnabled = scrollLoadEnabled;
		if (scrollLoadEnabled) {
			mLoadMoreLayout = new LoadingLayout(getContext(), false);
			mLoadMoreLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					mLoadMoreLayout.getContentSize()));
			// false keeps the row from being selected or clicked; null attaches no data to it.
			getRefreshableView().addFooterView(mLoadMoreLayout, null, false);
		} else {
			getRefreshableView().removeFooterView(mLoadMoreLayout);
			mLoadMoreLayout = null;
		}
	}

	@Override
	public void onPullUpRefreshComplete() {
		// super resets the pull-up footer only while it is refreshing; the load-more row is reset
		// in either case.
		super.onPullUpRefreshComplete();
		if (mLoadMoreLayout != null) {
			mLoadMoreLayout.setState(ILoadingLayout.State.RESET);
		}
	}

	@Override
	protected boolean isReadyForPullUp() {
		// Scroll loading and pull-up loading never both run, because pull-up is refused while
		// scroll loading is on.
		return !mScrollLoadEnabled && super.isReadyForPullUp();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The adapter count includes the footer row, so with 20 rows the count is 21 and last
		// position 20 means the footer is visible. The REFRESHING check stops a second call while
		// a load is still running.
		if (mScrollLoadEnabled && scrollState != SCROLL_STATE_TOUCH_SCROLL
				&& mLoadMoreLayout.getState() != ILoadingLayout.State.REFRESHING
				&& view.getAdapter() != null && view.getLastVisiblePosition() >= view.getAdapter().getCount() - 1) {
			mLoadMoreLayout.setState(ILoadingLayout.State.REFRESHING);
			if (getRefreshListener() != null) {
				getRefreshListener().onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
