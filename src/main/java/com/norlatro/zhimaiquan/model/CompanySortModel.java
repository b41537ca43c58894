/*
 * Four sort lists for company screens: industries as SortIndustryModel, and the company, reward
 * and home sorts as SortModel. Each getter returns its stored list itself, so a caller's changes
 * show up in this model. Each list is null until set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class CompanySortModel implements Serializable{
	private List<SortIndustryModel> industrys;

	private List<SortModel> companySorts;
	
	private List<SortModel> rewardSorts;
	
	private List<SortModel> companyHomeSorts;

	public List<SortModel> getCompanySorts() {
		return companySorts;
	}

	public void setCompanySorts(List<SortModel> companySorts) {
		this.companySorts = companySorts;
	}

	public List<SortModel> getRewardSorts() {
		return rewardSorts;
	}

	public void setRewardSorts(List<SortModel> rewardSorts) {
		this.rewardSorts = rewardSorts;
	}

	public List<SortIndustryModel> getIndustrys() {
		return industrys;
	}

	public void setIndustrys(List<SortIndustryModel> industrys) {
		this.industrys = industrys;
	}

	public List<SortModel> getCompanyHomeSorts() {
		return companyHomeSorts;
	}

	public void setCompanyHomeSorts(List<SortModel> companyHomeSorts) {
		this.companyHomeSorts = companyHomeSorts;
	}

	
}
