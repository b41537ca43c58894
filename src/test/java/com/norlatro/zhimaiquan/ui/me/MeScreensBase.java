package com.norlatro.zhimaiquan.ui.me;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * What the Me and money job tests share: a stored session the server accepts, replies, waiting
 * for requests, starting screens with their callers' extras, clicks and texts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MeScreensBase {

	static final String CHECK = "https://passport.jobapp.example/checkSSO";
	static final String SESSION_OK = "{\"code\":200,\"message\":\"ok\",\"data\":{\"ok\":true,"
			+ "\"user\":{\"usrId\":1001,\"usrMobile\":\"13800000000\"}}}";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	final ZMQApplication app = ZMQApplication.getInstance();
	Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.get();
		backend.serve(folder.newFolder());
		backend.reply(CHECK, SESSION_OK);
		SharedPreferenceUtils.setSharedPreferences(ZMQApplication.SESSION_KEY, "key-1", app);
		app.onCreate();
	}

	static void await(String what, BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(what, done.getAsBoolean());
	}

	/** Waits for a request for url carrying text in its query or body, then returns that text. */
	String awaitRequest(HttpRequestURL url, String text) throws Exception {
		return awaitRequest(url.getBaseUrl(), text);
	}

	String awaitRequest(String url, String text) throws Exception {
		String[] got = new String[1];
		await(url + " " + text, () -> {
			try {
				for (Backend.Request r : backend.received()) {
					if (r.url.startsWith(url) && (r.url + r.body).contains(text)) {
						got[0] = r.url + r.body;
						return true;
					}
				}
				return false;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		return got[0];
	}

	void reply(HttpRequestURL url, String data) throws Exception {
		reply(url.getBaseUrl(), data);
	}

	void reply(String url, String data) throws Exception {
		backend.reply(url, "{\"code\":200,\"message\":\"ok\",\"data\":" + data + "}");
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	Intent intent(Class<?> type) {
		return new Intent(app, type);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list inside the pull-to-refresh view id. */
	static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** The home page of user 1002, a friend, once loaded. */
	PersonalHomePageActivity friendsPage() throws Exception {
		reply(HttpRequestURL.OTHER_HOME_PAGE_URL, "{\"heHomePage\":{\"name\":\"李四\",\"gender\":1,\"isAttestation\":1,"
				+ "\"isFriend\":1,\"isHidden\":0,\"prize\":1.0,\"makePrizeAll\":2.0,\"mutualFriendCount\":5,"
				+ "\"friendCount\":7,\"refereeRewardCount\":0,\"favoritesCount\":0}}");
		Intent intent = intent(PersonalHomePageActivity.class).putExtra(PersonalHomePageActivity.KEY_FRIEND_ID, 1002L)
				.putExtra(PersonalHomePageActivity.KEY_TYPE, PersonalHomePageActivity.TYPE_FRIEND);
		PersonalHomePageActivity page = start(PersonalHomePageActivity.class, intent);
		await("page", () -> "李四".equals(text(page, R.id.name)));
		return page;
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
