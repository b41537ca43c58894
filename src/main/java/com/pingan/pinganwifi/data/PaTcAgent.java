package com.pingan.pinganwifi.data;

import android.content.Context;

import com.talkingdata.pingan.sdk.PAAgent;

/**
 * The account side's analytics events, sent to TalkingData the way the core's PaTcAgent sends
 * them (the fourth argument is the reason).
 */
public class PaTcAgent {

    public static void onEvent(Context context, String event, String label) {
        onEvent(context, event, label, null);
    }

    public static void onEvent(Context context, String event, String label, String reason) {
        com.pingan.pinganwificore.wifi.PaTcAgent.trackEvent(context, event, label, reason);
    }

    public static String getDeviceId(Context context) {
        return PAAgent.getDeviceId(context);
    }
}
