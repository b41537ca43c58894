/*
 * Enumerates carriers, each with an integer code; getCarriers leaves out UNKNOWN (0), while getAll
 * returns every constant, UNKNOWN included.
 */
package com.bw.wftapi.core;

/**
 * 运营商，名称即其热点SSID，值为Portal代理编号
 */
public enum Carrier {
	UNKNOWN(0), CMCC(1), ChinaUnicom(2), ChinaNet(3);

	private final int value;

	Carrier(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** 各运营商，不含UNKNOWN */
	public static Carrier[] getCarriers() {
		return new Carrier[] { CMCC, ChinaUnicom, ChinaNet };
	}

	public static Carrier[] getAll() {
		return values();
	}
}
