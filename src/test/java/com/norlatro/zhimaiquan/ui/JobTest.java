package com.norlatro.zhimaiquan.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** What the job tests share: the backend stand-in, a stored session, waits for Volley, clicks. */
public abstract class JobTest {

	protected static final String API = "http://api.jobapp.example/";
	protected static final String OK = "{\"code\":200,\"message\":\"ok\",\"data\":";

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
		backend.reply("https://passport.jobapp.example/checkSSO", OK + "{\"ok\":true,"
				+ "\"user\":{\"usrId\":1001,\"usrMobile\":\"13800000000\"}}}");
		backend.reply("https://passport.jobapp.example/imUser", OK + "{\"checkId\":\"1001\",\"checkToken\":\"t\"}}");
		SharedPreferenceUtils.setSharedPreferences(ZMQApplication.SESSION_KEY, "key-1", app);
		app.onCreate();
	}

	/** A path of API, or a whole URL. */
	protected static String url(String path) {
		return path.startsWith("http") ? path : API + path;
	}

	/** Makes url(path) answer {"code":200,...,"data":data}. */
	protected void reply(String path, String data) throws Exception {
		backend.reply(url(path), OK + data + "}");
	}

	protected static void await(String what, BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(what, done.getAsBoolean());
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

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static void click(View root, int id) {
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
