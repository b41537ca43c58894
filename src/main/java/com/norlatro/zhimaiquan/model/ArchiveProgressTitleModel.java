/*
 * Wraps a single int titleId with a getter and setter, serializable with serialVersionUID 1.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class ArchiveProgressTitleModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int titleId;

	public int getTitleId() {
		return titleId;
	}

	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}
}
