/*
 * Serializable holder for one update time, kept as an unparsed string that is null until set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class PostRefreshModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String updateTime;

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
