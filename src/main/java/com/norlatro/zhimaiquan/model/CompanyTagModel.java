/*
 * Holds a company's tag list, typed as PostBrightModel entries, and returns that same list, or
 * null when unset.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class CompanyTagModel implements Serializable{
	private List<PostBrightModel> companyTagList;

	public List<PostBrightModel> getCompanyTagList() {
		return companyTagList;
	}

	public void setCompanyTagList(List<PostBrightModel> companyTagList) {
		this.companyTagList = companyTagList;
	}
}
