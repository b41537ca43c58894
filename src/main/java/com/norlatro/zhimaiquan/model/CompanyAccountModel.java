/*
 * Wraps one CompanyShortInfoModel in companyUserAccountDto, storing and returning the same
 * reference.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class CompanyAccountModel implements Serializable {

	private CompanyShortInfoModel companyUserAccountDto;

	public CompanyShortInfoModel getCompanyUserAccountDto() {
		return companyUserAccountDto;
	}

	public void setCompanyUserAccountDto(
			CompanyShortInfoModel companyUserAccountDto) {
		this.companyUserAccountDto = companyUserAccountDto;
	}

}
