package com.nordetra.api.ctwifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import backend.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The portal login's network probe, which runs before the licence server is asked: the WISPr
 * redirect a portal puts in the probed page, or the success page when already online.
 */
@RunWith(RobolectricTestRunner.class)
// Without the app's start and its requests.
@Config(application = Application.class)
public class WifiLoginManagerTest {

	private static final String PROBE = "http://www.apple.com/library/test/success.html";
	@Rule
	public TemporaryFolder served = new TemporaryFolder();
	private final List<String> heard = new ArrayList<String>();

	@Test
	public void theProbeFindsThePortalsWisprRedirectOrThatTheNetIsOpen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		WifiInfo joined = ShadowWifiInfo.newInstance();
		shadowOf(joined).setSSID("ChinaNet");
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(joined);
		Backend backend = Backend.get();
		backend.serve(served.getRoot());
		backend.reply(PROBE, "<html><body>Please log in<!--<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<WISPAccessGatewayParam><Redirect><AccessProcedure>1.0</AccessProcedure>"
				+ "<LoginURL>http://portal.example/login?wlanuserip=10.0.0.2&amp;ssid=ChinaNet</LoginURL>"
				+ "<MessageType>100</MessageType><ResponseCode>0</ResponseCode></Redirect></WISPAccessGatewayParam>-->"
				+ "</body></html>");
		WifiLoginManager manager = new WifiLoginManager(context, new CtWifiApi.IDialerListener() {
			public void onLoginStatusMessage(int pos, int total, int code) {
				heard.add("status " + pos);
			}

			public void onLoginResult(int code) {
				heard.add("result " + code);
			}

			public void onConnectionLost() {
			}

			public void onLicenceStateMessage(int msgId) {
				heard.add("licence " + msgId);
			}

			public void onLogoutStatusMessage(int code) {
			}

			public void onCheckChinaNetResult(int resultCode) {
			}
		});
		// A portal: the login needs the licence server's word, which nothing here can give.
		assertEquals(21000, manager.login("w60123456789", "pw", "wlan.sck.chntel.com"));
		assertEquals(Arrays.asList("status 1001", "licence -1"), heard);
		// The probe is all that went out (besides the app's own session check at its start).
		List<String> sent = new ArrayList<String>();
		for (Backend.Request request : backend.received()) {
			if (!request.url.contains("/checkSSO")) {
				sent.add(request.url);
			}
		}
		assertEquals(Arrays.asList(PROBE), sent);

		heard.clear();
		backend.reply(PROBE, "<HTML><HEAD><TITLE>Success</TITLE></HEAD><BODY>Success</BODY></HTML>");
		assertEquals(-1, manager.login("w60123456789", "pw", "wlan.sck.chntel.com"));
		assertEquals(Arrays.asList("status 1001", "status 1003", "result -1"), heard);
		assertEquals("w60123456789", manager.getAccount());
	}
}
