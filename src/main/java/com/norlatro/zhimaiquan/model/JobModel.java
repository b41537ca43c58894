/*
 * Serializable job record whose int id and name are public fields, read and written directly with
 * no accessors.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class JobModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public String name;
}
