/*
 * Runs under ZMQApplication, with the installed version name set to "1.9" before each test. The
 * first test compares version strings through AppUtils directly. The update test uses the Backend
 * helper to serve a clientVersion reply, makes Wi-Fi the active network, starts MainActivity, and
 * then reads the prompt from the latest PopupWindow and the stored state from
 * SharedPreferenceUtils. The last test checks the intent that AppUtils.startMainActivity builds,
 * delivers it to the running MainActivity, and follows the Me tab's resume entry to login.
 */
package com.norlatro.zhimaiquan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.ui.JobTest;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/**
 * The update check of the main screen, on installed version 1.9, and the helpers that bring the
 * main screen back on a tab and open login.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
	@Rule
	public TemporaryFolder served = new TemporaryFolder();

	private final ZMQApplication app = ZMQApplication.getInstance();

	@Before
	public void installVersion() {
		// Robolectric's mutable package info sets the version name that AppUtils and MainActivity
		// read back.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
	}

	@Test
	public void versionsCompareAsNumbers() {
		// A false result means the given version is newer than the installed one: "1.10" beats
		// "1.9" because parts compare as numbers, 10 > 9, and the extra part of "1.9.1" makes it
		// newer.
		assertFalse(AppUtils.isLatestVersion("1.10", app));
		assertFalse(AppUtils.isLatestVersion("1.9.1", app));
		// "1.9.0" equals "1.9", and the older "1.8" and an empty string both count as not newer.
		assertTrue(AppUtils.isLatestVersion("1.9.0", app));
		assertTrue(AppUtils.isLatestVersion("1.8", app));
		assertTrue(AppUtils.isLatestVersion("", app));

		// The minimum "1.10" is above the installed 1.9, so an update is required; an equal
		// minimum or null requires none.
		assertTrue(AppUtils.mustUpdate("1.10", app));
		assertFalse(AppUtils.mustUpdate("1.9", app));
		assertFalse(AppUtils.mustUpdate(null, app));
	}

	private static String daysAgo(int days) {
		// The long literal keeps days times milliseconds per day in long arithmetic; the
		// yyyy-MM-dd form is compared with the stored last_update_time below.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
	}

	/** Starts the main screen and lets the version check answer and its prompt's delay pass. */
	private void startMain() throws Exception {
		// Clearing the request time lets the loop below tell when this start's check has been
		// answered.
		SharedPreferenceUtils.setSharedPreferences("last_update_request_time", "", app);
		Robolectric.buildActivity(MainActivity.class).setup();
		// Polls at most 50 times at 100 ms, about five seconds, idling the main looper each time
		// so the answer's main-thread work runs.
		for (int i = 0; i < 50 && SharedPreferenceUtils.getSharedPreferences("last_update_request_time", app).isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(SharedPreferenceUtils.getSharedPreferences("last_update_request_time", app).isEmpty());
		// Advances the looper by MainActivity.DIALOG_SHOW_DIFF so that the delayed prompt is shown
		// before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(MainActivity.DIALOG_SHOW_DIFF, TimeUnit.MILLISECONDS);
	}

	private String promptTitle() {
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		// Returns null when no popup has been shown at all.
		return popup == null ? null : ((TextView) popup.getContentView().findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void newerVersionIsPromptedOnWifiOnceThreeDaysHavePassed() throws Exception {
		Backend.get().serve(served.getRoot());
		Backend.get().reply("http://api.jobapp.example/clientVersion", "{\"code\":200,\"message\":\"ok\",\"data\":"
				+ "{\"clientVersion\":\"1.10\",\"mustVersion\":\"1.9\",\"updateDes\":\"新增赏金提现\",\"downloadUrl\":\"http://dl.jobapp.example/zmq.apk\"}}");
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network is made active, which is the condition the test name gives for
		// the prompt.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		// With the last update three days ago, the test expects no prompt and has_new_version
		// still false.
		SharedPreferenceUtils.setSharedPreferences("last_update_time", daysAgo(3), app);
		startMain();
		assertNull(promptTitle());
		assertFalse(SharedPreferenceUtils.getSharedPreferences("has_new_version", app, false));

		// Four days ago is past the interval: the prompt appears, has_new_version is set, and
		// last_update_time becomes today.
		SharedPreferenceUtils.setSharedPreferences("last_update_time", daysAgo(4), app);
		startMain();
		assertEquals("更新提醒", promptTitle());
		assertTrue(SharedPreferenceUtils.getSharedPreferences("has_new_version", app, false));
		assertEquals(daysAgo(0), SharedPreferenceUtils.getSharedPreferences("last_update_time", app));
	}

	@Test
	public void mainScreenComesBackOnTheNamedTabAndLoginIsOpenedOverIt() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Drops the activities started during setup, so the next started activity read below is
		// the one AppUtils starts.
		shadowOf(app).clearNextStartedActivities();

		AppUtils.startMainActivity(main, MainActivity.TAB_ME);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
		// Masking to these three flags requires CLEAR_TOP and SINGLE_TOP to be set and NEW_TASK to
		// be absent.
		assertEquals(flags, intent.getFlags() & (flags | Intent.FLAG_ACTIVITY_NEW_TASK));
		// Delivers the intent to the existing activity, as SINGLE_TOP leads to, and idles so the
		// tab switch runs.
		controller.newIntent(intent);
		shadowOf(Looper.getMainLooper()).idle();
		// The Me tab's label turning orange shows that tab was selected.
		assertEquals(app.getResources().getColor(R.color.orange),
				((TextView) main.findViewById(R.id.me_text)).getCurrentTextColor());

		// Signed out, the resume entry of the Me tab asks for login first, and comes back here.
		JobTest.click(main, R.id.resume_layout);
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(LoginActivity.FROM_TYPE_OTHER, login.getIntExtra(LoginActivity.FROM_TYPE_KEY, -1));
	}
}
