package com.pingan.pinganwifi;

import static com.norlatro.zhimaiquan.ui.JobTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.pingan.pinganwifi.config.H5CacheConfig;
import com.pingan.pinganwifi.data.LoginData;
import com.pingan.pinganwifi.data.user.LocalData;
import com.pingan.pinganwifi.data.user.UserData;
import com.pingan.pinganwifi.modelimp.HeartBeatServiceImp;
import com.pingan.pinganwifi.ui.CircleProgressView;
import com.pingan.pinganwificore.CardInfo;
import com.pingan.pinganwificore.WifiSdk;
import com.pingan.pinganwificore.util.CacheUtil;
import com.pingan.pinganwificore.util.secure.Des3;

import backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

import javax.crypto.Cipher;

/**
 * The Wi-Fi account side as the app drives it through AppGlobal: init, the silent phone login
 * against the account server (here the backend stand-in, answering as that server does), the
 * heartbeat, the reward tab's checkLogin / loginPAWiFi into the plug-in page and its bridge, and the
 * connect page's ad.
 */
@RunWith(RobolectricTestRunner.class)
// ZMQApplication is not in the build yet.
@Config(application = Application.class)
public class AppGlobalTest {

	private static final String SERVER = "http://wifi.provider.example";
	private static final String LOGIN = SERVER + "/pawf-open/rest/open/logger/loggerValidation";
	private static final String HEART_BEAT = SERVER + "/pawf-core/rest/login/v2/heartBeat";
	private static final String SECRET = "123456789012345678901234";

