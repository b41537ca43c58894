/*
 * A title entry with an id, a note and two int status fields, isFinish and isGain, held as plain
 * bean properties.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class ArchiveTitleModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * isFinish and isGain are ints, not booleans; this class gives no meaning to their values.
	 */
	private int isFinish;
	private int isGain;
	private int titleId;
	private String titleNote;

	public int getIsFinish() {
		return isFinish;
	}

	public void setIsFinish(int isFinish) {
		this.isFinish = isFinish;
	}

	public int getIsGain() {
		return isGain;
	}

	public void setIsGain(int isGain) {
		this.isGain = isGain;
	}

	public int getTitleId() {
		return titleId;
	}

	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}

	public String getTitleNote() {
		return titleNote;
	}

	public void setTitleNote(String titleNote) {
		this.titleNote = titleNote;
	}
}
