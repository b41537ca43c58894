// Stand-in for the Umeng push SDK's PushAgent: keeps the handlers the app sets. There is no push
// server: a test plays it by handing a push to receive, and plays the user tapping a push's
// notification with clickNotification.
package com.umeng.message;

import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
	private static PushAgent instance;
	private final Context context;
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
	private String registrationId = "";
	private int notificationCount;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void setDebugMode(boolean debug) {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}

	/** Nothing is reported: there is no push server. */
	public void onAppStart() {
	}

	/** Registers this device for pushes: from now on it has a registration id. */
	public void enable() {
		if (registrationId.isEmpty()) {
			registrationId = UUID.randomUUID().toString();
		}
	}

	/** "" until enable() is called. */
	public String getRegistrationId() {
		return registrationId;
	}

	/**
	 * The server's side: a push arrives. A custom message (no title) goes to the message handler's
	 * dealWithCustomMessage; a notification is built by its getNotification and shown.
	 */
	public void receive(UMessage msg) {
		if (msg.title == null) {
			messageHandler.dealWithCustomMessage(context, msg);
		} else {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
					.notify(++notificationCount, messageHandler.getNotification(context, msg));
		}
	}

	/** The user taps the notification of a push: it goes to the click handler. */
	public void clickNotification(UMessage msg) {
		notificationClickHandler.dealWithCustomAction(context, msg);
	}
}
