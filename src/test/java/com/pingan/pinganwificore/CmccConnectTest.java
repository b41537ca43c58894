/*
 * Drives WifiSdk through a CMCC connect on a faked hotspot: setUp caches a CMCC card, clears the
 * SDK singletons, loads the SSID config and joins the device to CMCC through Robolectric shadows,
 * and makes the net check answer with a portal page. Each test sets the probe's redirect page and
 * the WSMP reply, calls connect, and waits for the listener's events. The asserts then read the
 * requests the Backend received, the account WifiInterface keeps, the services started and the
 * library's broadcasts.
 */
package com.pingan.pinganwificore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.chinamobile.app.lib.bl.WifiInterface;
import com.chinamobile.app.lib.bl.WifiSrvCtrl;
import com.chinamobile.app.lib.data.BaseSrv;
import com.chinamobile.app.lib.inter.WifiConst;
import com.chinamobile.app.lib.service.CheckOnlineService;
import com.pingan.pinganwifi.api.PAWiFiAPI;
import com.pingan.pinganwificore.connector.cmcccard.CmccCardConnector;
import com.pingan.pinganwificore.connector.cmcccard.CmccCardWebView;
import com.pingan.pinganwificore.util.CacheUtil;
import com.pingan.pinganwificore.wifi.SupplierConfig;

