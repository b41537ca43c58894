/*
 * Serializable pair of strings, a datail text and a useTime value, both kept unparsed.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class ProcessMsgModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The field and its accessors keep the spelling datail, so callers must use getDatail and
	 * setDatail.
	 */
	private String datail;
	private String useTime;

	public String getDatail() {
		return datail;
	}

	public void setDatail(String datail) {
		this.datail = datail;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}
}
