/*
 * Serializable wrapper around a list of subscribe options; the getter returns the stored list
 * itself, so edits made through it change this model.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class SubscribeOptionListModel implements Serializable {

	private List<SubscribeOptionModel> optionList;

	public List<SubscribeOptionModel> getOptionList() {
		return optionList;
	}

	public void setOptionList(List<SubscribeOptionModel> optionList) {
		this.optionList = optionList;
	}
}
