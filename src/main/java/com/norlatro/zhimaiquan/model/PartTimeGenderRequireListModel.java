/*
 * Wraps the list of gender requirement options for part-time posts; the getter returns the stored
 * list itself, and returns null until the setter runs.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: PartTimeGenderRequireListModel
 * @Description: 兼职性别要求列表
 * 
 */
public class PartTimeGenderRequireListModel implements Serializable {

	private List<ReleaseOptionModel> partTimeSexRequireList;

	public List<ReleaseOptionModel> getPartTimeSexRequireList() {
		return partTimeSexRequireList;
	}

	public void setPartTimeSexRequireList(
			List<ReleaseOptionModel> partTimeSexRequireList) {
		this.partTimeSexRequireList = partTimeSexRequireList;
	}

}