import backend.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The China Mobile (CMCC) job as WifiSdk runs it: on the CMCC hotspot the net check meets the
 * portal, the SDK logs in through CmccConnector and the China Mobile library (the probe's portal
 * redirect gives the AP parameters, WSMP takes the login), and logs out the same way. The portal,
 * the probe and WSMP are the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CmccConnectTest {
	/**
	 * Every login, logout and online check is posted to this URL; received(WSMP) filters the
	 * Backend log by this prefix.
	 */
	private static final String WSMP = "http://wsmp.wlan.chinamobile.example/wsmp/service";
	/**
	 * The &amp; entities are the HTML-escaped separators inside the meta refresh that redirect()
	 * builds; the asserts show the parameters read back as plain values, such as nasid 0100 and
	 * wlanacname AC-01.
	 */
	private static final String PORTAL = "http://gd2.wlanportal.chinamobile.com:8080/portal?ssid=CMCC&amp;apmac=00:11:22:33:44:55";

	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * Each listener call adds "state:message", and await compares whole strings, spaces included.
	 */
	private final List<String> events = new ArrayList<String>();
	private WifiSdk sdk;
	private Backend backend;
	@Rule
	public TemporaryFolder served = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		CacheUtil.context = context;
		CardInfo card = new CardInfo(WifiType.CMCC);
		card.cardList.add(new CardDetail());
		card.cardList.get(0).cardNum = "13800000000";
		card.cardList.get(0).openKey = "cmcc-open-key";
		// This card's open key is what the login body carries as custCode and what WifiInterface
		// keeps as the account.
		CacheUtil.putAppObject("cardInfoKey", new ArrayList<CardInfo>(Arrays.asList(card)), "app-key");
		// The SDKs keep the Application they were first given.
		forget(WifiSdk.class, "instance");
		forget(WifiSrvCtrl.class, "wifiSrv");
		// A fresh map keeps AP parameters parsed from one test's redirect out of the next test's
		// login.
		BaseSrv.apParamsMap = new HashMap<String, String>();
		PAWiFiAPI.Factory.getInstance().init(context, "app-key");
		sdk = WifiSdk.DefaultInstance();
		SupplierConfig.initFromLocal(SupplierConfig.getDefaultConfig(context));
		SsidConfigInfo info = new SsidConfigInfo();
		SsidConfig config = new SsidConfig();
		config.ssid = "CMCC";
		config.supplierList.add(WifiType.CMCC.name);
		info.ssidList.put("CMCC", config);
		SupplierConfig.initSsidConfig(info);
		// Marking the config as loaded keeps connect from asking the server for it.
		sdk.configLoaded = true;
		sdk.addListener(new WifiSdkListener() {
			public void onWifiStateChange(WifiState state, WifiDetailState detailstate, WifiSdkListenerParams param) {
				events.add(state + ":" + param.getMessage());
			}
		});
		// The scan, the joined network and the active connection must all be set before connect,
		// because the login body reads the joined network's MAC and IP.
		onTheCmccHotspot();
		backend = Backend.get();
		backend.serve(served.getRoot());
		// The portal catches the SDK's net check.
		backend.reply("http://wifi.provider.example/pawf-core/rest/v5/checkNet", "<html>portal</html>");
	}

	private static void forget(Class<?> singleton, String name) throws Exception {
		Field instance = singleton.getDeclaredField(name);
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private void onTheCmccHotspot() throws Exception {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		ScanResult scan = new ScanResult();
		scan.SSID = "CMCC";
		scan.BSSID = "00:11:22:33:44:55";
		scan.level = -50;
		scan.capabilities = "[ESS]";
		shadowOf(wifiManager).setScanResults(Arrays.asList(scan));
		WifiInfo joined = ShadowWifiInfo.newInstance();
		shadowOf(joined).setSSID("CMCC");
		shadowOf(joined).setBSSID("00:11:22:33:44:55");
		shadowOf(joined).setMacAddress("02:1a:11:f0:00:01");
		// The SDK sends this address as ip, and the MAC upper-cased as 02:1A:11:F0:00:01, in the
		// WSMP login.
		joined.setInetAddress(InetAddress.getByName("10.0.0.5"));
		shadowOf(wifiManager).setConnectionInfo(joined);
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Lets the background work answer until the listener has heard event. */
	private void await(String event) throws InterruptedException {
		// Runs up to 100 rounds of 100 ms, about ten seconds, and idles the main looper each round
		// so that callbacks posted by the background work run.
		for (int i = 0; i < 100 && !events.contains(event); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// On timeout the failure message lists every event heard.
		assertTrue(events + " lacks " + event, events.contains(event));
	}

	/** Connects to CMCC; the net check meets the portal, and the SDK logs in to the carrier. */
	private void connect(String probePage, String wsmpReply) throws Exception {
		if (probePage != null) {
			backend.reply(WifiConst.FACT_REDIRECT_URL, probePage);
		}
		if (wsmpReply != null) {
			backend.reply(WSMP, wsmpReply);
		}
		// connect only accepts the job; its outcome arrives later as listener events, which is why
		// each test awaits.
		assertTrue(sdk.connect("CMCC", true));
	}

	private static String redirect(String url) {
		return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + url + "\"></head></html>";
	}

	/**
	 * Returns "METHOD body" for each received request whose URL starts with prefix, in the order
	 * the Backend lists them.
	 */
	private List<String> received(String prefix) throws Exception {
		List<String> requests = new ArrayList<String>();
		for (Backend.Request request : backend.received()) {
			if (request.url.startsWith(prefix)) {
				requests.add(request.method + " " + request.body);
			}
		}
		return requests;
	}

	/** What the China Mobile library told the app. */
	private List<String> messages() {
		List<String> actions = new ArrayList<String>();
		for (Intent intent : shadowOf(context).getBroadcastIntents()) {
			if (intent.getAction().startsWith("cn.10086.wifi.message.")) {
				actions.add(intent.getAction());
			}
		}
		return actions;
	}

	@Test
	public void aLoginThePortalAcceptsEndsConnected() throws Exception {
		connect(redirect(PORTAL + "&amp;wlanacname=AC-01&amp;wlanacip=10.1.1.1&amp;nasid=0100"),
				"{\"head\":{\"retflag\":\"0\",\"reason\":\"\"}}");
		await("ConnectedWaitValid: 登入成功");
		List<String> logins = received(WSMP);
		// Exactly one WSMP request arrives, the login; the probe and the net check go to other
		// URLs.
		assertEquals(1, logins.size());
		assertTrue(logins.get(0), logins.get(0).startsWith("POST {\"head\":{\"action\":\"login\",\"vnoCode\":"));
		// custCode is the card's open key; mac and ip come from the joined network; nasid,
		// wlanacname and wlanacip come from the redirect; wlanapmac comes from its apmac.
		assertTrue(logins.get(0), logins.get(0).contains("\"custCode\":\"cmcc-open-key\",\"ssid\":\"CMCC\",\"mac\":\"02:1A:11:F0:00:01\","
				+ "\"ip\":\"10.0.0.5\",\"nasid\":\"0100\",\"wlanapmac\":\"00:11:22:33:44:55\""));
		assertTrue(logins.get(0), logins.get(0).contains("\"wlanacname\":\"AC-01\",\"wlanacip\":\"10.1.1.1\""));
		// Logged on: the account is kept, the online check runs, and the app is told.
		assertEquals("cmcc-open-key", WifiInterface.getUserInfo());
		Intent service = shadowOf(context).getNextStartedService();
		assertEquals(CheckOnlineService.class.getName(), service.getComponent().getClassName());
		assertEquals(Arrays.asList("cn.10086.wifi.message.logged"), messages());
		// The library's own start of the check names the logged-in user.
		WifiSrvCtrl.getInstance().startCheckOnline();
		assertEquals("cmcc-open-key", shadowOf(context).getNextStartedService().getStringExtra("username"));
	}

	@Test
	public void theCardPortalsThirdBaiduRequestEndsTheLoginOnTheViewsThread() throws Exception {
		CmccCardConnector connector = new CmccCardConnector();
		connector.init(context, sdk.wifiConnectorListener, new String[0]);
		CmccCardWebView view = new CmccCardWebView(context, connector);
		view.startLogin();
		// After these requests the view ends the login on its own thread and destroys itself,
		// which the await and wasDestroyCalled check.
		WifiSdkTest.interceptThreeBaiduRequests(view);
		await("ConnectedWaitValid:登陆成功");
		assertTrue(shadowOf(view).wasDestroyCalled());
	}

	@Test
	public void aLoginThePortalRefusesEndsInItsReason() throws Exception {
		connect(redirect(PORTAL + "&amp;wlanacname=AC-01"), "{\"head\":{\"retflag\":\"1\",\"reason\":\"密码错误\"}}");
		await("ConnectFail:移动登录失败:密码错误");
		// A refused login keeps no account and starts no online check.
		assertEquals("", WifiInterface.getUserInfo());
		assertNull(shadowOf(context).getNextStartedService());
	}

	@Test
	public void aGatewayPortalIsAuthorizedAtItsGatewayAfterTheLogin() throws Exception {
		// A WSMP portal without an AC name: its gateway (gwip) authorizes the user; the NAS id defaults.
		connect(redirect("http://gd2.wlanportal.chinamobile.com:8080/wsmp/portal?ssid=CMCC&amp;apmac=00:11:22:33:44:55"
				+ "&amp;gwip=gw.wlan.example&amp;token=t-1"), "{\"head\":{\"retflag\":\"0\",\"reason\":\"\"}}");
		await("ConnectedWaitValid: 登入成功");
		assertTrue(received(WSMP).get(0).contains("\"nasid\":\"2322\""));
		// The gateway auth is a GET with an empty body to the gwip host. It carries the token, the
		// device's IP and MAC, retflag 0 from the login reply and the open key as custcode; apsn
		// reads as the text null because the redirect named none.
		assertEquals(Arrays.asList("GET "), received("http://gw.wlan.example/portal/auth?gwip=gw.wlan.example&ssid=CMCC"
				+ "&apmac=00:11:22:33:44:55&apsn=null&token=t-1&wlanuserip=10.0.0.5&wlanusermac=02:1A:11:F0:00:01"
				+ "&retflag=0&sessionid=&custcode=cmcc-open-key"));
	}

	@Test
	public void theProbeDecidesWhetherToLogIn() throws Exception {
		// Not redirected on the CMCC hotspot: authenticated already, so no login goes out.
		connect("<html>index</html>", null);
		await("ConnectedWaitValid:");
		// A probe page with no redirect means no login, so WSMP hears nothing.
		assertEquals(0, received(WSMP).size());

		// No answer from the probe (after the retries): the network is down.
		events.clear();
		new java.io.File(served.getRoot(), "www.baidu.com/index.html").delete();
		// Puts the SDK back to Idle from the state the first connect left it in, before connecting
		// again.
		sdk.setSdkState(SdkState.Idle, SdkDetailState.None);
		connect(null, null);
		await("ConnectFail:移动登录失败:网络不通");
	}

	@Test
	public void logoutTellsWsmpAndForgetsTheAccount() throws Exception {
		connect(redirect(PORTAL + "&amp;wlanacname=AC-01"), "{\"head\":{\"retflag\":\"0\",\"reason\":\"\"}}");
		await("ConnectedWaitValid: 登入成功");

		sdk.currentConnector.disconnect();
		// Logout runs in the background, so the loop polls for up to ten seconds until
		// WifiInterface forgets the account.
		for (int i = 0; i < 100 && !WifiInterface.getUserInfo().isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("", WifiInterface.getUserInfo());
		List<String> requests = received(WSMP);
		// The login comes first, then the logout; both post the account and the AC name kept from
		// the redirect.
		assertEquals(2, requests.size());
		assertTrue(requests.get(1), requests.get(1).startsWith("POST {\"head\":{\"action\":\"logout\""));
		assertTrue(requests.get(1), requests.get(1).contains("\"custCode\":\"cmcc-open-key\""));
		assertTrue(requests.get(1), requests.get(1).contains("\"wlanacname\":\"AC-01\""));
		assertEquals(Arrays.asList("cn.10086.wifi.message.logged", "cn.10086.wifi.message.offline"), messages());
	}

	@Test
	public void theOnlineCheckTellsTheAppWhenWsmpHasDroppedTheUser() throws Exception {
		connect(redirect(PORTAL + "&amp;wlanacname=AC-01"), "{\"head\":{\"retflag\":\"0\",\"reason\":\"\"}}");
		await("ConnectedWaitValid: 登入成功");
		// From here on WSMP answers with a refusal, so the next online check finds the user
		// dropped.
		backend.reply(WSMP, "{\"head\":{\"retflag\":\"1\",\"reason\":\"offline\"}}");
		// The started intent is only recorded, so the test builds the service from it with a
		// heartbeat interval of 1, to get a check out within the polling below.
		Intent start = shadowOf(context).getNextStartedService().putExtra("hbInterval", 1);
		CheckOnlineService service = Robolectric.buildService(CheckOnlineService.class, start).create().startCommand(0, 1).get();
		// Polls for up to five seconds for the service to stop itself after the refused check.
		for (int i = 0; i < 50 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(100);
		}
		List<String> requests = received(WSMP);
		assertTrue(requests.get(1), requests.get(1).startsWith("POST {\"head\":{\"action\":\"checkonline\""));
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals(Arrays.asList("cn.10086.wifi.message.logged", "cn.10086.wifi.message.offline"), messages());
		service.onDestroy();
	}
}
