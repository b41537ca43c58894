/*
 * Serializable record of one job subscription: an email address, plus id and name pairs for
 * province, city, area, position, position type, work nature, salary and scale, and an scId. The
 * ids and names are set separately, so nothing here keeps a name in step with its id; a caller
 * that changes one must change the other.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class SubscribeInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * areaId and scaleId are Integer, so they can be null when no choice was made, while the other
	 * ids are int and read as 0 when unset.
	 */
	private Integer areaId;
	private String areaName;
	private String cityName;
	/**
	 * email is kept as given; no format check happens here.
	 */
	private String email;
	private int positionId;
	private String positionName;
	private String positionTypeName;
	private String provinceName;
	private String salaryName;
	/**
	 * scId is an int and reads as 0 on a new instance.
	 */
	private int scId;
	private Integer scaleId;
	private String scaleName;
	private String workNatureName;
	/**
	 * These four ids sit after the names in field order but pair with cityName, provinceName,
	 * workNatureName and salaryName above.
	 */
	private int cityId;
	private int provinceId;
	private int workNatureId;
	private int salaryId;
	/**
	 * positionTypeId pairs with positionTypeName; like the other int ids it cannot hold null.
	 */
	private int positionTypeId;

	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getPositionId() {
		return positionId;
	}

	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getPositionTypeName() {
		return positionTypeName;
	}

	public void setPositionTypeName(String positionTypeName) {
		this.positionTypeName = positionTypeName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getSalaryName() {
		return salaryName;
	}

	public void setSalaryName(String salaryName) {
		this.salaryName = salaryName;
	}

	public int getScId() {
		return scId;
	}

	public void setScId(int scId) {
		this.scId = scId;
	}

	public Integer getScaleId() {
		return scaleId;
	}

	public void setScaleId(Integer scaleId) {
		this.scaleId = scaleId;
	}

	public String getScaleName() {
		return scaleName;
	}

	public void setScaleName(String scaleName) {
		this.scaleName = scaleName;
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

	public int getWorkNatureId() {
		return workNatureId;
	}

	public void setWorkNatureId(int workNatureId) {
		this.workNatureId = workNatureId;
	}

	public int getSalaryId() {
		return salaryId;
	}

	public void setSalaryId(int salaryId) {
		this.salaryId = salaryId;
	}

	public int getPositionTypeId() {
		return positionTypeId;
	}

	public void setPositionTypeId(int positionTypeId) {
		this.positionTypeId = positionTypeId;
	}
}
