// Stand-in for the Umeng push SDK's UmengMessageHandler: what the app does with an arriving push.
// By default a custom message is dropped and a notification shows the push's title and text.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public Notification getNotification(Context context, UMessage msg) {
		return new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(msg.title)
				.setContentText(msg.text)
				.setAutoCancel(true)
				.build();
	}
}
