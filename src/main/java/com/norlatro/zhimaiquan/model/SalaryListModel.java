/*
 * Wraps salary choices, typed as ResumeOptionModel, in a bean whose getter returns the stored list
 * itself.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class SalaryListModel implements Serializable {

	private List<ResumeOptionModel> salaryList;

	public List<ResumeOptionModel> getSalaryList() {
		return salaryList;
	}

	public void setSalaryList(List<ResumeOptionModel> salaryList) {
		this.salaryList = salaryList;
	}

}
