/*
 * Wraps the salary range options for the publish page as a list of SalaryModel, returned as stored
 * and null until set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
* @ClassName: PostSalaryListModel 
* @Description: 发布页面---薪资列表
 */
public class PostSalaryListModel implements Serializable {
	
	private List<SalaryModel> salaryRangeList;

	public List<SalaryModel> getSalaryRangeList() {
		return salaryRangeList;
	}

	public void setSalaryRangeList(List<SalaryModel> salaryRangeList) {
		this.salaryRangeList = salaryRangeList;
	}

}
