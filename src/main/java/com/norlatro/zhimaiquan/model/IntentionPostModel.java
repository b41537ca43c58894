/*
 * Serializable record of five id/name pairs (provinceId/provinceName, cityId/cityName,
 * expectSalaryId/expectSalaryName, expectWorkId/expectWorkName, workNatureId/workNatureName) plus
 * a description string. Nothing links an id to its name, so a caller that updates one must update
 * the other. For example, expectWorkId keeps its old value if only setExpectWorkName runs.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class IntentionPostModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cityName;
	private String description;
	private String expectSalaryName;
	private int expectWorkId;
	private String expectWorkName;
	private String provinceName;
	private String workNatureName;
	/**
	 * The int ids default to 0, and through this class that cannot be told apart from an explicit
	 * id of 0.
	 */
	private int cityId;
	private int provinceId;
	/**
	 * Salary is held only as an int id and a name string, so no numeric range or currency handling
	 * happens here.
	 */
	private int expectSalaryId;
	private int workNatureId;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExpectSalaryName() {
		return expectSalaryName;
	}

	public void setExpectSalaryName(String expectSalaryName) {
		this.expectSalaryName = expectSalaryName;
	}

	public int getExpectWorkId() {
		return expectWorkId;
	}

	public void setExpectWorkId(int expectWorkId) {
		this.expectWorkId = expectWorkId;
	}

	public String getExpectWorkName() {
		return expectWorkName;
	}

	public void setExpectWorkName(String expectWorkName) {
		this.expectWorkName = expectWorkName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getWorkNatureName() {
		return workNatureName;
	}

	public void setWorkNatureName(String workNatureName) {
		this.workNatureName = workNatureName;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public int getExpectSalaryId() {
		return expectSalaryId;
	}

	public void setExpectSalaryId(int expectSalaryId) {
		this.expectSalaryId = expectSalaryId;
	}

	public int getWorkNatureId() {
		return workNatureId;
	}

	public void setWorkNatureId(int workNatureId) {
		this.workNatureId = workNatureId;
	}
}
