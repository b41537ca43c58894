/*
 * Pairs a boxed Integer idJ with a name string; both are null until their setters are called.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class SortJobModel implements Serializable {

	private Integer idJ;

	private String name;

	public Integer getIdJ() {
		return idJ;
	}

	public void setIdJ(Integer idJ) {
		this.idJ = idJ;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
