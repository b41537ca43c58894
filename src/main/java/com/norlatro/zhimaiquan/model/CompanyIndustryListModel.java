/*
 * Holds the list of CompanyIndustryModel entries; getIndustryList returns the stored list itself,
 * or null if none was set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class CompanyIndustryListModel implements Serializable{
	private List<CompanyIndustryModel> industryList;

	public List<CompanyIndustryModel> getIndustryList() {
		return industryList;
	}

	public void setIndustryList(List<CompanyIndustryModel> industryList) {
		this.industryList = industryList;
	}
}
