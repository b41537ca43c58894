package com.norlatro.zhimaiquan.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** What the job tests share: the backend stand-in, a stored session, waits for Volley, and a user's clicks, typing and reading. */
public abstract class JobTest {

	protected static final String API = "http://api.jobapp.example/";
	protected static final String OK = "{\"code\":200,\"message\":\"ok\",\"data\":";
	public static final String CHECK = "https://passport.jobapp.example/checkSSO";
	public static final String SESSION_OK = OK + "{\"ok\":true,\"user\":{\"usrId\":1001,\"usrMobile\":\"13800000000\"}}}";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected final ZMQApplication app = ZMQApplication.getInstance();
	protected Backend backend;

	@Before
	public void serveEmpty() throws Exception {
		backend = Backend.get();
		backend.serve(folder.newFolder());
	}

	/** As after a former run that logged in: key stored, then the process starts again. */
	protected void logIn() throws Exception {
		backend.reply("https://passport.jobapp.example/imUser", OK + "{\"checkId\":\"1001\",\"checkToken\":\"t\"}}");
		storedSession();
	}

	/** The process starts again with key stored, as after a former run that logged in. */
	public static void restart(String key) {
		ZMQApplication app = ZMQApplication.getInstance();
		SharedPreferenceUtils.setSharedPreferences(ZMQApplication.SESSION_KEY, key, app);
		app.onCreate();
	}

	/** Restarted with key-1 stored, which the server accepts (no chat login answer given). */
	public static void storedSession() throws Exception {
		Backend.get().reply(CHECK, SESSION_OK);
		restart("key-1");
	}

	/** A path of API, or a whole URL. */
	protected static String url(String path) {
		return path.startsWith("http") ? path : API + path;
	}

	/** Makes url(path) answer {"code":200,...,"data":data}. */
	protected void reply(String path, String data) throws Exception {
		backend.reply(url(path), OK + data + "}");
	}

	/** Waits until done holds; a check that fails meanwhile (a view not yet laid out) counts as not yet. */
	public static void await(String what, BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !holds(done); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(what, done.getAsBoolean());
	}

	public static boolean holds(BooleanSupplier done) {
		try {
			return done.getAsBoolean();
		} catch (AssertionError notYet) {
			return false;
		}
	}

	/** Waits for a request for url(path) that carries text (in its query or body), and its answer. */
	protected void awaitRequest(String path, String text) throws Exception {
		await(path + " " + text, () -> {
			try {
				return backend.received().stream()
						.anyMatch(r -> r.url.startsWith(url(path)) && (URLDecoder.decode(r.url, StandardCharsets.UTF_8) + r.body).contains(text));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		for (int i = 0; i < 4; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The first request got for url that carries text (in its raw query or body): its query and body, or null. */
	public static String received(String url, String text) {
		try {
			for (Backend.Request r : Backend.get().received()) {
				if (r.url.startsWith(url) && (r.url + r.body).contains(text)) {
					return r.url + r.body;
				}
			}
			return null;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for received(url, text), without waiting for the answer. */
	public static String awaitReceived(String url, String text) throws Exception {
		await(url + " " + text, () -> received(url, text) != null);
		return received(url, text);
	}

	/**
	 * Fails unless a user can see view: shown, with a size, and inside its window once scrolled to
	 * (as a user scrolls to it). Gives the view back.
	 */
	public static <V extends View> V seen(V view) {
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull("no such view", view);
		String name = name(view);
		assertTrue(name + " is shown", view.isShown());
		assertTrue(name + " has a size (" + view.getWidth() + "x" + view.getHeight() + ")",
				view.getWidth() > 0 && view.getHeight() > 0);
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		Rect shown = new Rect();
		assertTrue(name + " is inside the window", view.getGlobalVisibleRect(shown) && !shown.isEmpty());
		return view;
	}

	private static String name(View view) {
		try {
			return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return view.toString();
		}
	}

	/** Clicks view as a user does: it must be seen first. */
	public static void click(View view) {
		seen(view).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(View root, int id) {
		click(root.findViewById(id));
	}

	public static void click(Activity activity, int id) {
		click(activity.getWindow().getDecorView(), id);
	}

	/** The text a user reads in view id: it must be seen. */
	public static String text(View root, int id) {
		return seen((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The list inside the pull-to-refresh view id, seen, its rows (if any) with a height. */
	public static ListView list(Activity activity, int id) {
		return list(activity.getWindow().getDecorView(), id);
	}

	public static ListView list(View root, int id) {
		return rows(((PullToRefreshListView) root.findViewById(id)).getRefreshableView());
	}

	/** A list a user can read: seen, and when it has rows, the first of them has a height. */
	public static <L extends AbsListView> L rows(L list) {
		seen(list);
		if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
			assertTrue(name(list) + " shows its rows", list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
		}
		return list;
	}

	/** Row index (after the list's header rows) of list as a user sees it: scrolled to, shown, with a size. */
	public static View row(AbsListView list, int index) {
		int position = (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0) + index;
		rows(list).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return seen(list.getChildAt(position - list.getFirstVisiblePosition()));
	}

	/** Taps row index of list as a user does. */
	public static void tapRow(AbsListView list, int index) {
		View row = row(list, index);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types text into EditText id as a user does: it must be seen. */
	public static void type(Activity activity, int id, String text) {
		type((EditText) activity.findViewById(id), text);
	}

	public static void type(EditText field, String text) {
		seen(field).setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
