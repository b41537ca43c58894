/*
 * Groups four lists of SecondFriendFilterModel entries, by province, company, school and position,
 * plus a boolean flag; the getters and setters store and return the list references directly, with
 * no copying.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class SecondFriendFilterListModel implements Serializable {
	private List<SecondFriendFilterModel> provinceList;
	private List<SecondFriendFilterModel> companyList;
	private List<SecondFriendFilterModel> schoolList;
	private List<SecondFriendFilterModel> positionList;
	private boolean is2Friend;

	public List<SecondFriendFilterModel> getProvinceList() {
		return provinceList;
	}

	public void setProvinceList(List<SecondFriendFilterModel> provinceList) {
		this.provinceList = provinceList;
	}

	public List<SecondFriendFilterModel> getCompanyList() {
		return companyList;
	}

	public void setCompanyList(List<SecondFriendFilterModel> companyList) {
		this.companyList = companyList;
	}

	public List<SecondFriendFilterModel> getSchoolList() {
		return schoolList;
	}

	public void setSchoolList(List<SecondFriendFilterModel> schoolList) {
		this.schoolList = schoolList;
	}

	public List<SecondFriendFilterModel> getPositionList() {
		return positionList;
	}

	public void setPositionList(List<SecondFriendFilterModel> positionList) {
		this.positionList = positionList;
	}

	/**
	 * A primitive boolean that reads false until set, so an unset flag cannot be told apart from
	 * an explicit false.
	 */
	public boolean is2Friend() {
		return is2Friend;
	}

	public void setIs2Friend(boolean is2Friend) {
		this.is2Friend = is2Friend;
	}
}
