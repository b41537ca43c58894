/*
 * Drives the login, wallet-login, registration, task-prompt, password-reset and logout screens
 * under Robolectric. Each test registers canned JSON on backend by address before a screen sends
 * its request. It then waits for requests to arrive, reads the session key the app stored and
 * inspects the activity each screen starts next. setUp serves the imUser reply for every test so
 * that chat login through EMManager can reach a connected state. Screens reached from the main
 * screen are started with the very intent the previous screen produced, so any extras it set
 * travel with it.
 */
package com.norlatro.zhimaiquan.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.emchat.EMManager;
import com.norlatro.zhimaiquan.ui.JobTest;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.company.WebViewActivity;
import com.norlatro.zhimaiquan.ui.me.InviteFriendTaskActivity;
import com.norlatro.zhimaiquan.ui.me.SettingActivity;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Logging in, the wallet login, registering, the task prompt after it, the password reset and
 * logging out, each through its screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends JobTest {

	/**
	 * Base address for the passport endpoints; each is reached by appending its path, such as
	 * "login" or "reg".
	 */
	private static final String PASSPORT = "https://passport.jobapp.example/";
	/**
	 * User 1001 is embedded in every successful session reply, so each login path ends with the
	 * same user.
	 */
	private static final String USER = "{\"usrId\":1001,\"usrMobile\":\"13800000000\"}";
	/**
	 * Success envelope carrying session key "s-1"; login and resetPwd both answer with it.
	 */
	private static final String SESSION = "{\"code\":200,\"message\":\"ok\",\"data\":{\"sessionKey\":\"s-1\",\"user\":"
			+ USER + "}}";
	/**
	 * Success envelope with an empty data object, for steps whose reply the screens only need to
	 * accept.
	 */
	private static final String OK = "{\"code\":200,\"message\":\"ok\",\"data\":{}}";

	@Before
	public void setUp() throws Exception {
		// The chat check id and token come from this reply; the tests that await signedIn depend
		// on it being registered first.
		backend.reply(PASSPORT + "imUser", "{\"code\":200,\"message\":\"ok\",\"data\":{\"checkId\":\"1001\",\"checkToken\":\"t\"}}");
	}

	/** The login screen as the contacts tab opens it when nobody is logged in. */
	private LoginActivity loginFromContactsTab() {
		// With nobody logged in, tapping the contacts tab starts login for a result, so the intent
		// is read from the for-result queue rather than the plain one.
		MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
		click(main, R.id.connections_layout);
		return start(LoginActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
	}

	private boolean signedIn() {
		// Polled through await, because the chat connection completes asynchronously after the
		// session is stored.
		return EMManager.getInstance().getConnectStatus() == EMManager.STATUS_CONNECTED;
	}

	private static void assertOpensMainTab(Activity from, int tab) {
		// Consumes the next started activity, and a missing "extra_int" falls back to -1 so the
		// tab comparison fails.
		Intent main = shadowOf(from).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(tab, main.getIntExtra("extra_int", -1));
	}

	@Test
	public void loginFromContactsTabStoresSessionAndUserAndLogsInToChat() throws Exception {
		backend.reply(PASSPORT + "login", SESSION);
		LoginActivity login = loginFromContactsTab();
		type(login, R.id.phone_number, "13800000000");
		type(login, R.id.password, "secret1");
		click(login, R.id.login);

		// The password is the piece checked in the login request body.
		awaitReceived(PASSPORT + "login", "secret1");
		await("finished", login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("s-1", app.getSessionKey());
		assertEquals(1001L, (long) app.getUserInfoModel().getUsrId());
		// Once the session is stored, the follow-up profile and ring requests must already carry
		// the new key "s-1".
		awaitReceived(API + "myRing/relateRings", "s-1");
		awaitReceived(API + "my/get_my_personal_info", "s-1");
		await("chat login", this::signedIn);
	}

	@Test
	public void loginRefusesBadPhoneOrShortPasswordBeforeAnyRequest() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
		// A ten-digit number starting with 2 fails the phone check, and later "12345" is one
		// character short of the six-character minimum.
		type(login, R.id.phone_number, "2380000000");
		type(login, R.id.password, "secret1");
		click(login, R.id.login);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.phone_number, "13800000000");
		type(login, R.id.password, "12345");
		click(login, R.id.login);
		assertEquals("密码长度不能少于6位", ShadowToast.getTextOfLatestToast());
		// Gives any asynchronous request time to arrive before checking that none reached the
		// login address; received yields null when nothing came.
		Thread.sleep(200);
		assertFalse(received(PASSPORT + "login", "") != null);
	}

	@Test
	public void refusedLoginShowsTheServersMessageAndStays() throws Exception {
		// A code 500 envelope has its message shown as a toast, and the session key stays the
		// empty string.
		backend.reply(PASSPORT + "login", "{\"code\":500,\"message\":\"密码错误\"}");
		LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
		type(login, R.id.phone_number, "13800000000");
		type(login, R.id.password, "secret1");
		click(login, R.id.login);

		await("message", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// The login button must be enabled again so the user can retry.
		assertTrue(seen(login.findViewById(R.id.login)).isEnabled());
		assertEquals("", app.getSessionKey());
	}

	@Test
	public void walletLoginPageSuccessStoresSessionAndOpensMeTab() throws Exception {
		backend.reply(PASSPORT + "qianBaoThirdLogin/getQianbaoThirdLoginUrl",
				"{\"code\":200,\"message\":\"ok\",\"data\":{\"qianbaoLoginUrl\":\"https://passport.jobnet.example/auth\"}}");
		LoginActivity login = loginFromContactsTab();
		// The wallet button only appears after the login address has come back from the server, so
		// the test waits for it.
		await("wallet button", () -> login.findViewById(R.id.auth_layout).getVisibility() == View.VISIBLE);
		click(login, R.id.qianbao_login);
		Intent page = shadowOf(login).getNextStartedActivity();
		assertEquals("https://passport.jobnet.example/auth", page.getStringExtra("extra_string_url"));

		WebViewActivity web = start(WebViewActivity.class, page);
		// pull_refresh_webview wraps the WebView, so the view tree is searched for it.
		WebView view = (WebView) findWebView(web.findViewById(R.id.pull_refresh_webview));
		// The result page counts only as the passport serves it, over https.
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
				"http://passport.jobnet.example/thirdLongSuccess?sessionKey=w-1&status=0"));
		assertEquals("", app.getSessionKey());
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
				"https://passport.jobnet.example/thirdLongSuccess?sessionKey=w-1&status=0"));
		// The session key is taken from the sessionKey query parameter of the https result page.
		assertEquals("w-1", app.getSessionKey());
		Intent main = shadowOf(web).getNextStartedActivity();
		// After a wallet login the main screen opens on tab 3 with the boolean extra set.
		assertEquals(3, main.getIntExtra("extra_int", -1));
		assertTrue(main.getBooleanExtra("extra_boolean", false));
	}

	/**
	 * Depth-first search that returns the first WebView found; a view that is not a ViewGroup
	 * fails the loop test at once, and null means no WebView was found.
	 */
	private static View findWebView(View view) {
		if (view instanceof WebView) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = findWebView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void registerWithCaptchaAndSmsCodeOpensTaskPrompt() throws Exception {
		// isVerifyCode true makes the register screen show a captcha image, and the token "tk"
		// goes with its request.
		backend.reply(API + "isVerifyCode", "{\"code\":200,\"message\":\"ok\",\"data\":{\"isVerifyCode\":true,\"token\":\"tk\"}}");
		// For registration, checkMobile answering true means the number is free; the
		// registered-phone test answers false.
		backend.reply(PASSPORT + "checkMobile", "{\"code\":200,\"message\":\"ok\",\"data\":{\"response\":true}}");
		backend.reply(PASSPORT + "sendVerifyCode", OK);
		backend.reply(PASSPORT + "reg", "{\"code\":200,\"message\":\"ok\",\"data\":{\"sessionKey\":\"r-1\",\"user\":" + USER
				+ ",\"executeMessage\":{\"successMessageTitle\":\"注册成功\",\"homePageTaskDtoList\":[]}}}");
		LoginActivity login = loginFromContactsTab();
		click(login, R.id.regist);
		RegisterActivity register = start(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
		// The captcha image is fetched from the address the screen names, with the token.
		awaitReceived("http://api.app.example/verifyCode", "token=tk");
		seen(register.findViewById(R.id.verify_code_img_layout));

		type(register, R.id.phone_number, "13900001234");
		type(register, R.id.password, "secret1");
		type(register, R.id.verify_code_img_edit, "ab12");
		click(register, R.id.next);
		// The captcha text "ab12" travels with the SMS code request.
		awaitReceived(PASSPORT + "sendVerifyCode", "ab12");
		await("code step", () -> register.findViewById(R.id.verify_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, register.findViewById(R.id.phone_layout).getVisibility());
		// The code tip names the phone the code went to, checked here by its last four digits.
		assertTrue(text(register, R.id.verify_code_tip).contains("1234"));

		type(register, R.id.verify_code, "5678");
		click(register, R.id.login);
		awaitReceived(PASSPORT + "reg", "5678");
		await("finished", register::isFinishing);
		assertEquals("r-1", app.getSessionKey());
		// Completing registration also closes the login screen that opened it.
		assertTrue(login.isFinishing());
		Intent prompt = shadowOf(register).getNextStartedActivity();
		assertEquals(TaskPromptActivity.class.getName(), prompt.getComponent().getClassName());
		// The prompt learns through from_type that the flow began at the main screen.
		assertEquals(LoginActivity.FROM_TYPE_MAIN, prompt.getIntExtra("from_type", -1));
		await("chat login", this::signedIn);
	}

	@Test
	public void registeredPhoneIsToldAndGetsNoCode() throws Exception {
		backend.reply(API + "isVerifyCode", "{\"code\":200,\"message\":\"ok\",\"data\":{\"isVerifyCode\":true,\"token\":\"tk\"}}");
		backend.reply(PASSPORT + "checkMobile", "{\"code\":200,\"message\":\"ok\",\"data\":{\"response\":false}}");
		RegisterActivity register = start(RegisterActivity.class, new Intent(app, RegisterActivity.class));
		awaitReceived("http://api.app.example/verifyCode", "token=tk");
		type(register, R.id.phone_number, "13900001234");
		type(register, R.id.password, "secret1");
		type(register, R.id.verify_code_img_edit, "ab12");
		click(register, R.id.next);

		// The refusal comes from checkMobile, so no SMS code is requested and the screen stays on
		// the phone step.
		await("told", () -> "手机号码已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(received(PASSPORT + "sendVerifyCode", "") != null);
		assertEquals(View.GONE, register.findViewById(R.id.verify_layout).getVisibility());
	}

	@Test
	public void taskPromptOpensTaskScreenAndLaterOpensMeTab() throws Exception {
		// Parsed with fastjson into the model the reg reply carries, then passed to the prompt as
		// a Serializable or Parcelable extra.
		com.norlatro.zhimaiquan.model.RegisterModel model = com.alibaba.fastjson.JSON.parseObject(
				"{\"executeMessage\":{\"successMessageTitle\":\"注册成功\",\"successMessageDtoList\":[{\"message\":\"送你\","
						+ "\"isHighlight\":0},{\"message\":\"10K币\",\"isHighlight\":1}],\"homePageTaskDtoList\":[{\"taskId\":1,"
						+ "\"taskName\":\"邀请好友\",\"successMessageDtoList\":[{\"message\":\"+5\"}]}]}}",
				com.norlatro.zhimaiquan.model.RegisterModel.class);
		Intent intent = new Intent(app, TaskPromptActivity.class)
				.putExtra(TaskPromptActivity.REGISTER_MESSAGE_KEY, model).putExtra("from_type", 0);
		TaskPromptActivity prompt = start(TaskPromptActivity.class, intent);
		assertEquals("注册成功", text(prompt, R.id.title));
		// The prompt joins the message pieces in order: "送你" followed by "10K币" gives "送你10K币".
		assertEquals("送你10K币", text(prompt, R.id.content));
		ViewGroup tasks = (ViewGroup) prompt.findViewById(R.id.task_layout);
		assertEquals("邀请好友", text(tasks.getChildAt(0), R.id.task_title));

		click(tasks.getChildAt(0));
		assertEquals(InviteFriendTaskActivity.class.getName(),
				shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
		// Choosing later opens the main screen on tab 3 and closes the prompt.
		click(prompt, R.id.later_btn);
		assertOpensMainTab(prompt, 3);
		assertTrue(prompt.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetWithSmsCodeAndLogsIn() throws Exception {
		backend.reply(API + "isVerifyCode", "{\"code\":200,\"message\":\"ok\",\"data\":{\"isVerifyCode\":true,\"token\":\"fk\"}}");
		// In the reset flow, checkMobile answering false means the number is registered, which
		// lets the reset go on.
		backend.reply(PASSPORT + "checkMobile", "{\"code\":200,\"message\":\"ok\",\"data\":{\"response\":false}}");
		backend.reply(PASSPORT + "sendPwdCode", OK);
		backend.reply(PASSPORT + "checkPwdCode", OK);
		// resetPwd answers with a full session, so a successful reset also logs the user in.
		backend.reply(PASSPORT + "resetPwd", SESSION);
		LoginActivity login = loginFromContactsTab();
		type(login, R.id.phone_number, "13800000000");
		click(login, R.id.find_pwd);
		FindPwdActivity find = start(FindPwdActivity.class, shadowOf(login).getNextStartedActivity());
		// The number typed on the login screen is carried over to the reset screen.
		assertEquals("13800000000", text(find, R.id.phone_num));
		// The reset screen fetches its captcha from a different host than the register screen
		// does.
		awaitReceived("http://api.jobnet.example/verifyCode", "token=fk");

		type(find, R.id.verify_code_img_edit, "cd34");
		click(find, R.id.phone_next);
		awaitReceived(PASSPORT + "sendPwdCode", "cd34");
		await("code step", () -> find.findViewById(R.id.verify_layout).getVisibility() == View.VISIBLE);
		type(find, R.id.verify_code, "4321");
		click(find, R.id.verify_code_next);
		await("password step", () -> find.findViewById(R.id.pwd_layout).getVisibility() == View.VISIBLE);
		type(find, R.id.password, "newpass1");
		click(find, R.id.login);

		awaitReceived(PASSPORT + "resetPwd", "newpass1");
		await("finished", find::isFinishing);
		assertEquals("s-1", app.getSessionKey());
		assertOpensMainTab(find, 3);
		await("chat login", this::signedIn);
	}

	@Test
	public void logoutFromSettingsEndsSessionAndOpensRewardTab() throws Exception {
		// At startup, checkSSO confirms the stored session key and returns the user.
		backend.reply(PASSPORT + "checkSSO", "{\"code\":200,\"message\":\"ok\",\"data\":{\"ok\":true,\"user\":" + USER + "}}");
		backend.reply(PASSPORT + "logout", OK);
		SharedPreferenceUtils.setSharedPreferences(ZMQApplication.SESSION_KEY, "key-1", app);
		// onCreate is run again after the key is stored, so the app restores the session from
		// preferences.
		app.onCreate();
		await("chat login", this::signedIn);
		MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("extra_int", 3));
		click(main, R.id.setting_layout);
		SettingActivity setting = start(SettingActivity.class, shadowOf(main).getNextStartedActivity());

		click(setting, R.id.logout);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		// The logout request must carry the session key being ended.
		awaitReceived(PASSPORT + "logout", "key-1");
		await("finished", setting::isFinishing);
		assertEquals("", app.getSessionKey());
		// After logout the main screen opens on tab 0.
		assertOpensMainTab(setting, 0);
	}

	@Test
	public void forgottenPasswordGoesOnWhenNoCaptchaIsAsked() throws Exception {
		// With isVerifyCode false, the captcha row is hidden and "next" is enabled without any
		// captcha text.
		backend.reply(API + "isVerifyCode", "{\"code\":200,\"message\":\"ok\",\"data\":{\"isVerifyCode\":false,\"token\":\"fk\"}}");
		backend.reply(PASSPORT + "checkMobile", "{\"code\":200,\"message\":\"ok\",\"data\":{\"response\":false}}");
		backend.reply(PASSPORT + "sendPwdCode", OK);
		FindPwdActivity find = start(FindPwdActivity.class, new Intent(app, FindPwdActivity.class)
				.putExtra(FindPwdActivity.PHONE_NUMBER_KEY, "13800000000"));
		awaitReceived("http://api.jobnet.example/verifyCode", "token=fk");
		assertEquals(View.GONE, find.findViewById(R.id.verify_code_img_layout).getVisibility());

		assertTrue(seen(find.findViewById(R.id.phone_next)).isEnabled());
		click(find, R.id.phone_next);
		// With no captcha, the code request is checked by the phone number alone.
		awaitReceived(PASSPORT + "sendPwdCode", "13800000000");
		await("code step", () -> find.findViewById(R.id.verify_layout).getVisibility() == View.VISIBLE);
	}

	@Test
	public void registerGoesOnWhenNoCaptchaIsAsked() throws Exception {
		// With isVerifyCode false, registration needs only the phone and password before "next" is
		// enabled.
		backend.reply(API + "isVerifyCode", "{\"code\":200,\"message\":\"ok\",\"data\":{\"isVerifyCode\":false,\"token\":\"tk\"}}");
		backend.reply(PASSPORT + "checkMobile", "{\"code\":200,\"message\":\"ok\",\"data\":{\"response\":true}}");
		backend.reply(PASSPORT + "sendVerifyCode", OK);
		RegisterActivity register = start(RegisterActivity.class, new Intent(app, RegisterActivity.class));
		awaitReceived("http://api.app.example/verifyCode", "token=tk");
		assertEquals(View.GONE, register.findViewById(R.id.verify_code_img_layout).getVisibility());

		type(register, R.id.phone_number, "13900001234");
		type(register, R.id.password, "secret1");
		assertTrue(seen(register.findViewById(R.id.next)).isEnabled());
		click(register, R.id.next);
		awaitReceived(PASSPORT + "sendVerifyCode", "13900001234");
		await("code step", () -> register.findViewById(R.id.verify_layout).getVisibility() == View.VISIBLE);
	}
}