	private final Application context = RuntimeEnvironment.getApplication();
	private Backend backend;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		backend = Backend.get();
		backend.serve(folder.newFolder());
		// The singletons keep the Application they were first given.
		forget(AppGlobal.class);
		forget(WifiSdk.class);
		LocalData.Factory.create().saveUserData(context, null);
	}

	@After
	public void stopHeartBeat() throws Exception {
		HeartBeatServiceImp.getInstance().actionStop();
		forget(HeartBeatServiceImp.class);
	}

	private static void forget(Class<?> singleton) throws Exception {
		Field instance = singleton.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private List<Backend.Request> await(String url) throws Exception {
		for (int i = 0; i < 100; i++) {
			List<Backend.Request> got = backend.received();
			got.removeIf(r -> !r.url.equals(url));
			if (!got.isEmpty()) {
				return got;
			}
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		throw new AssertionError("no request for " + url);
	}

	private static String user(String jsessionid, String cardInfos) throws Exception {
		return new JSONObject().put("jsessionid", jsessionid).put("secretKey", SECRET).put("cardInfos", cardInfos)
				.put("loginToken", new JSONObject().put("uid", 7).put("loginToken", "token-7")).toString();
	}

	@Test
	public void loginSendsThePhoneAndStoresTheUserAndItsCards() throws Exception {
		backend.hold(LOGIN);
		AppGlobal.getInstance().init(context, "YOUR_PAWF_APP_ID", "YOUR_PAWF_APP_KEY");
		// Not a phone number: nothing is sent.
		AppGlobal.getInstance().login("12345");
		AppGlobal.getInstance().login("13800000000");

		// The account server reads the key out of the RSA-wrapped param and encrypts the user with it.
		JSONObject request = new JSONObject(await(LOGIN).get(0).body);
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
				Base64.getDecoder().decode(new Scanner(getClass().getResourceAsStream("/pawifi_rsa_private_key.txt")).next()))));
		JSONObject param = new JSONObject(new String(rsa.doFinal(Base64.getDecoder().decode(request.getString("param"))), "UTF-8"));
		assertEquals("13800000000", param.getString("mobile"));
		assertEquals("YOUR_PAWF_APP_ID", request.getString("userSource"));
		String cards = Des3.encode("[{\"wifiType\":\"ChinaNet\",\"cardList\":[{\"cardNum\":\"card-1\"}]}]", SECRET);
		backend.reply(LOGIN, new JSONObject().put("code", "200").put("msg", "ok")
				.put("body", Des3.encode(user("session-1", cards), param.getString("key"))).toString());

		for (int i = 0; i < 100 && LoginData.getLogin() != 1; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, LoginData.getLogin());
		assertEquals("session-1", LocalData.Factory.create().getUserData(context).jsessionid);
		assertEquals("13800000000", LocalData.Factory.create().getMobliePhone(context));
		@SuppressWarnings("unchecked")
		List<CardInfo> saved = (List<CardInfo>) CacheUtil.getAppObject("cardInfoKey", "QTFM");
		assertEquals("card-1", saved.get(0).cardList.get(0).cardNum);
		assertEquals(1, await(LOGIN).size());
	}

	@Test
	public void heartBeatAnswered603ClearsTheUser() throws Exception {
		backend.reply(HEART_BEAT, "{\"code\":\"603\",\"msg\":\"logged in elsewhere\"}");
		// The user an earlier login left.
		UserData earlier = new com.google.gson.Gson().fromJson(user("session-2", ""), UserData.class);
		LocalData.Factory.create().saveUserData(context, earlier);

		AppGlobal.getInstance().init(context, "YOUR_PAWF_APP_ID", "YOUR_PAWF_APP_KEY");
		assertTrue(await(HEART_BEAT).get(0).body.contains("session-2"));
		for (int i = 0; i < 50 && LocalData.Factory.create().getUserData(context) != null; i++) {
			Thread.sleep(100);
		}
		assertNull(LocalData.Factory.create().getUserData(context));
	}

	@Test
	public void withoutUserCheckLoginAsksTheAppAndLoginPAWiFiOpensTheBridgedPage() throws Exception {
		AppGlobal.getInstance().init(context, "YOUR_PAWF_APP_ID", "YOUR_PAWF_APP_KEY");
		final boolean[] notLogin = {false};
		AppGlobal.getInstance().checkLogin(() -> notLogin[0] = true);
		assertTrue(notLogin[0]);

		AppGlobal.getInstance().loginPAWiFi();
		Intent intent = shadowOf(context).getNextStartedActivity();
		assertEquals(PACommonPluginAvtivity.class.getName(), intent.getComponent().getClassName());
		PACommonPluginAvtivity page = Robolectric.buildActivity(PACommonPluginAvtivity.class, intent).setup().get();
		// The web view, Robolectric's stand-in for the browser engine, has no size: what it loaded is read instead.
		WebView web = page.findViewById(901);
		assertEquals(H5CacheConfig.getPluginLoginFile(context).toURI().toString(), shadowOf(web).getLastLoadedUrl());

		// The page's bridge: no user yet, so checkLogin answers {"status":"error"} through the callback.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "pawifi://method=checkLogin&callback=onLogin");
		assertEquals("javascript:onLogin('\\u007b\\u0022status\\u0022\\u003a\\u0022error\\u0022\\u007d')",
				shadowOf(web).getLastLoadedUrl());

		// The prompt bridge answers the plug-in's own page, not a site the view was led to.
		String prompt = "PAWIFI|METHOD=refreshWifiList|PARAM=onList";
		assertFalse(shadowOf(web).getWebChromeClient().onJsPrompt(web, "http://site.example/", prompt, "", new JsPromptResult(r -> {})));
		assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, H5CacheConfig.getPluginLoginFile(context).toURI().toString(),
				prompt, "", new JsPromptResult(r -> {})));
		// Nor does the pawifi:// bridge answer such a site.
		web.loadUrl("http://site.example/");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "pawifi://method=checkLogin&callback=onLogin");
		assertEquals("http://site.example/", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void theConnectPageShowsTheConnectAdOfTheConfig() throws Exception {
		String ads = SERVER + "/ads/";
		JSONObject configs = new JSONObject().put("ad_home", ad(ads + "home.png", "http://shop.example/home"))
				.put("ad_connect", ad(ads + "connect.png", "http://shop.example/connect"));
		backend.reply(SERVER + "/pawf-op/rest/config/getConfig", new JSONObject().put("code", "200")
				.put("body", new JSONObject().put("configs", configs.toString()).toString()).toString());
		backend.reply(ads + "home.png", "png");
		backend.reply(ads + "connect.png", "png");
		// A user with an account: the Wi-Fi icon opens the list page, which asks for the ads once shown.
		LocalData.Factory.create().saveUserData(context, new com.google.gson.Gson().fromJson(user("session-3", ""), UserData.class));
		AppGlobal.getInstance().init(context, "YOUR_PAWF_APP_ID", "YOUR_PAWF_APP_KEY");
		AppGlobal.getInstance().checkLogin(() -> { throw new AssertionError("has an account"); });
		PACommonPluginAvtivity page = Robolectric.buildActivity(PACommonPluginAvtivity.class,
				shadowOf(context).getNextStartedActivity()).setup().get();
		WebView web = page.findViewById(901);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "pawifi://method=hideLoading");
		await(ads + "connect.png");
		Thread.sleep(500);

		// A tap on a hotspot of the list opens the connect page, where the connect ad shows and leads to its link.
		File connect = new File(H5CacheConfig.getPluginListFile(context).getParentFile(), "connect.html");
		shadowOf(web).getWebViewClient().onPageFinished(web, "file://" + connect + "?ssid=ChinaNet");
		click(page.findViewById(903));
		assertEquals("http://shop.example/connect", shadowOf(page).getNextStartedActivity().getDataString());
	}

	@Test
	public void aCircleProgressViewDrawsTheProgressItWasSet() {
		CircleProgressView view = new CircleProgressView(context);
		view.setProgress(90);
		List<Float> sweeps = new ArrayList<Float>();
		Canvas canvas = new Canvas() {
			@Override
			public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
				sweeps.add(sweepAngle);
			}
		};
		view.draw(canvas);
		view.draw(canvas);
		// The rim, then the bar, each time.
		assertEquals(Arrays.asList(360f, 90f, 360f, 90f), sweeps);
	}

	private static JSONArray ad(String picurl, String url) throws Exception {
		return new JSONArray().put(new JSONObject().put("picurl", picurl).put("url", url).put("po", "1"));
	}
}
