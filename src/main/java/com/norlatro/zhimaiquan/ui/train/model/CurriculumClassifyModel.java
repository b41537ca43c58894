/*
 * Serializable bean pairing a name with a long id; accessors store and return the values as given,
 * and id stays 0 until set.
 */
package com.norlatro.zhimaiquan.ui.train.model;

import java.io.Serializable;

public class CurriculumClassifyModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private long id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
