/*
 * Result of binding a bank card: an int flag and a prompt message string to show.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class BindBankCardResponseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int flag;
	private String promptMessage;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getPromptMessage() {
		return promptMessage;
	}

	public void setPromptMessage(String promptMessage) {
		this.promptMessage = promptMessage;
	}
}
