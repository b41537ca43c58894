/*
 * Robolectric tests for SwipeMenuListView. show gives the list three adapter rows behind one
 * header view, a two-button menu for each row and a listener that logs each click as
 * position:title. swipe drags a row left by feeding touch events to dispatchTouchEvent. The checks
 * then read the row's content child, at index 1, by its horizontal translation, and tap the menu
 * buttons in child 0.
 */
package com.norlatro.zhimaiquan.ui.contacts.view.swipmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Swiping a row open and tapping a menu button, as the message and resume lists do. */
@RunWith(RobolectricTestRunner.class)
// ZMQApplication is not in the build yet.
@Config(application = Application.class)
public class SwipeMenuListViewTest {

	/**
	 * JUnit makes a new instance for each test, so each test has its own activity, list and click
	 * log.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final SwipeMenuListView listView = new SwipeMenuListView(activity);
	private final StringBuilder clicks = new StringBuilder();

	private SwipeMenuListView show(boolean isMessage) {
		listView.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				for (String title : new String[] { "置顶", "删除" }) {
					SwipeMenuItem item = new SwipeMenuItem(activity);
					item.setBackground(new ColorDrawable(0xFFF93F25));
					// Two buttons of width 100 add up to the 200 the content moves left when the
					// row opens.
					item.setWidth(100);
					item.setTitle(title);
					menu.addMenuItem(item);
				}
			}
		});
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				clicks.append(position).append(':').append(menu.getMenuItems().get(index).getTitle()).append(';');
				return false;
			}
		});
		listView.setIsMessage(isMessage);
		// A spacer header, as WaitHandlerActivity adds: positions stay those of the adapter.
		listView.addHeaderView(new View(activity));
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		activity.setContentView(listView);
		// Idling the main looper lets the list lay out its rows before swipe reads their
		// positions.
		shadowOf(Looper.getMainLooper()).idle();
		return listView;
	}

	/** Swipes the adapter's row left and returns the row. */
	private ViewGroup swipe(int position) {
		// getChildAt counts the header view, so the header count is added to the adapter position;
		// the touch y is the row's vertical middle.
		ViewGroup row = (ViewGroup) listView.getChildAt(position + listView.getHeaderViewsCount());
		float y = row.getTop() + row.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		// Down at x 300, then moves to 50: a 250 drag to the left, more than the 200 the menu
		// needs.
		float[] xs = { 300, 280, 200, 50 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			listView.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, xs[i], y, 0));
		}
		// The up event at the last x ends the gesture, and the row stays open.
		listView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 50, y, 0));
		return row;
	}

	private View content(ViewGroup row) {
		return row.getChildAt(1);
	}

	private View menuButton(ViewGroup row, int index) {
		return ((ViewGroup) row.getChildAt(0)).getChildAt(index);
	}

	@Test
	public void swipeOpensTheRowAndTapReportsPositionAndItemThenCloses() {
		show(false);
		ViewGroup row = swipe(1);
		// -200 means the content has slid left by the full width of both buttons.
		assertEquals(-200f, content(row).getTranslationX(), 0f);

		menuButton(row, 1).performClick();
		assertEquals("1:删除;", clicks.toString());
		// A menu click also closes the row, so the content is back at 0.
		assertEquals(0f, content(row).getTranslationX(), 0f);
	}

	@Test
	public void messageListKeepsItsFirstTwoRowsWithoutMenu() {
		show(true);
		// With isMessage on, the row at position 1 does not move; the row at 2 opens, and its
		// first button logs 2.
		assertEquals(0f, content(swipe(1)).getTranslationX(), 0f);
		ViewGroup row = swipe(2);
		menuButton(row, 0).performClick();
		assertEquals("2:置顶;", clicks.toString());
	}
}
