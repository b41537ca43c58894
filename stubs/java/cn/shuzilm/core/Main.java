// Stand-in for the shuzilm device-fingerprint SDK's Main: it reports the device to no one, there
// being no shuzilm server.
package cn.shuzilm.core;

import android.content.Context;

public class Main {
	public static void go(Context context, String channelId, String extra) {
	}
}
