package com.pingan.pinganwificore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.evtatix.demo.sdk.WifiinSDK;
import com.pingan.pinganwifi.api.PAWiFiAPI;
import com.pingan.pinganwificore.util.CacheUtil;
import com.pingan.pinganwificore.wifi.SupplierConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * WifiSdk as the account side starts it (PAWiFiAPI.init with an app key): a search ends with the provider
 * networks of the scan, and a connect goes through the connector of the SSID's Wi-Fi type, here
 * the Wifiin (ChuLian) one. Nothing here reaches a server.
 */
@RunWith(RobolectricTestRunner.class)
// ZMQApplication is not in the build yet.
@Config(application = Application.class)
public class WifiSdkTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	private final List<String> events = new ArrayList<String>();
	private WifiSdk sdk;

	@Before
	public void setUp() throws Exception {
		// Both SDKs are singletons that keep the Application they were first given.
		forget(WifiSdk.class);
		forget(WifiinSDK.class);
		CacheUtil.context = context;
		CardInfo card = new CardInfo(WifiType.CHU_LIAN);
		card.cardList.add(new CardDetail());
		card.cardList.get(0).cardNum = "member-1";
		CacheUtil.putAppObject("cardInfoKey", new ArrayList<CardInfo>(Arrays.asList(card)), "app-key");

		PAWiFiAPI.Factory.getInstance().init(context, "app-key");
		sdk = WifiSdk.DefaultInstance();
		// The supplier and SSID config as an earlier start left them, so no config request goes out.
		SupplierConfig.initFromLocal(SupplierConfig.getDefaultConfig(context));
		SsidConfigInfo info = new SsidConfigInfo();
		ssid(info, "ChinaUnicom", "10004");
		ssid(info, "Airport-Free", "10013");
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
		for (int i = 0; i < 50 && !events.contains("ConnectFail:不是WiFiinSDK 支持的热点"); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList("Connecting:", "StartGetCardInfo:正在获取上网凭证", "StartConnect:请求定位数据信息",
				"ConnectFail:不是WiFiinSDK 支持的热点"), events);
		assertEquals(WifiType.CHU_LIAN, sdk.willConnectWifiType);
	}
}
