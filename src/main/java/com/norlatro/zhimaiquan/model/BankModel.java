/*
 * One bank as a code and a display name, both strings.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class BankModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
