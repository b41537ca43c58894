/*
 * Serializable holder of an int id with max and min bounds kept as strings, so any parsing into
 * numbers is left to whoever reads them.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class SalaryModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String max;
	private String min;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}
}
