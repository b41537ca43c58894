/*
 * Wraps the part-time time type options as a list of ReleaseOptionModel; the getter returns
 * exactly what the setter stored, or null if nothing was stored.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: PartTimeTimeTypeListModel
 * @Description: 兼职时间类型列表
 * 
 */
public class PartTimeTimeTypeListModel implements Serializable {

	private List<ReleaseOptionModel> partTimeTimeTypeList;

	public List<ReleaseOptionModel> getPartTimeTimeTypeList() {
		return partTimeTimeTypeList;
	}

	public void setPartTimeTimeTypeList(
			List<ReleaseOptionModel> partTimeTimeTypeList) {
		this.partTimeTimeTypeList = partTimeTimeTypeList;
	}

}
