package com.norlatro.zhimaiquan.ui.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.ui.JobTest;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** What the reward jobs' tests do as a user: start a screen, click, wait for the server's answer. */
final class Screens {

	static final String API = "http://api.jobapp.example/";

	private Screens() {
	}

	/** The process starts again with key-1 stored, as after a former run that logged in. */
	static void signIn() throws Exception {
		JobTest.storedSession();
		awaitRequest(JobTest.CHECK);
	}

	/** Kept apart from JobTest.await: each round also moves the looper clock 50 ms (idleFor), which these tests were written on. */
	static void await(String what, BooleanSupplier done) {
		for (int i = 0; i < 100 && !JobTest.holds(done); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(what, done.getAsBoolean());
	}

	/** Waits for a request for url (its query and body are given back) and for its answer to show. */
	static String awaitRequest(String url) {
		String[] got = new String[1];
		await(url, () -> {
			try {
				for (Backend.Request r : Backend.get().received()) {
					if (r.url.startsWith(url)) {
						got[0] = r.url + " " + r.body;
					}
				}
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return got[0] != null;
		});
		// The answer follows the request on Volley's threads.
		int[] rounds = new int[1];
		await("answered", () -> ++rounds[0] > 10);
		return got[0];
	}

	/** Clicks as a user does and gives back the screen that this started (null if none). */
	static Intent click(Activity activity, View view) {
		JobTest.seen(view).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	static Intent click(Activity activity, int id) {
		return click(activity, activity.findViewById(id));
	}

	static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	/** The first shown view under root whose text is text. */
	static TextView text(View root, String text) {
		if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = text(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The view a user finds by its text, once shown: fails when none shows it or the user can't see it. */
	static View find(Activity activity, String text) {
		View root = activity.getWindow().getDecorView();
		await("shows " + text, () -> text(root, text) != null);
		return JobTest.seen(text(root, text));
	}

	/** The screen that activity starts once the server's answer has come. */
	static Intent awaitStarted(Activity activity) {
		await("a screen started", () -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Taps the text shown: the click goes to the nearest view around it that takes clicks. */
	static Intent tap(Activity activity, String text) {
		View view = find(activity, text);
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			if (view.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) JobTest.seen(view).getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				shadowOf(Looper.getMainLooper()).idle();
				return shadowOf(activity).getNextStartedActivity();
			}
			view = (View) view.getParent();
		}
		return click(activity, view);
	}
}
