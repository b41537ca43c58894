package com.pingan.pinganwificore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtatix.demo.sdk.WifiinSDK;
import com.pingan.pinganwifi.api.PAWiFiAPI;
import com.pingan.pinganwificore.connector.port.PortConnector;
import com.pingan.pinganwificore.connector.port.PortWebView;
import com.pingan.pinganwificore.util.CacheUtil;
import com.pingan.pinganwificore.util.secure.Des3;
import com.pingan.pinganwificore.wifi.SupplierConfig;
import com.pingan.pinganwificore.wifi.WifiEngine;

import backend.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * WifiSdk as the account side starts it (PAWiFiAPI.init with an app key): a search ends with the provider
 * networks of the scan, and a connect goes through the connector of the SSID's Wi-Fi type, here
 * the Wifiin (ChuLian) one, or the FengChuan one, which logs in through its portal when the net check
 * meets the portal, the portal (PortConnector) one, with the portals of the server's supplier config, or
 * the merchant one, which joins the merchant's WPA hotspot. Against the backend stand-in: the supplier
 * and SSID config of the server, a card got from the server and then from the cache, the merchant's key
 * and the net check.
 */
@RunWith(RobolectricTestRunner.class)
// ZMQApplication is not in the build yet.
@Config(application = Application.class)
public class WifiSdkTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	private final List<String> events = new ArrayList<String>();
	private WifiSdk sdk;
	@Rule
	public TemporaryFolder served = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		CacheUtil.context = context;
		CardInfo card = new CardInfo(WifiType.CHU_LIAN);
		card.cardList.add(new CardDetail());
		card.cardList.get(0).cardNum = "member-1";
		CacheUtil.putAppObject("cardInfoKey", new ArrayList<CardInfo>(Arrays.asList(card)), "app-key");
		start();
	}

	/** Starts the SDK afresh, with the config an earlier start left, so no config request goes out. */
	private void start() throws Exception {
		// Both SDKs are singletons that keep the Application they were first given.
		forget(WifiSdk.class);
		forget(WifiinSDK.class);
		// WifiEngine stays, with a join's wait on the Application of the test before.
		Field wait = WifiEngine.class.getDeclaredField("connectReceiver");
		wait.setAccessible(true);
		wait.set(WifiEngine.getInstance(), null);
		PAWiFiAPI.Factory.getInstance().init(context, "app-key");
		sdk = WifiSdk.DefaultInstance();
		SupplierConfig.initFromLocal(SupplierConfig.getDefaultConfig(context));
		SsidConfigInfo info = new SsidConfigInfo();
		ssid(info, "ChinaUnicom", "10004");
		ssid(info, "Airport-Free", "10013");
		ssid(info, "ChinaNet", "10002");
		ssid(info, "FengChuan-Free", "10006");
		ssid(info, "PA123456", "10018");
		SupplierConfig.initSsidConfig(info);
		sdk.configLoaded = true;
		sdk.addListener(new WifiSdkListener() {
			public void onWifiStateChange(WifiState state, WifiDetailState detailstate, WifiSdkListenerParams param) {
				events.add(state + ":" + param.getMessage());
			}
		});
	}

	private static void forget(Class<?> singleton) throws Exception {
		Field instance = singleton.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private static void ssid(SsidConfigInfo info, String ssid, String supplier) {
		SsidConfig config = new SsidConfig();
		config.ssid = ssid;
		config.supplierList.add(supplier);
		info.ssidList.put(ssid, config);
	}

	private void scan(String... ssids) {
		List<ScanResult> results = new ArrayList<ScanResult>();
		for (String ssid : ssids) {
			ScanResult r = new ScanResult();
			r.SSID = ssid;
			r.BSSID = "00:11:22:33:44:" + (10 + ssid.length());
			r.level = -50;
			r.capabilities = "[ESS]";
			results.add(r);
		}
		shadowOf(wifiManager).setScanResults(results);
	}

	/** Lets the background requests answer until the listener has heard event. */
	private void await(String event) throws InterruptedException {
		for (int i = 0; i < 50 && !events.contains(event); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private Backend backend() throws Exception {
		Backend backend = Backend.get();
		backend.serve(served.getRoot());
		return backend;
	}

	@Test
	public void searchEndsWithTheProviderNetworksOfTheScan() {
		sdk.startNetworkListener();
		scan("Home", "ChinaUnicom");
		assertTrue(sdk.searchWifi());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Available:有可用的运营商网络"), events);
		assertEquals("ChinaUnicom", sdk.getLastScanResult().get(0).ssid);

		events.clear();
		scan("Home");
		assertTrue(sdk.searchWifi());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("NotAvailable:没有可用的运营商网络"), events);
	}

	@Test
	public void connectGoesThroughTheWifiinConnectorOfTheSsid() throws Exception {
		// Airport-Free is configured for ChuLian (Wifiin), but is none of the carrier hotspots
		// the Wifiin SDK logs in to, and the scan holds no other.
		scan("Airport-Free");
		assertTrue(sdk.connect("Airport-Free", true));
		await("ConnectFail:不是WiFiinSDK 支持的热点");
		assertEquals(Arrays.asList("Connecting:", "StartGetCardInfo:正在获取上网凭证", "StartConnect:请求定位数据信息",
				"ConnectFail:不是WiFiinSDK 支持的热点"), events);
		assertEquals(WifiType.CHU_LIAN, sdk.willConnectWifiType);
	}

	@Test
	public void searchUsesTheSupplierAndSsidConfigOfTheServerAndAPortalConnectItsPortals() throws Exception {
		Backend backend = backend();
		// Encrypted with the key of the bundled supplier config, as the server does. It holds the portals of 10010.
		String supplierConfig = "{\"appConfig\":[{\"supplier\":\"10007\",\"config\":{\"timeout\":600}}],"
				+ "\"dns\":[{\"dns\":\"wifi.provider.example\"}],\"checkNetConfig\":{\"urls\":[\"wifi.provider.example\"]},"
				+ "\"portalInfo\":[{\"appid\":10010,\"portalUrl\":\"http://portal.unicom.example/login\","
				+ "\"loginSuccUrl\":\"http://portal.unicom.example/online\",\"loginJs\":\"login('{cardNum}','{cardPwd}','{areaCode}')\"}]}";
		backend.reply("http://wifi.provider.example/pawf-core/rest/v5/getGlobalConfig",
				"{\"code\":\"200\",\"body\":\"" + Des3.encode(supplierConfig, SupplierConfig.key) + "\"}");
		// The server takes 10004 off ChinaUnicom and adds Airport-Free for 10007.
		backend.reply("http://wifi.provider.example/pawf-core/rest/v5/getSsidConfig", "{\"code\":\"200\",\"body\":{"
				+ "\"lastUpdatedTime\":5,\"ssidList\":[{\"ssid\":\"ChinaUnicom\",\"supplierList\":[{\"supplier\":\"10004\","
				+ "\"status\":0},{\"supplier\":\"10010\",\"status\":1}]},{\"ssid\":\"Airport-Free\",\"supplierList\":"
				+ "[{\"supplier\":\"10007\",\"status\":1}]}]}}");
		// A first start: no config cached, so the first search runs on the bundled config and asks
		// the server for its own.
		sdk.configLoaded = false;
		sdk.startNetworkListener();
		scan("Home", "Airport-Free");
		assertTrue(sdk.searchWifi());
		for (int i = 0; i < 50 && SupplierConfig.getWifiTypeBySsid("Airport-Free") != WifiType.PINGAN_NET; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList("Available:有可用的运营商网络"), events);
		assertEquals(2, backend.received().size());

		assertTrue(sdk.searchWifi());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Available:有可用的运营商网络", events.get(events.size() - 1));
		assertEquals("Airport-Free", sdk.getLastScanResult().get(0).ssid);
		assertEquals(WifiType.PINGAN_NET, SupplierConfig.getWifiTypeBySsid("Airport-Free"));
		assertEquals(WifiType.CHINA_UNICOM_PORT, SupplierConfig.getWifiTypeBySsid("ChinaUnicom"));
		// A bundled SSID the server does not name stays.
		assertEquals(WifiType.CMCC_CARD, SupplierConfig.getWifiTypeBySsid("CMCC-WEB"));
		assertEquals((600 - 120) * 1000, SupplierConfig.getApNotifyTime(WifiType.PINGAN_NET));

		// A connect to ChinaUnicom, a portal hotspot now, joined already: its card comes from the server and
		// the net check meets the portal, whose login the portals of the config know.
		String key = "member-secret-key-24byte";
		backend.reply("http://wifi.provider.example/pawf-core/rest/v5/getCardInfo", "{\"code\":\"200\",\"cardInfos\":\"" + Des3.encode(
				"[{\"wifiType\":\"10010\",\"cardList\":[{\"cardNum\":\"u-1\",\"cardPwd\":\"pw\",\"areaCode\":\"0571\"}]}]", key) + "\"}");
		backend.reply(CHECK_NET, "<html>portal login</html>");
		sdk.setJsessionId("session-1");
		sdk.setSecurityKey(key);
		join("ChinaUnicom");
		scan("ChinaUnicom");
		events.clear();
		assertTrue(sdk.connect("ChinaUnicom", true));
		await("StartLogin:开始登录运营商");
		// Robolectric's web view loads nothing: the test plays the portal's pages as they finish loading.
		Field view = PortConnector.class.getDeclaredField("webView");
		view.setAccessible(true);
		WebView portal = (WebView) view.get(sdk.currentConnector);
		shadowOf(portal).getWebViewClient().onPageFinished(portal, "http://portal.unicom.example/login?wlanuserip=10.0.0.5");
		assertEquals("javascript: {login('u-1','pw','0571')};", shadowOf(portal).getLastLoadedUrl());
		backend.reply(CHECK_NET, "");
		shadowOf(portal).getWebViewClient().onPageFinished(portal, "http://portal.unicom.example/online");
		await("Connected:测试网络连通性成功");
		assertEquals(Arrays.asList("Connecting:", "StartGetCardInfo:正在获取上网凭证", "GetCardInfoSuccess:从网络获取卡信息成功",
				"StartConnectToAp:willConnectSsid.equals(currSsid)AP已连接", "StartLogin:开始登录运营商", "ConnectedWaitValid:ChinaUnicom",
				"Connected:测试网络连通性成功"), events);
		assertEquals(SdkState.Connected, sdk.workState.state);
	}

	@Test
	public void aPortalPagesThirdBaiduRequestStopsTheLoadOnTheViewsThread() throws Exception {
		interceptThreeBaiduRequests(new PortWebView(context, null, null));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The web view asks for its requests on a thread of its own: three m.baidu.com requests there. */
	static void interceptThreeBaiduRequests(WebView view) throws Exception {
		final WebViewClient client = shadowOf(view).getWebViewClient();
		Executors.newSingleThreadExecutor().submit(() -> {
			for (int i = 0; i < 3; i++) {
				client.shouldInterceptRequest(view, "http://m.baidu.com/?from=" + i);
			}
			return null;
		}).get();
	}

	@Test
	public void aCardFromTheServerIsCachedAndReadFromTheCacheNextTime() throws Exception {
		Backend backend = backend();
		String key = "member-secret-key-24byte";
		String cards = "[{\"wifiType\":\"10004\",\"cardList\":[{\"cardNum\":\"13800000000\",\"cardPwd\":\"pw\"}]}]";
		backend.reply("http://wifi.provider.example/pawf-core/rest/v5/getCardInfo",
				"{\"code\":\"200\",\"cardInfos\":\"" + Des3.encode(cards, key) + "\"}");
		// As the login hands them on.
		sdk.setJsessionId("session-1");
		sdk.setSecurityKey(key);
		scan("ChinaUnicom");
		assertTrue(sdk.connect("ChinaUnicom", true));
		await("StartConnectToAp:connectWithCardAndWifiType开始连接AP");
		// Not logged in to another carrier yet, the disconnect before the new one fails.
		assertEquals(Arrays.asList("Connecting:", "StartGetCardInfo:正在获取上网凭证", "GetCardInfoSuccess:从网络获取卡信息成功",
				"DisconnectFail:不支持的运营商", "StartConnectToAp:connectWithCardAndWifiType开始连接AP"), events);
		assertEquals(1, backend.received().size());
		assertTrue(backend.received().get(0).body.contains("\"jsessionId\":\"session-1\",\"wifiType\":\"10004\""));
		@SuppressWarnings("unchecked")
		List<CardInfo> cached = (List<CardInfo>) CacheUtil.getAppObject("cardInfoKey", "app-key");
		assertEquals(Arrays.asList(WifiType.CHU_LIAN, WifiType.CHINA_UNICOM),
				Arrays.asList(cached.get(0).getWifiType(), cached.get(1).getWifiType()));
		assertEquals("13800000000", cached.get(1).cardList.get(0).cardNum);

		// The next start connects with the cached card and asks the server for none; the AP is
		// joined already, so the net check goes out first, finds no net, and the carrier login
		// follows (the stand-in's pages count as logged in; the net check after it finds no net).
		events.clear();
		start();
		scan("ChinaUnicom");
		assertTrue(sdk.connect("ChinaUnicom", true));
		await("ConnectFail:测试网络连通性失败");
		assertEquals(Arrays.asList("Connecting:", "StartGetCardInfo:正在获取上网凭证", "StartConnect:开始连接WiFi",
				"StartConnectToAp:willConnectSsid.equals(currSsid)AP已连接", "StartLogin:开始登录运营商",
				"ConnectedWaitValid:连接成功", "ConnectFail:测试网络连通性失败"), events);
		assertTrue(backend.received().get(1).url.contains("/checkNet?"));
		for (Backend.Request request : backend.received().subList(1, backend.received().size())) {
			assertFalse(request.url.contains("getCardInfo"));
		}
	}

	@Test
	public void aJoinThatNeverConnectsFailsAtTheApTimeoutThoughAnotherWifiWasConnectedBefore() throws Exception {
		String key = "member-secret-key-24byte";
		backend().reply("http://wifi.provider.example/pawf-core/rest/v5/getCardInfo", "{\"code\":\"200\",\"cardInfos\":\""
				+ Des3.encode("[{\"wifiType\":\"10004\",\"cardList\":[{\"cardNum\":\"13800000000\"}]}]", key) + "\"}");
		sdk.setJsessionId("session-1");
		sdk.setSecurityKey(key);
		// The system's last network state is the other Wi-Fi's, still connected.
		context.sendStickyBroadcast(wifiConnected());
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		scan("ChinaUnicom");
		assertTrue(sdk.connect("ChinaUnicom", true));
		await("StartConnectToAp:connectWithCardAndWifiType开始连接AP");

		// The hotspot never connects: at the AP timeout the join has failed and nothing waits for it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SdkConfig.getInstance().getConnectApTimeoutSec()));
		assertEquals("ConnectFail:无法切换运营商网络", events.get(events.size() - 1));
		assertEquals(SdkState.Idle, sdk.workState.state);
		assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());

		// On the next try the hotspot connects, and the carrier login follows.
		events.clear();
		WifiInfo other = ShadowWifiInfo.newInstance();
		shadowOf(other).setSSID("Home");
		shadowOf(wifiManager).setConnectionInfo(other);
		assertTrue(sdk.connect("ChinaUnicom", true));
		await("StartConnectToAp:connectWithCardAndWifiType开始连接AP");
		context.sendBroadcast(wifiConnected());
		await("StartLogin:开始登录运营商");
		assertEquals(Arrays.asList("StartConnectToAp:connectWithCardAndWifiType开始连接AP", "StartLogin:开始登录运营商"),
				events.subList(4, 6));
	}

	/** The system's word that the Wi-Fi is connected. */
	private static Intent wifiConnected() {
		return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
	}

	private void checkNet(String reply) throws Exception {
		onWifi(reply);
		assertTrue(sdk.checkNet());
	}

	private void onWifi(String checkNetReply) throws Exception {
		backend().reply("http://wifi.provider.example/pawf-core/rest/v5/checkNet", checkNetReply);
		onWifi();
	}

	private void onWifi() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void netCheckIsOnlineWhenTheServerAnswers204() throws Exception {
		checkNet("");
		await("Connected:测试网络连通性成功");
		assertEquals(Arrays.asList("Connected:测试网络连通性成功"), events);
	}

	@Test
	public void netCheckIsOfflineWhenAPortalAnswersInstead() throws Exception {
		checkNet("<html>portal login</html>");
		await("ConnectFail:测试网络连通性失败");
		assertEquals(Arrays.asList("ConnectFail:测试网络连通性失败"), events);
	}

	@Test
	public void netCheckOffWifiFailsAtOnceAndLeavesTheSdkIdle() {
		assertTrue(sdk.checkNet());
		assertEquals(Arrays.asList("ConnectFail:当前并未连接上WiFi"), events);
		assertEquals(SdkState.Idle, sdk.workState.state);
	}

	@Test
	public void aConnectWithNoSsidTakesTheStrongestProviderHotspot() {
		sdk.startNetworkListener();
		scan("ChinaUnicom", "ChinaNet");
		wifiManager.getScanResults().get(0).level = -80;
		assertTrue(sdk.searchWifi());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sdk.connect("", true));
		assertEquals("ChinaNet", sdk.willConnectSsid);
	}

	@Test
	public void aChinaNetLoginStopsAtTheLicenceThatIsNotShipped() throws Exception {
		Backend backend = backend();
		CardInfo card = new CardInfo(WifiType.CHINA_NET);
		card.cardList.add(new CardDetail());
		card.cardList.get(0).cardNum = "w60123456789";
		card.cardList.get(0).cardPwd = "pw";
		CacheUtil.putAppObject("cardInfoKey", new ArrayList<CardInfo>(Arrays.asList(card)), "app-key");
		start();
		// Joined to ChinaNet already, and its portal holds the net check back.
		WifiInfo joined = ShadowWifiInfo.newInstance();
		shadowOf(joined).setSSID("ChinaNet");
		shadowOf(joined).setNetworkId(3);
		shadowOf(wifiManager).setConnectionInfo(joined);
		scan("ChinaNet");
		onWifi("<html>portal login</html>");
		assertTrue(sdk.connect("ChinaNet", true));
		// CtWifiApi.init gives up on the missing licence before any login.
		try {
			await("none");
			fail();
		} catch (RuntimeException e) {
			assertEquals("licence file \u2018ctwifiapi.lic\u2019 not found in asset.", e.getMessage());
		}
		assertEquals(Arrays.asList("Connecting:", "StartGetCardInfo:正在获取上网凭证", "StartConnect:开始连接WiFi",
				"StartConnectToAp:willConnectSsid.equals(currSsid)AP已连接", "StartLogin:开始登录运营商"), events);
		assertEquals(1, sdk.cardInfoList.get(0).cardList.get(0).used);
		assertEquals(1, backend.received().size());
		// The SDK's login timeout ends the connect.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SdkConfig.getInstance().getConnectTimeoutSec()));
		assertTrue(events.contains("ConnectFail:未得到登录结果"));
	}

	/** A FengChuan card cached by an earlier login, the FengChuan hotspot joined already, behind its portal. */
	private Backend fengChuan(String portalReply) throws Exception {
		CardInfo card = new CardInfo(WifiType.FENG_CHUAN);
		card.cardList.add(new CardDetail());
		card.cardList.get(0).openid = "open-1";
		card.cardList.get(0).openKey = "key-1";
		CacheUtil.putAppObject("cardInfoKey", new ArrayList<CardInfo>(Arrays.asList(card)), "app-key");
		start();
		Backend backend = backend();
		backend.reply(CHECK_NET, "<html>portal login</html>");
		if (portalReply != null) {
			backend.reply(PORTAL_LOGIN, portalReply);
		}
		scan("FengChuan-Free");
		join("FengChuan-Free");
		assertTrue(sdk.connect("FengChuan-Free", true));
		await("StartLogin:开始登录运营商");
		return backend;
	}

	/** The device joins the open hotspot ssid. */
	private void join(String ssid) {
		WifiConfiguration ap = new WifiConfiguration();
		ap.SSID = "\"" + ssid + "\"";
		wifiManager.enableNetwork(wifiManager.addNetwork(ap), true);
		wifiManager.reconnect();
		onWifi();
	}

	private static final String CHECK_NET = "http://wifi.provider.example/pawf-core/rest/v5/checkNet";
	private static final String PORTAL_LOGIN = "http://fengchuan-portal.example/portal/login";
	private static final List<String> UNTIL_LOGIN = Arrays.asList("Connecting:", "StartGetCardInfo:正在获取上网凭证",
			"StartConnect:开始连接WiFi", "StartConnectToAp:willConnectSsid.equals(currSsid)AP已连接", "StartLogin:开始登录运营商");

	@Test
	public void fengChuanLogsInThroughItsPortalWhenTheNetCheckMeetsThePortal() throws Exception {
		Backend backend = fengChuan("ok");
		// Once logged in, the net check meets the net.
		backend.reply(CHECK_NET, "");
		await("Connected:测试网络连通性成功");
		List<String> expected = new ArrayList<String>(UNTIL_LOGIN);
		expected.addAll(Arrays.asList("ConnectedWaitValid:", "Connected:测试网络连通性成功"));
		assertEquals(expected, events);
		assertEquals(SdkState.Connected, sdk.workState.state);
		// The net check's and the login's timeouts find nothing left to time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SdkConfig.getInstance().getConnectTimeoutSec()));
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(expected, events);
		assertEquals(SdkState.Connected, sdk.workState.state);
		List<String> portal = new ArrayList<String>();
		for (Backend.Request request : backend.received()) {
			if (request.url.startsWith("http://fengchuan-portal.example/")) {
				portal.add(request.method + " " + request.url + " " + request.body);
			}
		}
		assertEquals(Arrays.asList("POST " + PORTAL_LOGIN + " password=open-1&token=key-1"), portal);
	}

	@Test
	public void aFengChuanLoginThePortalRefusesFailsTheConnect() throws Exception {
		fengChuan(null);
		await("ConnectFail:丰川登录失败:not found");
		List<String> expected = new ArrayList<String>(UNTIL_LOGIN);
		expected.add("ConnectFail:丰川登录失败:not found");
		assertEquals(expected, events);
		assertEquals(SdkState.Idle, sdk.workState.state);
	}

	/** Connects to the merchant hotspot PA123456, whose server answers with the merchant entries given. */
	private Backend connectToMerchant(String entries) throws Exception {
		Backend backend = backend();
		String key = "member-secret-key-24byte";
		backend.reply("http://wifi.provider.example/pawf-core/rest/v5/getShanghuInfo", "{\"code\":\"200\",\"ssinfos\":\""
				+ Des3.encode(entries, key) + "\"}");
		backend.reply(CHECK_NET, "");
		sdk.setJsessionId("session-1");
		sdk.setSecurityKey(key);
		sdk.startNetworkListener();
		scan("PA123456");
		assertTrue(sdk.connect("PA123456", true));
		await("StartLogin:wifi 正在连接");
		return backend;
	}

	@Test
	public void aMerchantEntryOfAnotherHotspotDoesNotFailTheConnect() throws Exception {
		connectToMerchant("[{\"ssid\":\"PA654321\",\"key\":\"other-key\"},{\"ssid\":\"PA123456\",\"key\":\"merchant-key\"}]");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Connecting:", "StartGetCardInfo:正在获取上网凭证", "StartLogin:wifi 正在连接"), events);
		assertEquals(SdkState.Connecting, sdk.workState.state);
	}

	@Test
	public void aMerchantConnectJoinsWithTheKeyOfTheServerAndEndsConnected() throws Exception {
		Backend backend = connectToMerchant("[{\"ssid\":\"PA123456\",\"key\":\"merchant-key\"}]");
		assertTrue(backend.received().get(0).body.contains("\"jsessionId\":\"session-1\",\"ssid\":\"PA123456\""));
		WifiConfiguration saved = wifiManager.getConfiguredNetworks().get(0);
		assertEquals(Arrays.asList("\"PA123456\"", "\"merchant-key\""), Arrays.asList(saved.SSID, saved.preSharedKey));

		// The system tells of the join.
		context.sendBroadcast(wifiConnected());
		await("Connected:测试网络连通性成功");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SdkConfig.getInstance().getConnectTimeoutSec()));
		assertEquals(Arrays.asList("Connecting:", "StartGetCardInfo:正在获取上网凭证", "StartLogin:wifi 正在连接",
				"Connected:测试网络连通性成功"), events);
		assertEquals(SdkState.Connected, sdk.workState.state);
	}
}
