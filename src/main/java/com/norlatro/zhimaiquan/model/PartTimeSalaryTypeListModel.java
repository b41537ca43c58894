/*
 * Wraps the part-time pay type options as a list of ReleaseOptionModel, stored by reference
 * through a plain getter and setter and null until assigned.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: PartTimeSalaryTypeListModel
 * @Description: 兼职酬劳类型列表
 * 
 */
public class PartTimeSalaryTypeListModel implements Serializable {

	private List<ReleaseOptionModel> partTimeSalaryTypeList;

	public List<ReleaseOptionModel> getPartTimeSalaryTypeList() {
		return partTimeSalaryTypeList;
	}

	public void setPartTimeSalaryTypeList(
			List<ReleaseOptionModel> partTimeSalaryTypeList) {
		this.partTimeSalaryTypeList = partTimeSalaryTypeList;
	}

}
