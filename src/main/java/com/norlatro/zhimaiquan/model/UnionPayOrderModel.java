/*
 * Carries one unionTn string, stored and returned unchanged by its getter and setter.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class UnionPayOrderModel implements Serializable {

	private String unionTn;

	public String getUnionTn() {
		return unionTn;
	}

	public void setUnionTn(String unionTn) {
		this.unionTn = unionTn;
	}

}
