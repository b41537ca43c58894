// Stand-in for the Umeng push SDK's UmengNotificationClickHandler: what the app does when the user
// taps a push's notification. By default nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
