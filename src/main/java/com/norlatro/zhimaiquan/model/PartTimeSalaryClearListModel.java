/*
 * Wraps the part-time settlement method options as ReleaseOptionModel entries, a different element
 * type from the SettlementModel list in PartTimeFilterModel; the list stays null until set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: PartTimeSalaryClearListModel
 * @Description: 兼职结算方式列表
 * 
 */
public class PartTimeSalaryClearListModel implements Serializable {

	private List<ReleaseOptionModel> partTimeSalaryClearList;

	public List<ReleaseOptionModel> getPartTimeSalaryClearList() {
		return partTimeSalaryClearList;
	}

	public void setPartTimeSalaryClearList(
			List<ReleaseOptionModel> partTimeSalaryClearList) {
		this.partTimeSalaryClearList = partTimeSalaryClearList;
	}

}
