/*
 * Wraps the height requirement options as a list of ReleaseOptionModel; the setter stores the list
 * as given and the getter returns it, or null if it was never set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: PartTimeHeightRequireListModel
 * @Description: 身高要求列表
 * 
 */
public class PartTimeHeightRequireListModel implements Serializable {

	private List<ReleaseOptionModel> partTimeHeightRequireList;

	public List<ReleaseOptionModel> getPartTimeHeightRequireList() {
		return partTimeHeightRequireList;
	}

	public void setPartTimeHeightRequireList(
			List<ReleaseOptionModel> partTimeHeightRequireList) {
		this.partTimeHeightRequireList = partTimeHeightRequireList;
	}

}
