/*
 * Uses the ZMQApplication from getInstance and Umeng's PushAgent to deliver pushes (receive) and
 * to tap their notifications (clickNotification), then reads the started activity from the
 * Robolectric shadow. Each custom string is a push's JSON payload: its type picks the screen, and
 * objId and messageId become long extras. The restart test clears the in-process preferences cache
 * by reflection and builds a second ZMQApplication on the same base context, so only what reached
 * the preference files can come back.
 */
package com.norlatro.zhimaiquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.company.WebViewActivity;
import com.norlatro.zhimaiquan.ui.me.DeliverDetailActivity;
import com.norlatro.zhimaiquan.ui.me.MoneyRewardDetailActivity;
import com.norlatro.zhimaiquan.ui.me.MsgWebViewActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import backend.Backend;

/**
 * The app object: Umeng pushes arriving and their notifications tapped (the push stand-in plays
 * the server and the user), and the session surviving a restart of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ZMQApplicationTest {
	/**
	 * Empty root that the money test hands to the Backend.
	 */
	@Rule
	public TemporaryFolder served = new TemporaryFolder();

	private final ZMQApplication app = ZMQApplication.getInstance();

	/**
	 * Taps a notification with the given payload and returns the activity intent it started.
	 * getNextStartedActivity removes the intent it returns, so each tap is read once. Android
	 * requires FLAG_ACTIVITY_NEW_TASK for a start from a non-activity context, which the assert
	 * checks.
	 */
	private Intent click(String custom) {
		PushAgent.getInstance(app).clickNotification(new UMessage("职脉圈", "你有一条新消息", custom));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return intent;
	}

	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void customPushIsToastedAndANotifiedOneMarksTheMessageBox() {
		// A push with no title or text is shown as a toast of its custom text and leaves the
		// unread flag false.
		PushAgent.getInstance(app).receive(new UMessage(null, null, "今晚八点直播招聘会"));
		// Runs the work receive posted to the main looper, so the toast exists before its text is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("今晚八点直播招聘会", ShadowToast.getTextOfLatestToast());
		assertFalse(app.isHasUnReadMsg());

		// A notified push with a type 3 payload sets the unread flag.
		PushAgent.getInstance(app).receive(new UMessage("职脉圈", "你有一条新消息", "{\"type\":\"3\",\"objId\":\"8\"}"));
		assertTrue(app.isHasUnReadMsg());
	}

	@Test
	public void moneyPushOpensTheMoneyRewardDetailWithItsId() throws Exception {
		Backend backend = Backend.get();
		backend.serve(served.getRoot());
		Intent intent = click("{\"type\":\"2\",\"objId\":\"77\"}");
		assertEquals(MoneyRewardDetailActivity.class.getName(), screen(intent));

		// Starting the detail screen must request get_total_reward_detail with objId=77. The loop
		// polls the recorded requests for up to 5 s, idling the looper between checks.
		Robolectric.buildActivity(MoneyRewardDetailActivity.class, intent).setup();
		boolean asked = false;
		for (int i = 0; i < 50 && !asked; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			for (Backend.Request request : backend.received()) {
				// The |= keeps asked true once any recorded request matched.
				asked |= request.url.contains("/my/get_total_reward_detail?") && request.url.contains("objId=77");
			}
		}
		assertTrue(backend.received().toString(), asked);
	}

	@Test
	public void pushClickOpensTheScreenItsTypeNames() {
		// For type 1, messageId 9 becomes delivery_position_id and objId 5 becomes obj_id, both as
		// longs.
		Intent delivery = click("{\"type\":\"1\",\"objId\":\"5\",\"messageId\":\"9\"}");
		assertEquals(DeliverDetailActivity.class.getName(), screen(delivery));
		assertEquals(9L, delivery.getLongExtra("delivery_position_id", -1));
		assertEquals(5L, delivery.getLongExtra("obj_id", -1));

		// Type 3 opens MsgWebViewActivity titled msg_box_system, and type 4 is titled
		// msg_box_activity.
		Intent system = click("{\"type\":\"3\",\"objId\":\"8\"}");
		assertEquals(MsgWebViewActivity.class.getName(), screen(system));
		assertEquals(8L, system.getLongExtra("obj_id", -1));
		assertEquals(app.getString(R.string.msg_box_system), system.getStringExtra("title"));
		Intent activity = click("{\"type\":\"4\",\"objId\":\"8\"}");
		assertEquals(app.getString(R.string.msg_box_activity), activity.getStringExtra("title"));

		// Type 6 passes messageUrl as extra_string_url. can_refresh is read with default true, so
		// false proves it was set.
		Intent page = click("{\"type\":\"6\",\"objId\":\"0\",\"messageUrl\":\"http://m.jobapp.example/a/1\"}");
		assertEquals(WebViewActivity.class.getName(), screen(page));
		assertEquals("http://m.jobapp.example/a/1", page.getStringExtra("extra_string_url"));
		assertFalse(page.getBooleanExtra("can_refresh", true));

		// Type 5, and a push without the app's payload, open the reward tab.
		for (String custom : new String[] { "{\"type\":\"5\",\"objId\":\"0\"}", "" }) {
			Intent main = click(custom);
			assertEquals(MainActivity.class.getName(), screen(main));
			assertEquals(MainActivity.TAB_REWARD, main.getIntExtra("extra_int", -1));
		}
	}

	@Test
	public void aPushWithoutATypeOpensTheRewardTab() {
		// A JSON payload with no type key lands on the reward tab, like an empty payload.
		Intent main = click("{\"title\":\"今晚八点直播招聘会\"}");
		assertEquals(MainActivity.class.getName(), screen(main));
		assertEquals(MainActivity.TAB_REWARD, main.getIntExtra("extra_int", -1));
	}

	@Test
	public void sessionKeyAndUnreadMarkSurviveARestart() throws Exception {
		app.setSessionKey("session-7");
		app.setHasUnReadMsg(true);

		// The process ends, and the preferences it held in memory with it.
		ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
		// Attaches a fresh instance to the same base context and runs onCreate, as a cold start
		// would. After that, the session key and unread mark can only come from storage.
		ZMQApplication restarted = new ZMQApplication();
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
				ClassParameter.from(Context.class, app.getBaseContext()));
		restarted.onCreate();

		assertEquals("session-7", restarted.getSessionKey());
		assertTrue(restarted.isHasUnReadMsg());
	}
}
