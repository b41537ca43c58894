/*
 * Builds the SDK core by hand. setUp loads the bundled supplier config and installs an SSID config
 * where ChinaUnicom lists suppliers 10010 then 10004 and Provider-WiFi lists 10007. It then
 * creates a ConnectorManager, loads and inits its connectors, and makes it the SupplierConfig
 * callback before WifiEngine starts. The tests scan through a shadowed WifiManager, look SSIDs up
 * in the config, round-trip a card through CacheUtil, and connect through a connector whose state
 * changes the listener records.
 */
package com.pingan.pinganwificore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.pingan.pinganwificore.connector.ConnectorManager;
import com.pingan.pinganwificore.connector.pingannet.PinganNetConnector;
import com.pingan.pinganwificore.service.Service;
import com.pingan.pinganwificore.service.ServiceRequest;
import com.pingan.pinganwificore.util.CacheUtil;
import com.pingan.pinganwificore.wifi.SupplierConfig;
import com.pingan.pinganwificore.wifi.WifiEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Wi-Fi SDK core: provider SSIDs in a scan, the SSID config, the card cache and the connector choice. */
@RunWith(RobolectricTestRunner.class)
// ZMQApplication is not in the build yet.
@Config(application = Application.class)
public class WifiSdkCoreTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> events = new ArrayList<String>();
	/**
	 * Only state changes are recorded, as "VENDOR:STATE"; the other callbacks do nothing, and
	 * cancleConnect returns null.
	 */
	private final WifiConnectorListener listener = new WifiConnectorListener() {
		public List<String> cancleConnect() {
			return null;
		}

		public void onMsg(WifiType vendor, String msg) {
		}

		public void onWifiCardInfoChange(WifiType vendor, int cardIndex, int totalCardCount) {
		}

		public void onWifiStateChange(WifiType vendor, WifiState state, WifiDetailState detailState,
				WifiConnectorListenerParams params) {
			events.add(vendor + ":" + state);
		}

		public void async(IBasicAsyncTask task, ServiceRequest request) {
		}

		public void async(IBasicAsyncTask task, ServiceRequest request, Service service) {
		}
	};
	private ConnectorManager manager;

	@Before
	public void setUp() {
		SupplierConfig.loadWifiConfigForTest(context);
		SupplierConfig.initFromLocal(SupplierConfig.getDefaultConfig(context));
		SsidConfigInfo info = new SsidConfigInfo();
		// The assertions show 10010 mapping to CHINA_UNICOM_PORT and 10007 to PINGAN_NET.
		ssid(info, "ChinaUnicom", "10010", "10004");
		ssid(info, "Provider-WiFi", "10007");
		SupplierConfig.initSsidConfig(info);
		manager = new ConnectorManager(context, listener);
		manager.loadConnector();
		manager.init();
		SupplierConfig.callBack = manager;
		CacheUtil.context = context;
		WifiEngine.getInstance().init(context);
	}

	private static void ssid(SsidConfigInfo info, String ssid, String... suppliers) {
		SsidConfig config = new SsidConfig();
		config.ssid = ssid;
		config.supplierList.addAll(Arrays.asList(suppliers));
		info.ssidList.put(ssid, config);
	}

	private static ScanResult ap(String ssid, int level) {
		ScanResult r = new ScanResult();
		r.SSID = ssid;
		// The BSSID ends in 10 plus the SSID's length, so both Provider-WiFi entries (13
		// characters) get 00:11:22:33:44:23, and Home gets 00:11:22:33:44:14.
		r.BSSID = "00:11:22:33:44:" + (10 + ssid.length());
		r.level = level;
		r.capabilities = "[ESS]";
		return r;
	}

	@Test
	public void scanFindsOnlyProviderNetworks() {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Home has no SSID config, and the two Provider-WiFi entries share a BSSID.
		shadowOf(wifiManager).setScanResults(Arrays.asList(ap("Home", -40), ap("Provider-WiFi", -70), ap("Provider-WiFi", -55)));
		assertTrue(WifiEngine.getInstance().startScan());
		List<WifiEngine.PaScanResult> found = WifiEngine.getInstance().getLastSearchResult();
		assertEquals(1, found.size());
		assertEquals("Provider-WiFi", found.get(0).ssid);
		// The single result carries -55, the level of the later and stronger of the two entries.
		assertEquals(-55, found.get(0).level);

		shadowOf(wifiManager).setScanResults(Arrays.asList(ap("Home", -40)));
		// getLastSearchResult reflects the shadow's new scan without another startScan, and finds
		// no provider network there.
		assertTrue(WifiEngine.getInstance().getLastSearchResult().isEmpty());
	}

	@Test
	public void ssidConfigPicksFirstSupplierOfAnSsid() {
		// Two suppliers serve ChinaUnicom: the one listed first wins.
		assertEquals(WifiType.CHINA_UNICOM_PORT, SupplierConfig.getWifiTypeBySsid("ChinaUnicom"));
		assertEquals(WifiType.PINGAN_NET, SupplierConfig.getWifiTypeBySsid("Provider-WiFi"));
		assertEquals(WifiType.NO, SupplierConfig.getWifiTypeBySsid("Home"));
		// The DNS comes from the bundled default config loaded in setUp.
		assertEquals("wifi.provider.example", SupplierConfig.getDns());
	}

	@Test
	public void cachedCardIsReadBackPerAppAndAcceptedByItsConnector() {
		CardInfo card = new CardInfo(WifiType.CHINA_UNICOM);
		CardDetail detail = new CardDetail();
		detail.cardNum = "13800000000";
		card.cardList.add(detail);
		CacheUtil.putAppObject("cardInfoKey", new ArrayList<CardInfo>(Arrays.asList(card)), "app1");

		@SuppressWarnings("unchecked")
		List<CardInfo> cached = (List<CardInfo>) CacheUtil.getAppObject("cardInfoKey", "app1");
		assertEquals(WifiType.CHINA_UNICOM, cached.get(0).getWifiType());
		assertTrue(manager.getConnector(WifiType.CHINA_UNICOM).hasValidCard(cached.get(0)));
		// Another app key finds nothing, so the cache keeps entries per app.
		assertNull(CacheUtil.getAppObject("cardInfoKey", "app2"));

		// The object read back is changed in place; with no card number, the connector rejects the
		// card.
		cached.get(0).cardList.get(0).cardNum = null;
		assertFalse(manager.getConnector(WifiType.CHINA_UNICOM).hasValidCard(cached.get(0)));
	}

	@Test
	public void connectGoesThroughTheConnectorOfTheWifiType() {
		WifiConnector connector = manager.getConnector(WifiType.PINGAN_NET);
		assertTrue(connector instanceof PinganNetConnector);
		// PinganNetConnector reports ConnectedWaitValid before connect returns, as the event list
		// right after the call shows.
		connector.connect(new CardInfo(WifiType.PINGAN_NET), "Provider-WiFi");
		assertEquals(Arrays.asList("PINGAN_NET:ConnectedWaitValid"), events);
		assertEquals("Provider-WiFi", connector.getConnectSsid());

		// BEI_WEI has no loaded connector, and SHANGHU needs no AP join while PINGAN_NET does.
		assertNull(manager.getConnector(WifiType.BEI_WEI));
		assertFalse(manager.isNeedConnectToAp(WifiType.SHANGHU));
		assertTrue(manager.isNeedConnectToAp(WifiType.PINGAN_NET));
	}
}
