/*
 * Serializable holder for a single total count that reads 0 until set and is never range-checked.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class RewardQueryModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int totalCounts;

	public int getTotalCounts() {
		return totalCounts;
	}

	public void setTotalCounts(int totalCounts) {
		this.totalCounts = totalCounts;
	}
}
