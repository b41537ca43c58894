/*
 * Serializable summary of one chat conversation. It holds display data, ids, an unread count and
 * the conversation's EMMessage list from the Easemob chat SDK, all exposed through plain getters
 * and setters.
 */
package com.norlatro.zhimaiquan.model;

import com.easemob.chat.EMMessage;

import java.io.Serializable;
import java.util.List;

public class MessageModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int chatType;
	private String headUrl;
	private int msgType;
	private String name;
	/**
	 * A boxed Long, so it may be null; unboxing a null value into a long throws
	 * NullPointerException.
	 */
	private Long ringId;
	/**
	 * A String, while ringId and ownerId are boxed Long values.
	 */
	private String userId;
	private Long ownerId;
	/**
	 * Set on its own and not computed from the messages list, so the two can disagree.
	 */
	private int unreadMsgCount;
	/** The conversation's messages, oldest first. */
	private List<EMMessage> messages;

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getRingId() {
		return ringId;
	}

	public void setRingId(Long ringId) {
		this.ringId = ringId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(Long ownerId) {
		this.ownerId = ownerId;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	/**
	 * Returns the stored list itself, so a caller that edits it also changes this model's
	 * messages.
	 */
	public List<EMMessage> getMessages() {
		return messages;
	}

	/**
	 * Serializing this model also serializes the list and each element in it; that fails with
	 * NotSerializableException if any element's class is not Serializable.
	 */
	public void setMessages(List<EMMessage> messages) {
		this.messages = messages;
	}
}
