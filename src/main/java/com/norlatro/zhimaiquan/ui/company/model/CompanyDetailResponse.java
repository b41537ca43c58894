/*
 * Response bean grouping a company's detail with its photo list and two reward pages. The regular
 * rewards and the part-time rewards both use the same CompanyRewardModel shape.
 */
package com.norlatro.zhimaiquan.ui.company.model;

import java.util.List;

public class CompanyDetailResponse {
	private CompanyDetailModel company;
	/**
	 * Photos are plain strings; any of the four fields can be null when absent.
	 */
	private List<String> companyPhotoList;
	private CompanyRewardModel companyRewards;
	/**
	 * Same shape as companyRewards, with a count and rows, kept separately for part-time rewards.
	 */
	private CompanyRewardModel partTimeCompanyRewards;

	public CompanyDetailModel getCompany() {
		return company;
	}

	public void setCompany(CompanyDetailModel company) {
		this.company = company;
	}

	public CompanyRewardModel getCompanyRewards() {
		return companyRewards;
	}

	public void setCompanyRewards(CompanyRewardModel companyRewards) {
		this.companyRewards = companyRewards;
	}

	public List<String> getCompanyPhotoList() {
		return companyPhotoList;
	}

	public void setCompanyPhotoList(List<String> companyPhotoList) {
		this.companyPhotoList = companyPhotoList;
	}

	public CompanyRewardModel getPartTimeCompanyRewards() {
		return partTimeCompanyRewards;
	}

	public void setPartTimeCompanyRewards(CompanyRewardModel partTimeCompanyRewards) {
		this.partTimeCompanyRewards = partTimeCompanyRewards;
	}
}
