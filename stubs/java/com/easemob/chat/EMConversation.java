// Stand-in for the Easemob chat SDK's EMConversation: the messages exchanged with one user or in
// one group, in the order they came, and how many of them are unread.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadMsgCount;

	/** An arriving message counts as unread. */
	void receive(EMMessage message) {
		messages.add(message);
		unreadMsgCount++;
	}

	EMMessage getMessage(String msgId) {
		for (EMMessage message : messages) {
			if (message.getMsgId().equals(msgId)) {
				return message;
			}
		}
		return null;
	}

	public int getMsgCount() {
		return messages.size();
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	/** The user has seen the conversation's messages. */
	public void resetUnreadMsgCount() {
		unreadMsgCount = 0;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	/** null while the conversation is empty. */
	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}
}
