// Stand-in for the Easemob chat SDK's EMMessage: one chat message with its sender, receiver, body
// and extra attributes. The server side of the stand-in (a test) builds it and hands it to
// EMChatManager.receiveMessage.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	/** RECEIVE once the message has arrived. */
	public Direct direct = Direct.SEND;

	private final String msgId = UUID.randomUUID().toString();
	private final long msgTime = System.currentTimeMillis();
	private final Type type;
	private final ChatType chatType;
	private final String from;
	private final String to;
	private final MessageBody body;
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	/** to is the receiving user, or the group's id for a group message. */
	public EMMessage(Type type, ChatType chatType, String from, String to, MessageBody body) {
		this.type = type;
		this.chatType = chatType;
		this.from = from;
		this.to = to;
		this.body = body;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public void setAttribute(String name, int value) {
		attributes.put(name, value);
	}

	public void setAttribute(String name, boolean value) {
		attributes.put(name, value);
	}

	public int getIntAttribute(String name) throws EaseMobException {
		Object value = attributes.get(name);
		if (!(value instanceof Integer)) {
			throw new EaseMobException("no int attribute " + name);
		}
		return (Integer) value;
	}

	public String getStringAttribute(String name) throws EaseMobException {
		Object value = attributes.get(name);
		if (!(value instanceof String)) {
			throw new EaseMobException("no string attribute " + name);
		}
		return (String) value;
	}

	public String getStringAttribute(String name, String defaultValue) {
		Object value = attributes.get(name);
		return value instanceof String ? (String) value : defaultValue;
	}

	public boolean getBooleanAttribute(String name, boolean defaultValue) {
		Object value = attributes.get(name);
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public MessageBody getBody() {
		return body;
	}
}
