/*
 * Serializable row with an int icon resource id, a title and two boolean flags, complete and
 * showRight.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class ResumeRemindModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds an int id that reads 0 when never set.
	 */
	private int icoResId;
	private String title;
	/**
	 * Both booleans default to false, and each is set on its own; neither one is derived from the
	 * other.
	 */
	private boolean complete;
	private boolean showRight;

	public int getIcoResId() {
		return icoResId;
	}

	public void setIcoResId(int icoResId) {
		this.icoResId = icoResId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public boolean isShowRight() {
		return showRight;
	}

	public void setShowRight(boolean showRight) {
		this.showRight = showRight;
	}
}
