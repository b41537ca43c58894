// Stand-in for the Umeng analytics SDK's MobclickAgent: page sessions are not reported anywhere,
// there being no analytics server.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
