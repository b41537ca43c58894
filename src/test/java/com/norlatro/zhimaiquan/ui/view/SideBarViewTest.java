/*
 * Sends a SideBarView a sequence of touch events and checks that its listener hears a letter only
 * when the letter under the finger changes. It also checks that the overlay TextView shows the
 * current letter while the finger is down and is hidden once the finger lifts.
 */
package com.norlatro.zhimaiquan.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The contact lists' letter bar: the letter under the finger, each time it changes. */
@RunWith(RobolectricTestRunner.class)
// ZMQApplication is not in the build yet.
@Config(application = Application.class)
public class SideBarViewTest {

	@Test
	public void reportsEachNewLetterUnderTheFingerAndShowsItWhileDown() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// No AttributeSet is given; the size comes from the layout call below rather than from
		// measuring.
		SideBarView sideBar = new SideBarView(activity, null);
		TextView overlay = new TextView(activity);
		sideBar.setTextView(overlay);
		final StringBuilder letters = new StringBuilder();
		sideBar.setOnTouchingLetterChangedListener(new SideBarView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				letters.append(s);
			}
		});
		// 27 letters ("#", A-Z) of 10 px each.
		sideBar.layout(0, 0, 30, 270);
		// y 5 lands on index 0 "#", 15 and 18 both on index 1 "A" (reported once), 265 on index 26
		// "Z", and 400 lies past the 270 px bar and reports nothing new, giving "#AZ".
		float[] ys = { 5, 15, 18, 265, 400 };
		for (int i = 0; i < ys.length; i++) {
			// Only the first event is ACTION_DOWN; x 10 lies inside the 30 px width, and event
			// time i keeps the events in order.
			sideBar.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, ys[i], 0));
		}
		assertEquals("#AZ", letters.toString());
		assertEquals("Z", overlay.getText().toString());

		// Lifting the finger hides the overlay even though it still reads "Z".
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 10, 400, 0));
		assertEquals(View.GONE, overlay.getVisibility());
	}
}
