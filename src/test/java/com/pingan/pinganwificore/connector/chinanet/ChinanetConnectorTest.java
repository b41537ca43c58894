/*
 * Drives ChinanetConnector through repeated connection attempts over one three-card list and
 * records each state change it reports to its listener. Each attempt that reaches the login task
 * throws an exception naming ctwifiapi.lic. Once every valid card has been tried, the connector
 * reports ConnectFail without throwing. Calls must stay in this order, since the connector
 * remembers tried cards between them.
 */
package com.pingan.pinganwificore.connector.chinanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pingan.pinganwificore.CardDetail;
import com.pingan.pinganwificore.CardInfo;
import com.pingan.pinganwificore.IBasicAsyncTask;
import com.pingan.pinganwificore.WifiConnectorListener;
import com.pingan.pinganwificore.WifiConnectorListenerParams;
import com.pingan.pinganwificore.WifiDetailState;
import com.pingan.pinganwificore.WifiState;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.service.Service;
import com.pingan.pinganwificore.service.ServiceRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The China Telecom connector's card choice, which comes before the library's licence check: each
 * attempt takes the first untried valid card, a card error moves on to the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChinanetConnectorTest {

	private final List<String> events = new ArrayList<String>();

	private static CardDetail card(String cardNum, int used) {
		CardDetail card = new CardDetail();
		card.cardNum = cardNum;
		card.used = used;
		return card;
	}

	/** Runs an attempt; its login task stops at the licence the build does not ship. */
	private static void stopsAtTheLicence(Runnable attempt) {
		// fail() throws AssertionError, which is not a RuntimeException, so an attempt that
		// returns normally still fails the test.
		try {
			attempt.run();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("ctwifiapi.lic"));
		}
	}

	@Test
	public void eachAttemptTakesTheNextUntriedCard() {
		final ChinanetConnector connector = new ChinanetConnector();
		connector.init(RuntimeEnvironment.getApplication(), new WifiConnectorListener() {
			public List<String> cancleConnect() {
				return Arrays.asList("ChinanetConnector", "ChinanetAsyncTask");
			}

			public void onMsg(WifiType vendor, String msg) {
			}

			public void onWifiCardInfoChange(WifiType vendor, int cardIndex, int totalCardCount) {
			}

			public void onWifiStateChange(WifiType vendor, WifiState state, WifiDetailState detailState,
					WifiConnectorListenerParams params) {
				// A failure event carries no card, so its SSID field, which holds the failure
				// text, is recorded instead.
				String card = params.getCardDetail().cardNum;
				events.add(state + ":" + detailState + ":" + (card != null ? card : params.getSsid()));
			}

			public void async(IBasicAsyncTask task, ServiceRequest request) {
			}

			public void async(IBasicAsyncTask task, ServiceRequest request, Service service) {
			}
		}, new String[0]);
		final CardInfo cards = new CardInfo(WifiType.CHINA_NET);
		// The first card has used=1, so the first attempt starts with the second card, as the
		// first expected event shows.
		cards.cardList.addAll(Arrays.asList(card("w60000000001", 1), card("w60000000002", 0), card("w60000000003", 0)));

		stopsAtTheLicence(new Runnable() {
			public void run() {
				connector.connect(cards, "ChinaNet");
			}
		});
		// Carries no card, so the connector itself picks the next card to try.
		final WifiConnectorListenerParams cardError = new WifiConnectorListenerParams("", "-2", (CardDetail) null);
		stopsAtTheLicence(new Runnable() {
			public void run() {
				connector.onWifiStateChange(WifiType.CHINA_NET, WifiState.CardError, WifiDetailState.None, cardError);
			}
		});
		// The third card has now been tried too, so this card error ends in
		// ConnectFail:NoValidCard instead of a login task.
		connector.onWifiStateChange(WifiType.CHINA_NET, WifiState.CardError, WifiDetailState.None, cardError);
		// Connecting again with no untried valid card also reports NoValidCard, with different
		// text.
		connector.connect(cards, "ChinaNet");
		assertEquals(Arrays.asList("Connecting:LoginToSupplier:w60000000002", "Connecting:LoginToSupplier:w60000000003",
				"ConnectFail:NoValidCard:第二次尝试连接，但未找到可用的卡", "ConnectFail:NoValidCard:无可用的卡"), events);
		// Both cards that reached the login task stay marked active.
		assertTrue(cards.cardList.get(1).active && cards.cardList.get(2).active);
	}
}
