package com.norlatro.zhimaiquan.ui.me;

import static com.norlatro.zhimaiquan.ui.JobTest.await;
import static com.norlatro.zhimaiquan.ui.JobTest.awaitReceived;
import static com.norlatro.zhimaiquan.ui.JobTest.click;
import static com.norlatro.zhimaiquan.ui.JobTest.start;
import static com.norlatro.zhimaiquan.ui.JobTest.storedSession;
import static com.norlatro.zhimaiquan.ui.JobTest.text;
import static com.norlatro.zhimaiquan.ui.JobTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * What the Me and money job tests share: a stored session the server accepts, replies, waiting
 * for requests, starting screens with their callers' extras, clicks and texts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MeScreensBase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	final ZMQApplication app = ZMQApplication.getInstance();
	Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.get();
		backend.serve(folder.newFolder());
		storedSession();
	}

	/** Waits for a request for url carrying text in its query or body, then returns that text. */
	String awaitRequest(HttpRequestURL url, String text) throws Exception {
		return awaitRequest(url.getBaseUrl(), text);
	}

	String awaitRequest(String url, String text) throws Exception {
		return awaitReceived(url, text);
	}

	void reply(HttpRequestURL url, String data) throws Exception {
		reply(url.getBaseUrl(), data);
	}

	void reply(String url, String data) throws Exception {
		backend.reply(url, "{\"code\":200,\"message\":\"ok\",\"data\":" + data + "}");
	}

	Intent intent(Class<?> type) {
		return new Intent(app, type);
	}

	static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** Waits until TextView id of screen holds expected, then reads it as a user does: shown, with a size. */
	static void awaitText(Activity screen, int id, String expected) throws Exception {
		TextView view = (TextView) screen.findViewById(id);
		await(expected, () -> expected.equals(view.getText().toString()));
		assertEquals(expected, text(screen, id));
	}

	/** The home page of user 1002, a friend, opened from his micro resume (the head row), once loaded. */
	PersonalHomePageActivity friendsPage() throws Exception {
		reply(HttpRequestURL.OTHER_RESUME_URL, "{\"personalInfo\":{\"name\":\"李四\",\"positionName\":\"设计\"}}");
		reply(HttpRequestURL.OTHER_HOME_PAGE_URL, "{\"heHomePage\":{\"name\":\"李四\",\"gender\":1,\"isAttestation\":1,"
				+ "\"isFriend\":1,\"isHidden\":0,\"prize\":1.0,\"makePrizeAll\":2.0,\"mutualFriendCount\":5,"
				+ "\"friendCount\":7,\"refereeRewardCount\":0,\"favoritesCount\":0}}");
		TinyResumeActivity tiny = start(TinyResumeActivity.class, intent(TinyResumeActivity.class)
				.putExtra(TinyResumeActivity.KEY_USER_ID, 1002L).putExtra(TinyResumeActivity.KEY_USER_NAME, "李四"));
		click(tiny, R.id.header_layout);
		Intent home = shadowOf(tiny).getNextStartedActivity();
		assertEquals(PersonalHomePageActivity.class.getName(), home.getComponent().getClassName());
		PersonalHomePageActivity page = start(PersonalHomePageActivity.class, home);
		awaitRequest(HttpRequestURL.OTHER_HOME_PAGE_URL, "1002");
		awaitText(page, R.id.name, "李四");
		return page;
	}
}
