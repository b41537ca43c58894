/*
 * Runs WiFiSupplierImpl through whole connect sessions against the local Backend, whose replies
 * are registered by URL and whose received() lists the requests made. Robolectric shadows supply
 * the scan results, the joined Wi-Fi and the connectivity state. Each test registers replies,
 * calls the supplier, then polls with await until callback strings in events or recorded requests
 * show the flow is done. It then decodes request bodies with ObjectCodec to check what was sent.
 * The WISPr test skips the supplier and calls OperatorDispatcher directly.
 */
package com.bw.wftapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.bw.wftapi.core.AccessPoint;
import com.bw.wftapi.core.Carrier;
import com.bw.wftapi.operator.OperatorDispatcher;
import com.bw.wftapi.supplier.WiFiConnectCallback;
import com.bw.wftapi.supplier.impl.WiFiSupplierImpl;
import com.quavivel.proto.ObjectCodec;
import com.quavivel.proto.req.AP;
import com.quavivel.proto.req.WIFI_600Req;
import com.quavivel.proto.req.WIFI_602Req;
import com.quavivel.proto.req.WIFI_611Req;
import com.quavivel.proto.resp.APRes;
import com.quavivel.proto.resp.Res;
import com.quavivel.proto.resp.WIFI_102Model;
import com.quavivel.proto.resp.WIFI_600Model;
import com.quavivel.proto.resp.WIFI_602Model;
import com.quavivel.proto.resp.WIFI_611Model;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;

