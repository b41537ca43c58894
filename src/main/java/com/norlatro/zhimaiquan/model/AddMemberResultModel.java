/*
 * Carries one int flag as the result of adding a member; its values are not interpreted here.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class AddMemberResultModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int flag;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
