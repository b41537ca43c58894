/*
 * Wraps welfare options typed as ReleaseOptionModel; the getter returns the stored list itself,
 * not a copy.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class WelfareListModel implements Serializable {

	private List<ReleaseOptionModel> welfareList;

	public List<ReleaseOptionModel> getWelfareList() {
		return welfareList;
	}

	public void setWelfareList(List<ReleaseOptionModel> welfareList) {
		this.welfareList = welfareList;
	}
}
