// Stand-in for the yql offer-wall SDK's DRSdk: there is no offer-wall server, so setting the user
// (after login, "" after logout) has no effect.
package com.yql.dr.sdk;

import android.content.Context;

public class DRSdk {
	public static void initialize(Context context, boolean debug, String userId) {
	}
}
