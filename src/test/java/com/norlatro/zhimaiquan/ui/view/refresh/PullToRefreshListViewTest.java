/*
 * Exercises PullToRefreshListView holding 30 rows, using simulated drags and direct
 * onScrollStateChanged calls. A long enough pull down calls onPullDownToRefresh once and keeps the
 * header open (negative scrollY) until onPullDownRefreshComplete. Short or disabled pulls do
 * nothing. With scroll loading on, an idle scroll state at the end of the list calls
 * onPullUpToRefresh once per completed load. setUp gives each test a fresh view and an empty call
 * log, and the main looper is idled after touches so posted layout and scroll work can finish.
 */
package com.norlatro.zhimaiquan.ui.view.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A list screen's refresh: pulling down refreshes, scrolling to the end loads the next page. */
@RunWith(RobolectricTestRunner.class)
// ZMQApplication is not in the build yet.
@Config(application = Application.class)
public class PullToRefreshListViewTest {

	/**
	 * Each callback appends a token, so both the order and the count of refresh calls show in one
	 * string.
	 */
	private final StringBuilder calls = new StringBuilder();
	private PullToRefreshListView refreshView;
	private ListView listView;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		refreshView = new PullToRefreshListView(activity, null);
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
				calls.append("down;");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
				calls.append("up;");
			}
		});
		// The adapter goes on the inner ListView that the wrapper wraps, not on the wrapper
		// itself.
		listView = refreshView.getRefreshableView();
		String[] rows = new String[30];
		java.util.Arrays.fill(rows, "row");
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		activity.setContentView(refreshView);
		// Runs layout work posted while the content view was set, before any drag.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void drag(float fromY, float toY) {
		long time = SystemClock.uptimeMillis();
		refreshView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		// A first step of 20 px toward toY comes before the jump to toY; for drag(10, 400) this
		// step lands at y 30.
		refreshView.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 50, fromY + Math.signum(toY - fromY) * 20, 0));
		refreshView.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 50, toY, 0));
		refreshView.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, 50, toY, 0));
		// One second of looper time lets the header's scroll animation settle before anything is
		// asserted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void pullDownRefreshesOnceUntilCompleteThenCloses() {
		drag(10, 400);
		assertEquals("down;", calls.toString());
		assertTrue(refreshView.isPullRefreshing());
		// A negative scrollY means the header stays pulled into view while the refresh runs.
		assertTrue(refreshView.getScrollY() < 0);

		refreshView.onPullDownRefreshComplete();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(refreshView.isPullRefreshing());
		// Completing the refresh and idling scrolls the header back out, to 0.
		assertEquals(0, refreshView.getScrollY());
	}

	@Test
	public void shortPullOrDisabledPullDoesNotRefresh() {
		// A 50 px pull is too short to refresh, so the view springs back to 0 without a call.
		drag(10, 60);
		assertEquals(0, refreshView.getScrollY());
		refreshView.setPullRefreshEnabled(false);
		// With pull refresh disabled even a 390 px pull reports nothing, so the log stays empty
		// after both drags.
		drag(10, 400);
		assertEquals("", calls.toString());
	}

	@Test
	public void scrollingToTheEndLoadsOncePerCompletedLoad() {
		refreshView.setScrollLoadEnabled(true);
		// At the top of 30 rows the list is not at its end, so an idle state must not load.
		refreshView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("loads only at the end", "", calls.toString());

		// Selecting row 28 of 30 (count minus 2) scrolls the list to its end.
		listView.setSelection(listView.getAdapter().getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		refreshView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second idle event comes while the first load is still running and adds nothing: only
		// one load runs at a time.
		refreshView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("up;", calls.toString());

		refreshView.onPullUpRefreshComplete();
		// Once the load is complete, the same idle event at the end loads again.
		refreshView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("up;up;", calls.toString());

		refreshView.setScrollLoadEnabled(false);
		// With scroll loading off, no idle event loads, even after a completed load.
		refreshView.onPullUpRefreshComplete();
		refreshView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("up;up;", calls.toString());
	}
}
