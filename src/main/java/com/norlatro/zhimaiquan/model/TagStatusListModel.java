/*
 * Holds indexTagStatusList of TagStatusModel entries; the setter keeps the given reference and the
 * getter returns it, null until set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class TagStatusListModel implements Serializable {

	private List<TagStatusModel> indexTagStatusList;

	public List<TagStatusModel> getIndexTagStatusList() {
		return indexTagStatusList;
	}

	public void setIndexTagStatusList(List<TagStatusModel> indexTagStatusList) {
		this.indexTagStatusList = indexTagStatusList;
	}
}
