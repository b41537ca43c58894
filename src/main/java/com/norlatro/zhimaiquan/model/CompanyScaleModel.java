/*
 * A Serializable bean holding an id and a min and max value, all read and written through plain
 * getters and setters.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class CompanyScaleModel implements Serializable {
	/**
	 * Fixed, so serialized instances stay readable after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int max;
	private int min;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}
}
