/*
 * Wraps a single list of MessageBoxListModel entries; the list starts null and the getter returns
 * the stored reference itself.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class MessageBoxModel implements Serializable {

	private List<MessageBoxListModel> messageBoxTypeList;

	public List<MessageBoxListModel> getMessageBoxTypeList() {
		return messageBoxTypeList;
	}

	public void setMessageBoxTypeList(List<MessageBoxListModel> messageBoxTypeList) {
		this.messageBoxTypeList = messageBoxTypeList;
	}
	
	
}
