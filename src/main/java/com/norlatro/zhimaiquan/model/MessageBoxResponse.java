/*
 * Serializable wrapper around one list of NotificationMessage objects.
 */
package com.norlatro.zhimaiquan.model;

import com.norlatro.zhimaiquan.message.model.NotificationMessage;
import java.io.Serializable;
import java.util.List;

public class MessageBoxResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<NotificationMessage> messageList;

	/**
	 * Returns the stored list itself, not a copy, so a caller's changes show up in this object; it
	 * is null until set.
	 */
	public List<NotificationMessage> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<NotificationMessage> messageList) {
		this.messageList = messageList;
	}
}
