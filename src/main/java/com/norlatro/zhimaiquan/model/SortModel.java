/*
 * Serializable sort option pairing a display name with an orderBy string; both are plain text,
 * stored and returned unchanged.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class SortModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String orderBy;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
}
