/*
 * Drives PopUpDialog through the PopupWindow that Robolectric records as the latest shown. show()
 * builds, configures and shows a dialog, and popup() and root() re-read that latest window on
 * every call. The tests check which buttons show, that the right button dismisses the window
 * before calling the listener, and that a tap on the window's root closes it only when
 * outsideTouchable is true.
 */
package com.norlatro.zhimaiquan.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.norlatro.zhimaiquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The update dialog of MainActivity: the normal one can be closed, the forced one can't. */
@RunWith(RobolectricTestRunner.class)
// ZMQApplication is not in the build yet.
@Config(application = Application.class)
public class PopUpDialogTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * JUnit makes a new instance per test method, so each test starts with an empty click record.
	 */
	private final StringBuilder clicks = new StringBuilder();

	private PopUpDialog show(boolean outsideTouchable) {
		PopUpDialog dialog = new PopUpDialog(activity);
		// Set before showing; this flag decides whether a tap on the root view dismisses the
		// window.
		dialog.setOutsideTouchable(outsideTouchable);
		dialog.setListener(new PopUpDialog.DialogClickListener() {
			public void onLeftClicked() {
				clicks.append("left");
			}

			public void onRightClicked() {
				// Records whether the window was still open when the callback ran, which shows the
				// order of dismiss and callback.
				clicks.append(popup().isShowing() ? "right-open" : "right");
			}
		});
		dialog.setTitle("新版本");
		dialog.setRightButtonText("立即更新");
		// The decor view of the set-up activity serves as the anchor the window is shown on.
		dialog.show(activity.getWindow().getDecorView());
		return dialog;
	}

	private PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private View root() {
		return popup().getContentView();
	}

	@Test
	public void rightButtonClosesThenCallsBack() {
		show(true);
		Button left = (Button) root().findViewById(R.id.left);
		Button right = (Button) root().findViewById(R.id.right);
		// With only the right button's text set, the left button is expected to stay GONE.
		assertEquals(View.GONE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());

		right.performClick();

		assertFalse(popup().isShowing());
		// "right" rather than "right-open" proves the window was closed before onRightClicked ran.
		assertEquals("right", clicks.toString());
	}

	@Test
	public void normalDialogClosesOnOutsideTapButNotOnContent() {
		show(true);
		// A tap inside content_root is on the dialog itself, so it must not count as an outside
		// tap.
		root().findViewById(R.id.content_root).performClick();
		assertTrue(popup().isShowing());

		root().performClick();
		assertFalse(popup().isShowing());
		// Closing by an outside tap calls neither button callback, so the record stays empty.
		assertEquals("", clicks.toString());
	}

	@Test
	public void forcedDialogKeepsOpenOnOutsideTap() {
		show(false);
		root().performClick();
		assertTrue(popup().isShowing());
	}
}
