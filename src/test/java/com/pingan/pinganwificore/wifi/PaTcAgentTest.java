package com.pingan.pinganwificore.wifi;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** A Wi-Fi event as the analytics agent gets it: empty fields left out, the account masked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaTcAgentTest {

	@Test
	public void eventLeavesOutEmptyFieldsAndMasksTheAccount() {
		PaTcAgent.trackEventWithPassword(RuntimeEnvironment.getApplication(), "connect", "fail",
				"timeout", "", null, "13800001111", null, "ab:cd");

		// The TalkingData stand-in logs each event as "<event> <label> <fields>".
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PAAgent");
		String event = logs.get(logs.size() - 1).msg;
		String prefix = "connect fail {";
		assertEquals(prefix, event.substring(0, prefix.length()));
		assertEquals(new HashSet<String>(Arrays.asList("失败原因=timeout", "供应商账号信息=**800001111",
				"BSSID=ab:cd")), new HashSet<String>(Arrays.asList(
				event.substring(prefix.length(), event.length() - 1).split(", "))));
	}
}
