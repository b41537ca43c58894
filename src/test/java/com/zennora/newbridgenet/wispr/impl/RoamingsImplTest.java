package com.zennora.newbridgenet.wispr.impl;

import static org.junit.Assert.assertEquals;

import com.zennora.newbridgenet.wispr.Roamings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * RoamingsImpl loads libwispr (its stand-in here) and copies its rule, licence and purchase files
 * from the assets before the library starts; the app ships none of them.
 */
@RunWith(RobolectricTestRunner.class)
public class RoamingsImplTest {

	@Test
	public void aFailedInitializeLeavesEveryCallAnsweringNotInitialized() {
		Roamings roamings = new RoamingsImpl(RuntimeEnvironment.getApplication());
		assertEquals(-1, roamings.initialize());
		assertEquals(-1, roamings.login("NewBridge", "user", "password"));
		assertEquals(0, roamings.isWISPrSSID("NewBridge"));
		assertEquals("", roamings.getSecureKey("NewBridge"));
		assertEquals(-5, roamings.ReadLoginResult("result", "NewBridge", 60));
		assertEquals(-1, roamings.release());
	}
}
