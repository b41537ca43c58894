/*
 * Holds a channel value and a channel name, which start as 1 and "zmq" until the setters replace
 * them.
 */
package com.norlatro.zhimaiquan.util;

public class PartenerModel {
	private long pValue = 1; // 渠道值
	private String pName = "zmq"; // 渠道名称

	public long getpValue() {
		return pValue;
	}

	public void setpValue(long pValue) {
		this.pValue = pValue;
	}

	public String getpName() {
		return pName;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

}
