/*
 * Holds the list of CompanyScaleModel entries, returning the same list reference that was set, or
 * null before any set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class CompanyScaleListModel implements Serializable{
	private List<CompanyScaleModel> scaleList;

	public List<CompanyScaleModel> getScaleList() {
		return scaleList;
	}

	public void setScaleList(List<CompanyScaleModel> scaleList) {
		this.scaleList = scaleList;
	}
}
