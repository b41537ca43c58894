/*
 * Serializable page of MessageListItemModel entries plus a total count.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class MessageListModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<MessageListItemModel> messageBoxList;
	/**
	 * Stored apart from the list, so it can differ from the list's size; nothing here keeps the
	 * two in step.
	 */
	private int totalCounts;

	public List<MessageListItemModel> getMessageBoxList() {
		return messageBoxList;
	}

	public void setMessageBoxList(List<MessageListItemModel> messageBoxList) {
		this.messageBoxList = messageBoxList;
	}

	public int getTotalCounts() {
		return totalCounts;
	}

	public void setTotalCounts(int totalCounts) {
		this.totalCounts = totalCounts;
	}
}
