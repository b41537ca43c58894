package com.norlatro.zhimaiquan.ui.view.scrollloop;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns to the next page every interval while auto scroll runs, from the last
 * page back to the first. A finger on it holds the turning until it lifts.
 */
public class AutoScrollLoopViewPager extends android.support.v4.view.ViewPager {

	private long mInterval = 3000;
	private boolean mAutoScroll;

	public AutoScrollLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** In milliseconds. */
	public void setInterval(long interval) {
		mInterval = interval;
	}

	public void startAutoScroll() {
		mAutoScroll = true;
		removeCallbacks(mScrollRunnable);
		postDelayed(mScrollRunnable, mInterval);
	}

	public void stopAutoScroll() {
		mAutoScroll = false;
		removeCallbacks(mScrollRunnable);
	}

	private final Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				int next = (getCurrentItem() + 1) % adapter.getCount();
				setCurrentItem(next, next != 0);
			}
			postDelayed(this, mInterval);
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mAutoScroll) {
			removeCallbacks(mScrollRunnable);
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				postDelayed(mScrollRunnable, mInterval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mScrollRunnable);
		super.onDetachedFromWindow();
	}
}
