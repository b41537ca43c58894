/*
 * Starts the app through restart (a stored key, then ZMQApplication.onCreate) and builds
 * MainActivity with Robolectric against a Backend that JobTest serves empty before each test.
 * Replies are registered before restart or before the screen is built, because the requests go out
 * during onCreate and setup. Waits come from JobTest: await and awaitReceived poll while idling
 * the main looper, and the fixed delays are driven by idleFor on that looper. Chat is driven by
 * calls on EMChatManager. Tabs are checked through shownTab, which gives the one visible child of
 * content_layout, and through marker views that each tab's layout contains.
 */
package com.norlatro.zhimaiquan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.db.UserDbHelper;
import com.norlatro.zhimaiquan.emchat.EMManager;
import com.norlatro.zhimaiquan.ui.contacts.ChatActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.me.DeliveredPostActivity;
import com.norlatro.zhimaiquan.ui.me.ReBindMobileActivity;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * The app's start as the host runs it (ZMQApplication from the manifest, then MainActivity)
 * against the backend stand-in: the session restore and background sync, the four tabs, the update
 * check, the bind-phone prompt, the new-message dot and the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends JobTest {

	/**
	 * Matched by prefix against received URLs, so a GET query after them still counts.
	 */
	private static final String IM_USER = "https://passport.jobapp.example/imUser";
	private static final String VERSION = "http://api.jobapp.example/clientVersion";
	private static final String GROUPS = "http://api.jobapp.example/myRing/relateRings";
	private static final String COMPARE = "http://api.jobapp.example/myRelation/compareVerNum";
	private static final String USER_INFO = "http://api.jobapp.example/my/get_my_personal_info";
	private static final String WIFI_LOGIN = "http://wifi.provider.example/pawf-open/rest/open/logger/loggerValidation";
	/** Started with a stored key the server accepts, logged in to the chat channel too. */
	private void startSignedIn() throws Exception {
		// Both replies must exist before restart, because onCreate sends the session check and
		// then the chat login.
		backend.reply(CHECK, SESSION_OK);
		backend.reply(IM_USER, "{\"code\":200,\"message\":\"ok\",\"data\":{\"checkId\":\"1001\",\"checkToken\":\"t\"}}");
		restart("key-1");
		// Polls up to 100 times at 50 ms until EMManager reports STATUS_CONNECTED.
		await("chat login", () -> EMManager.getInstance().getConnectStatus() == EMManager.STATUS_CONNECTED);
	}

	/**
	 * Returns null when no tab is visible, and fails when two are.
	 */
	private static View shownTab(MainActivity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(R.id.content_layout);
		View shown = null;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				assertNull("one tab shows", shown);
				shown = content.getChildAt(i);
			}
		}
		return shown;
	}

	@Test
	public void startWithStoredKeyChecksItThenSyncsAndStoresTheUser() throws Exception {
		backend.reply(CHECK, SESSION_OK);
		// No IM_USER reply is registered here, so only the session and sync requests are checked.
		restart("key-1");

		// Each awaitReceived waits on its own, so these lines check that every request is sent,
		// not the order in which they go out.
		awaitReceived(CHECK, "sessionKey=key-1");
		awaitReceived(GROUPS, "key-1");
		awaitReceived(COMPARE, "key-1");
		awaitReceived(USER_INFO, "key-1");
		// The Wi-Fi SDK logs the user's phone in silently.
		awaitReceived(WIFI_LOGIN, "");
		// usrId 1001 comes from the user object in SESSION_OK and ends up both in memory and in
		// the UserDbHelper database.
		await("user stored", () -> app.getUserInfoModel().getUsrId() != null);
		assertEquals(1001L, (long) app.getUserInfoModel().getUsrId());
		assertEquals(1001L, (long) UserDbHelper.getInstance(app).getUserInfo().getUsrId());
		assertEquals("key-1", app.getSessionKey());
	}

	@Test
	public void startWithRejectedKeyClearsIt() throws Exception {
		// The reply has code 200 but ok false, which counts as a rejected key.
		backend.reply(CHECK, "{\"code\":200,\"message\":\"ok\",\"data\":{\"ok\":false}}");
		restart("old-key");

		await("key cleared", () -> app.getSessionKey().isEmpty());
		assertEquals("", SharedPreferenceUtils.getSharedPreferences(ZMQApplication.SESSION_KEY, app));
		// With the key rejected, the group sync is not requested.
		assertTrue(backend.received().stream().noneMatch(r -> r.url.startsWith(GROUPS)));
	}

	@Test
	public void opensOnRewardTabAndEachTabShowsItsFragment() throws Exception {
		// No session is restored in this test, so the tabs act as logged out.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(MainActivity.TAB_REWARD, activity.getTab());
		// refresh_view is found only in the reward tab's layout, so finding it tells which tab is
		// visible; industry_layout plays the same role for the company tab.
		assertNotNull(shownTab(activity).findViewById(R.id.refresh_view));

		click(activity, R.id.company_layout);
		assertEquals(MainActivity.TAB_COMPANY, activity.getTab());
		assertNotNull(shownTab(activity).findViewById(R.id.industry_layout));

		click(activity, R.id.me_layout);
		View me = shownTab(activity);
		assertEquals(app.getString(R.string.me_login), text(me, R.id.name));
		// Logged out, a Me row asks for the login first.
		click(me, R.id.resume_layout);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		click(activity, R.id.connections_layout);
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(MainActivity.LOGIN_REQUEST_CODE, login.requestCode);
		assertEquals(MainActivity.TAB_ME, activity.getTab());
	}

	@Test
	public void startedOnContactsLoggedOutKeepsATabBehindTheLogin() throws Exception {
		// "extra_int" chooses the first tab; for contacts while logged out, setup already starts
		// the login for a result.
		Intent intent = new Intent(app, MainActivity.class).putExtra("extra_int", MainActivity.TAB_CONTACTS);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

		// Back from the login: the reward tab shows, and the contacts tab asks for the login again.
		shadowOf(activity).receiveResult(login.intent, LoginActivity.RESULT_BACK, null);
		assertNotNull("a tab shows", shownTab(activity));
		assertNotNull(shownTab(activity).findViewById(R.id.refresh_view));
		click(activity, R.id.connections_layout);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void newerForcedVersionOpensUpdateDialogAfterTheDelay() throws Exception {
		// Answered once the screen is up, so that the delay counts from the answer.
		backend.hold(VERSION);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		backend.reply(VERSION, "{\"code\":200,\"message\":\"ok\",\"data\":{\"clientVersion\":\"2.0\","
				+ "\"mustVersion\":\"2.0\",\"updateDes\":\"\",\"downloadUrl\":\"http://api.jobapp.example/app.apk\"}}");
		// The stored "last_update_request_time" becomes non-empty once the version answer has been
		// handled.
		await("version answered",
				() -> !SharedPreferenceUtils.getSharedPreferences("last_update_request_time", app).isEmpty());

		// Idling for DIALOG_SHOW_DIFF - 1 ms shows no popup, and one more millisecond shows it.
		// This pins the delay to exactly DIALOG_SHOW_DIFF ms after the answer.
		shadowOf(Looper.getMainLooper()).idleFor(MainActivity.DIALOG_SHOW_DIFF - 1, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(app).getLatestPopupWindow());
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("对不起，App无法启动", text(popup.getContentView(), R.id.title));
		// clientVersion and mustVersion are both 2.0, so the update is forced: the left button is
		// hidden and only the right one can be used.
		assertEquals(View.GONE, popup.getContentView().findViewById(R.id.left).getVisibility());

		// The right button opens downloadUrl as an ACTION_VIEW intent and finishes the activity.
		click(popup.getContentView(), R.id.right);
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://api.jobapp.example/app.apk", download.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startedWithExtraBooleanAsksToBindThePhone() {
		// "extra_boolean" set to true makes the start show the bind-phone dialog.
		Intent intent = new Intent(app, MainActivity.class).putExtra("extra_boolean", true);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("绑定手机", text(dialog.getWindow().getDecorView(), R.id.title));

		click(dialog.findViewById(R.id.confirm));
		Intent rebind = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReBindMobileActivity.class.getName(), rebind.getComponent().getClassName());
		// The default of -1 separates an absent "type" extra from the value 0 that is expected.
		assertEquals(0, rebind.getIntExtra("type", -1));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void chatMessageShowsTheDotUntilContactsOpens() throws Exception {
		// The chat channel must be connected before a message is received.
		startSignedIn();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View dot = activity.findViewById(R.id.new_message_tip);
		// Reading the dot before the message makes sure the later change to shown comes from the
		// message.
		assertEquals(View.GONE, dot.getVisibility());

		EMChatManager.getInstance().receiveMessage(
				new EMMessage(EMMessage.Type.TXT, EMMessage.ChatType.Chat, "1002", "1001", new TextMessageBody("hi")));
		// The dot shows over the contacts tab, whose messages it tells of.
		Rect dotAt = new Rect();
		Rect tabAt = new Rect();
		// seen fails unless the dot is shown with a size inside the window, so this also checks
		// that the message made it appear.
		seen(dot).getGlobalVisibleRect(dotAt);
		seen(activity.findViewById(R.id.connections_layout)).getGlobalVisibleRect(tabAt);
		assertTrue(dotAt + " over " + tabAt, tabAt.contains(dotAt));

		click(activity, R.id.connections_layout);
		assertEquals(MainActivity.TAB_CONTACTS, activity.getTab());
		// Opening the contacts tab hides the dot again.
		assertEquals(View.GONE, dot.getVisibility());
	}

	@Test
	public void chatNotificationClickOpensTheChat() throws Exception {
		startSignedIn();
		EMMessage message = new EMMessage(EMMessage.Type.TXT, EMMessage.ChatType.Chat, "1002", "1001",
				new TextMessageBody("hi"));
		EMChatManager.getInstance().receiveMessage(message);
		// The notification tap starts ChatActivity from the application context, so the intent is
		// read from the app's shadow.
		EMChatManager.getInstance().clickNotification(message);

		Intent chat = shadowOf(app).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The default of 0 separates an absent chat_type from the 1 that is expected.
		assertEquals(1, chat.getIntExtra("chat_type", 0));
	}

	@Test
	public void meTabShowsTheUserAndOpensTheirDeliveries() throws Exception {
		// The user info reply is registered before restart, because the sync in onCreate fetches
		// it.
		backend.reply(USER_INFO, "{\"code\":200,\"message\":\"ok\",\"data\":{\"myPersonalInfo\":{\"name\":\"张三\"}}}");
		backend.reply(CHECK, SESSION_OK);
		restart("key-1");
		// The wait ends once the name from the user info reply is in the app's user model.
		await("user info", () -> "张三".equals(app.getUserModel().getName()));

		Intent intent = new Intent(app, MainActivity.class).putExtra("extra_int", MainActivity.TAB_ME);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		View me = shownTab(activity);
		// The Me tab reads the name from the stored user model instead of its logged-out text.
		assertEquals("张三", text(me, R.id.name));

		// With a session in place, the deliveries row opens DeliveredPostActivity directly and not
		// the login.
		click(me, R.id.deliver_layout);
		assertEquals(DeliveredPostActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
