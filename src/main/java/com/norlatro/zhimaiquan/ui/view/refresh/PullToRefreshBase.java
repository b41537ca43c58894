package com.norlatro.zhimaiquan.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical layout around a scrolling view T: pulling down at its top shows the header and, once
 * pulled past the header's height and released, calls {@link OnRefreshListener#onPullDownToRefresh};
 * pulling up at its end does the same with the footer and onPullUpToRefresh (when pull loading is
 * on). The header stays open until {@link #onPullDownRefreshComplete()}, the footer until
 * {@link #onPullUpRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The finger moves this many times as far as the header. */
	private static final float OFFSET_RATIO = 2.5f;

	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private final T mRefreshableView;
	private final int mLoadingSize;
	private final int mTouchSlop;
	private final Scroller mScroller;
	private OnRefreshListener<T> mRefreshListener;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	private float mLastMotionY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		mRefreshableView = createRefreshableView(context, attrs);
		mLoadingSize = mHeaderLayout.getContentSize();
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
		// The header and footer sit outside the visible area until a pull scrolls them in.
		setPadding(0, -mLoadingSize, 0, -mLoadingSize);
	}

	/** Creates the view that scrolls inside; it gets the attributes of this view's XML tag. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public boolean isPullRefreshing() {
		return mHeaderLayout.getState() == ILoadingLayout.State.REFRESHING;
	}

	public boolean isPullLoading() {
		return mFooterLayout.getState() == ILoadingLayout.State.REFRESHING;
	}

	/** Closes the header after a pull-down refresh; does nothing when none is running. */
	public void onPullDownRefreshComplete() {
		if (isPullRefreshing()) {
			mHeaderLayout.setState(ILoadingLayout.State.RESET);
			smoothScrollTo(0);
		}
	}

	/** Closes the footer after a pull-up load; does nothing when none is running. */
	public void onPullUpRefreshComplete() {
		if (isPullLoading()) {
			mFooterLayout.setState(ILoadingLayout.State.RESET);
			smoothScrollTo(0);
		}
	}

	protected boolean isReadyForPullDown() {
		return mPullRefreshEnabled && !mRefreshableView.canScrollVertically(-1);
	}

	protected boolean isReadyForPullUp() {
		return mPullLoadEnabled && !mRefreshableView.canScrollVertically(1);
	}

	protected OnRefreshListener<T> getRefreshListener() {
		return mRefreshListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getY() - mLastMotionY;
			if (getScrollY() != 0) {
				return true;
			}
			if (Math.abs(deltaY) <= mTouchSlop) {
				return false;
			}
			return (deltaY > 0 && isReadyForPullDown()) || (deltaY < 0 && isReadyForPullUp());
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			return isReadyForPullDown() || isReadyForPullUp();
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getY() - mLastMotionY;
			mLastMotionY = ev.getY();
			int scrollY = getScrollY();
			if (scrollY < 0 || (scrollY == 0 && deltaY > 0 && isReadyForPullDown())) {
				pull(mHeaderLayout, Math.min(0, Math.round(scrollY - deltaY / OFFSET_RATIO)));
			} else if (scrollY > 0 || (scrollY == 0 && deltaY < 0 && isReadyForPullUp())) {
				pull(mFooterLayout, Math.max(0, Math.round(scrollY - deltaY / OFFSET_RATIO)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			release();
			return true;
		default:
			return false;
		}
	}

	private void pull(LoadingLayout layout, int scrollY) {
		scrollTo(0, scrollY);
		if (layout.getState() == ILoadingLayout.State.REFRESHING) {
			return;
		}
		float scale = Math.abs(scrollY) / (float) mLoadingSize;
		layout.onPull(scale);
		layout.setState(scale >= 1 ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
	}

	private void release() {
		int scrollY = getScrollY();
		if (scrollY < 0) {
			if (mHeaderLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
				mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
				smoothScrollTo(-mLoadingSize);
				if (mRefreshListener != null) {
					mRefreshListener.onPullDownToRefresh(this);
				}
			} else {
				smoothScrollTo(isPullRefreshing() ? -mLoadingSize : 0);
			}
		} else if (scrollY > 0) {
			if (mFooterLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
				mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
				smoothScrollTo(mLoadingSize);
				if (mRefreshListener != null) {
					mRefreshListener.onPullUpToRefresh(this);
				}
			} else {
				smoothScrollTo(isPullLoading() ? mLoadingSize : 0);
			}
		}
	}

	private void smoothScrollTo(int y) {
		mScroller.forceFinished(true);
		mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 250);
		post(mScrollRunnable);
	}

	private final Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(0, mScroller.getCurrY());
				postOnAnimation(this);
			}
		}
	};
}
