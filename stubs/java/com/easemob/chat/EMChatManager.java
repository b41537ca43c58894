// Stand-in for the Easemob chat SDK's EMChatManager: a small in-memory chat service. It signs a
// user in and out and keeps each user's conversations. There is no chat server: a test plays it
// by handing an arriving message to receiveMessage, and plays the user tapping its notification
// with clickNotification.
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	/** The error code of a login without user name or password. */
	public static final int ERROR_INVALID_USER = 101;
	/** The error code of a message sent while no user is signed in. */
	public static final int ERROR_NOT_LOGGED_IN = 201;
	private static final int NOTIFICATION_ID = 341;
	private static final EMChatManager instance = new EMChatManager();

	private final EMChatOptions options = new EMChatOptions();
	private final List<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();
	/** For each user that has signed in: their conversations by the user or group id they are with. */
	private final Map<String, Map<String, EMConversation>> conversations =
			new HashMap<String, Map<String, EMConversation>>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	public void addConnectionListener(ConnectionListener listener) {
		connectionListeners.add(listener);
	}

	/** Any non-empty user name and password sign in: there is no server to check them. */
	public void login(String userName, String password, EMCallBack callBack) {
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			callBack.onError(ERROR_INVALID_USER, "user name or password is empty");
			return;
		}
		currentUser = userName;
		for (ConnectionListener listener : new ArrayList<ConnectionListener>(connectionListeners)) {
			listener.onConnected();
		}
		callBack.onSuccess();
	}

	public void logout(EMCallBack callBack) {
		currentUser = null;
		callBack.onSuccess();
	}

	/** null while no user is signed in. */
	String getCurrentUser() {
		return currentUser;
	}

	/** The stand-in keeps no notification count to reset. */
	public void activityResumed() {
	}

	private Map<String, EMConversation> conversations() {
		Map<String, EMConversation> map = conversations.get(currentUser);
		if (map == null) {
			map = new HashMap<String, EMConversation>();
			conversations.put(currentUser, map);
		}
		return map;
	}

	/** The conversation with a user or in a group, empty if nothing was exchanged yet. */
	public EMConversation getConversation(String userName) {
		EMConversation conversation = conversations().get(userName);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations().put(userName, conversation);
		}
		return conversation;
	}

	public boolean deleteConversation(String userName) {
		return conversations().remove(userName) != null;
	}

	/** The signed-in user's message of that id, or null. */
	public EMMessage getMessage(String msgId) {
		for (EMConversation conversation : conversations().values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	/**
	 * The server's side: a message arrives for the signed-in user. It is stored unread in its
	 * conversation (the sender's, or the group's), announced by the ordered new-message broadcast
	 * (extra "msgid") and, when notifications are on, shown as a notification.
	 */
	public void receiveMessage(EMMessage message) {
		if (currentUser == null) {
			throw new IllegalStateException("no user is signed in to receive " + message.getMsgId());
		}
		message.direct = EMMessage.Direct.RECEIVE;
		String with = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo()
				: message.getFrom();
		getConversation(with).receive(message);
		Context context = EMChat.getInstance().getContext();
		Intent intent = new Intent(getNewMessageBroadcastAction());
		intent.putExtra("msgid", message.getMsgId());
		context.sendOrderedBroadcast(intent, null);
		if (options.notificationEnable) {
			notify(context, message);
		}
	}

	private void notify(Context context, EMMessage message) {
		OnMessageNotifyListener texts = options.messageNotifyListener;
		int icon = texts == null ? 0 : texts.onSetSmallIcon(message);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(texts == null ? message.getFrom() : texts.onSetNotificationTitle(message))
				.setContentText(texts == null ? "" : texts.onNewMessageNotify(message))
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * The signed-in user sends a message: it is stored, read, in its conversation (the receiver's,
	 * or the group's). There is no server to hand it on.
	 */
	public void sendMessage(EMMessage message, EMCallBack callBack) {
		if (currentUser == null) {
			callBack.onError(ERROR_NOT_LOGGED_IN, "no user is signed in to send " + message.getMsgId());
			return;
		}
		message.direct = EMMessage.Direct.SEND;
		getConversation(message.getTo()).getAllMessages().add(message);
		callBack.onSuccess();
	}

	/**
	 * The user taps the notification of a message: the screen the click listener names opens.
	 */
	public void clickNotification(EMMessage message) {
		OnNotificationClickListener listener = options.notificationClickListener;
		Intent intent = listener == null ? null : listener.onNotificationClick(message);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			EMChat.getInstance().getContext().startActivity(intent);
		}
	}
}
