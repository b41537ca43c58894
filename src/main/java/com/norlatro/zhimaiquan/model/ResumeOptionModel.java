/*
 * Serializable option with an int id, a name and a briefly string, which is ReleaseOptionModel's
 * id-and-name shape plus one extra text field.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class ResumeOptionModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Set independently of name, so it is not derived from it.
	 */
	private String briefly;
	private int id;
	private String name;

	public String getBriefly() {
		return briefly;
	}

	public void setBriefly(String briefly) {
		this.briefly = briefly;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
