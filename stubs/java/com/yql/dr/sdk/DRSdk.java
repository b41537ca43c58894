// Stand-in for the yql offer-wall SDK's DRSdk: there is no offer-wall server, so setting the user
// (after login, "" after logout) has no effect, and the wall that getOfferWall gives holds no
// offers: a plain text that says so.
package com.yql.dr.sdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class DRSdk {
	public static void initialize(Context context, boolean debug, String userId) {
	}

	/** The wall of offers of the given kind (1: tasks), as a view for the app's screen to hold. */
	public static View getOfferWall(Context context, int type) {
		TextView empty = new TextView(context);
		empty.setText("暂无任务");
		return empty;
	}
}