/** The BeiWei library through WiFiSupplierImpl: SSID list, card, link, portal login, logout, log upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WiFiSupplierTest {
	/**
	 * Base of the service URLs: WIFI102.do, WIFI602.do and WIFI611.do are appended to it, while
	 * the card request goes to CARD on a different host.
	 */
	private static final String API = "http://api.wifi-service.example/wftApi-open/";
	private static final String CARD = "http://api.service.example/wftApi-open/WIFI600.do";
	/**
	 * The tests answer this URL with a portal form or a WISPr redirect rather than with a success
	 * page.
	 */
	private static final String CHECK = "http://www.apple.com/library/test/success.html";
	private static final String PORTAL = "http://gd2.wlanportal.chinamobile.com/";

	/**
	 * A fresh empty directory for each test, which setUp hands to backend.serve as its root.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Callbacks add to this list while await reads it on the test thread; a copy-on-write list
	 * lets both happen without locking.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private Application app;
	private Backend backend;

	/**
	 * Records each callback as a space-joined string, for example "success u1 CMCC 3600". Action
	 * changes are not recorded, so no test can wait on them.
	 */
	private final WiFiConnectCallback callback = new WiFiConnectCallback() {
		public void onConnectSuccess(String openId, String ssid, long balance) {
			events.add("success " + openId + " " + ssid + " " + balance);
		}

		public void onConnectFail(int errorCode, String openId, String ssid) {
			events.add("fail " + errorCode + " " + openId + " " + ssid);
		}

		public void onConnectStateChange(int state) {
			events.add("state " + state);
		}

		public void onConnectActionChange(int action) {
		}

		public void onDisconnectResult(boolean success) {
			events.add("disconnected " + success);
		}
	};

	/**
	 * Grants READ_PHONE_STATE before any supplier is built, points the Backend at the empty
	 * folder, and puts one open hot spot at -50 dBm on 2412 MHz into the scan results.
	 */
	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		backend = Backend.get();
		backend.serve(folder.getRoot());
		// In range: an open CMCC hot spot.
		shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("CMCC", "00:11:22:33:44:55", "[ESS]", -50, 2412)));
	}

	@Test
	public void connectGetsACardLinksLogsInThroughThePortalAndLogsOutAndAgainAfterARelease() throws Exception {
		// The SSID list arrives as one comma-separated string, and getSupportSsid must yield its
		// two names in order.
		WIFI_102Model ssids = new WIFI_102Model();
		ssids.setSsids("CMCC,ChinaNet");
		backend.reply(API + "WIFI102.do", ObjectCodec.encode(ssids));
		// card(0) is a reply with result 0, csid cs1 and the card 13800001111/pw. The same reply
		// serves both connects in this test.
		backend.reply(CARD, ObjectCodec.encode(card(0)));
		// The probe answer is a CMCCWLANFORM form whose action leads to the portal page. That page
		// answers with a loginform holding wlanuserip and an empty USER input, which the card must
		// fill.
		backend.reply(CHECK, "<form name=\"CMCCWLANFORM\" action=\"" + PORTAL + "portal\" method=\"post\">"
				+ "<input name=\"wlanacip\" value=\"10.1.1.1\"></form>");
		backend.reply(PORTAL + "portal", "<form name=\"loginform\" action=\"" + PORTAL + "login\" method=\"post\">"
				+ "<input name=\"wlanuserip\" value=\"10.0.0.2\"><input name=\"USER\" value=\"\"></form>");
		// The login answer is a pipe-separated header with 0 in its third field, followed by a
		// form whose action and wlanuserip make up the logout URL asserted later, PORTAL +
		// logout?wlanuserip=10.0.0.2.
		backend.reply(PORTAL + "login", "cmcccs|login_res|0|ok|<form name=\"loginform\" action=\"" + PORTAL
				+ "logout\" method=\"post\"><input name=\"wlanuserip\" value=\"10.0.0.2\"></form>");
		backend.reply(PORTAL + "logout", "cmcccs|offline_res|0|");
		backend.reply(API + "WIFI602.do", ObjectCodec.encode(new WIFI_602Model()));
		backend.reply(API + "WIFI611.do", ObjectCodec.encode(new WIFI_611Model()));
		// The phone joins CMCC once asked to.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("CMCC");
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
		// Sent by hand inside await once the supplier reaches state 2, since setting the shadows
		// alone broadcasts nothing.
		final Intent joined = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi);

		WiFiSupplierImpl supplier = new WiFiSupplierImpl();
		supplier.init(app, callback);
		// The SSID list fills only after the WIFI102 reply arrives, so the test polls for two
		// entries before comparing them.
		await(() -> supplier.getSupportSsid().length == 2);
		assertEquals(Arrays.asList("CMCC", "ChinaNet"), Arrays.asList(supplier.getSupportSsid()));

		supplier.connect("u1", "k1", "CMCC");
		// Sends the join broadcast only between state 2 and state 3, then keeps polling until both
		// the success event and a log upload are recorded.
		await(() -> {
			if (events.contains("state 2") && !events.contains("state 3")) {
				app.sendBroadcast(joined);
			}
			return events.contains("success u1 CMCC 3600") && body(API + "WIFI611.do") != null;
		});
		// body(CARD) is the latest request to the card URL, so decoding it shows what connect
		// sent.
		WIFI_600Req cardRequest = ObjectCodec.decode(body(CARD), WIFI_600Req.class);
		assertEquals("openId:u1;openKey:k1;appId:YOUR_APP_ID", cardRequest.getKey());
		assertEquals("CMCC", cardRequest.getAp().getSsid());
		// The card's number and password must appear in the form body as USER=13800001111&PWD=pw;
		// the body is the failure message.
		assertTrue(body(PORTAL + "login"), body(PORTAL + "login").contains("USER=13800001111&PWD=pw"));
		// The first await did not wait for the logout report, so it is polled for on its own.
		await(() -> body(API + "WIFI602.do") != null);
		WIFI_602Req report = ObjectCodec.decode(body(API + "WIFI602.do"), WIFI_602Req.class);
		assertEquals("cs1", report.getCsid());
		assertEquals(PORTAL + "logout?wlanuserip=10.0.0.2", report.getLogoutUrl());
		WIFI_611Req log = ObjectCodec.decode(body(API + "WIFI611.do"), WIFI_611Req.class);
		assertEquals("u1", log.getUid());
		assertEquals("cs1", log.getUploadInfoList().get(0).getCsid());
		// While the session is up, checkWiFiState gives 2; after the disconnect below it must give
		// 0.
		assertEquals(2, supplier.checkWiFiState());

		supplier.disconnect();
		await(() -> events.contains("disconnected true"));
		// The disconnect must request the same logout URL that the 602 report carried.
		assertEquals(PORTAL + "logout?wlanuserip=10.0.0.2", last(PORTAL + "logout").url);
		assertEquals(0, supplier.checkWiFiState());
		supplier.release();

		// Initialised again after the release, the same supplier logs in again.
		events.clear();
		supplier.init(app, callback);
		supplier.connect("u1", "k1", "CMCC");
		// This is the same join handshake as the first round. Because events was cleared, only
		// this round's state and success strings can satisfy it.
		await(() -> {
			if (events.contains("state 2") && !events.contains("state 3")) {
				app.sendBroadcast(joined);
			}
			return events.contains("success u1 CMCC 3600");
		});
		supplier.release();
	}

	@Test
	public void aRefusedOpenIdFailsWithoutLinking() throws Exception {
		// A non-zero result in the card reply must end connect with fail 10001, before state 2, so
		// the supplier never links.
		backend.reply(CARD, ObjectCodec.encode(card(502)));
		WiFiSupplierImpl supplier = new WiFiSupplierImpl();
		supplier.init(app, callback);
		supplier.connect("u1", "k1", "CMCC");
		await(() -> events.contains("fail 10001 u1 CMCC"));
		assertTrue(events.toString(), !events.contains("state 2"));
		supplier.release();
	}

	@Test
	public void chinaNetLogsInAndOutThroughWispr() throws Exception {
		String wispr = "<?xml version=\"1.0\"?><WISPAccessGatewayParam>%s</WISPAccessGatewayParam>";
		String portal = "http://wlan.ct10000.com/";
		// The &amp; in the XML must become & in the URL actually requested, which the assertion on
		// the login URL checks.
		backend.reply(CHECK, String.format(wispr, "<Redirect><LoginURL>" + portal + "login?a=1&amp;b=2</LoginURL>"
				+ "</Redirect>"));
		backend.reply(portal + "login", String.format(wispr, "<AuthenticationReply><ResponseCode>50</ResponseCode>"
				+ "<LogoffURL>" + portal + "logoff?c=3</LogoffURL></AuthenticationReply>"));
		backend.reply(portal + "logoff", String.format(wispr, "<LogoffReply><ResponseCode>150</ResponseCode></LogoffReply>"));
		AccessPoint ap = new AccessPoint();
		ap.setCarrier(Carrier.ChinaNet);

		// login returns 1000 for an authentication reply with ResponseCode 50.
		assertEquals(1000, OperatorDispatcher.login(ap, "18900001111", "pw", "gd"));
		assertEquals(portal + "login?a=1&b=2", last(portal + "login").url);
		assertTrue(last(portal + "login").body.contains("UserName=18900001111&Password=pw"));
		// logout takes the LogoffURL that currentAgent kept from the login and returns 1 for a
		// LogoffReply with ResponseCode 150.
		assertEquals(1, OperatorDispatcher.logout("3", OperatorDispatcher.currentAgent.getLogoutUrl()));
		assertEquals(portal + "logoff?c=3", last(portal + "logoff").url);
	}

	/**
	 * Builds a card reply with the given result and fixed content: csid cs1, link time-out 10, and
	 * a card for CMCC with number 13800001111, password pw and balance 3600.
	 */
	private static WIFI_600Model card(int result) {
		AP ap = new AP();
		ap.setSsid("CMCC");
		Res res = new Res();
		res.setId("r1");
		res.setCno("13800001111");
		res.setCpwd("pw");
		res.setBalance(3600);
		APRes apRes = new APRes();
		apRes.setAp(ap);
		apRes.setRes(res);
		WIFI_600Model card = new WIFI_600Model();
		card.setResult(result);
		card.setCsid("cs1");
		card.setInitLinkTimeOut(10);
		card.setApRes(apRes);
		return card;
	}

	/**
	 * Scans every recorded request and keeps the last one whose URL starts with the prefix, so
	 * URLs with a query still match. Returns null when no request matches.
	 */
	private Backend.Request last(String url) throws Exception {
		Backend.Request found = null;
		for (Backend.Request r : backend.received()) {
			if (r.url.startsWith(url)) {
				found = r;
			}
		}
		return found;
	}

	/**
	 * Returns the body of that latest matching request, or null if there is none.
	 */
	private String body(String url) throws Exception {
		Backend.Request r = last(url);
		return r == null ? null : r.body;
	}

	/**
	 * Polls up to 300 times, 50 ms apart (about 15 s), idling the main looper after each sleep so
	 * that posted callbacks and broadcasts run. The final assert fails the test if the condition
	 * never held.
	 */
	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}
}
