/*
 * Response bean holding two lists of CompanyDescriptionModel: followed companies and the user's
 * own companies.
 */
package com.norlatro.zhimaiquan.ui.company.model;

import java.util.List;

public class CompanyHomeResponse {
	/**
	 * Either list may be null when absent, so check before iterating.
	 */
	private List<CompanyDescriptionModel> interestCompanys;
	private List<CompanyDescriptionModel> myCompanys;

	public List<CompanyDescriptionModel> getInterestCompanys() {
		return interestCompanys;
	}

	public void setInterestCompanys(List<CompanyDescriptionModel> interestCompanys) {
		this.interestCompanys = interestCompanys;
	}

	public List<CompanyDescriptionModel> getMyCompanys() {
		return myCompanys;
	}

	public void setMyCompanys(List<CompanyDescriptionModel> myCompanys) {
		this.myCompanys = myCompanys;
	}
}
