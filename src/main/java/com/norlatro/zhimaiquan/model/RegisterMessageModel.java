/*
 * Serializable message string paired with an int highlight flag.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class RegisterMessageModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * An int, not a boolean; any value set is kept, and it reads 0 when unset.
	 */
	private int isHighlight;
	private String message;

	public int getIsHighlight() {
		return isHighlight;
	}

	public void setIsHighlight(int isHighlight) {
		this.isHighlight = isHighlight;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
