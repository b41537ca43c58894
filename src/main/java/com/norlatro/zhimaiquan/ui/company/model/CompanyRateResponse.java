/*
 * Carries one boolean flag, which defaults to false, through a getter and setter; it is
 * Serializable with version id 1.
 */
package com.norlatro.zhimaiquan.ui.company.model;

import java.io.Serializable;

public class CompanyRateResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean flag;

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
