/*
 * Wraps the health certificate requirement options for part-time posts as a list of
 * ReleaseOptionModel, held by reference, null until set, with no checks on the list passed in.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: PartTimeHealthRequireListModel
 * @Description: 兼职健康证要求列表
 * 
 */
public class PartTimeHealthRequireListModel implements Serializable {

	private List<ReleaseOptionModel> partTimeHealthRequireList;

	public List<ReleaseOptionModel> getPartTimeHealthRequireList() {
		return partTimeHealthRequireList;
	}

	public void setPartTimeHealthRequireList(
			List<ReleaseOptionModel> partTimeHealthRequireList) {
		this.partTimeHealthRequireList = partTimeHealthRequireList;
	}

}
