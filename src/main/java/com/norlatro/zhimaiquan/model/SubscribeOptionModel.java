/*
 * Serializable option pairing an int optionId, 0 until set, with an optionName string, both stored
 * and returned unchanged.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class SubscribeOptionModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int optionId;
	private String optionName;

	public int getOptionId() {
		return optionId;
	}

	public void setOptionId(int optionId) {
		this.optionId = optionId;
	}

	public String getOptionName() {
		return optionName;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}
}
