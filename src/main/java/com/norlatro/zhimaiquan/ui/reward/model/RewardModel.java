/*
 * One post shown by RewardAdapter and PartTimeRewardAdapter, held as a Serializable bean. Every
 * accessor stores or returns its field unchanged; nothing is checked or derived.
 */
package com.norlatro.zhimaiquan.ui.reward.model;

import java.io.Serializable;

public class RewardModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String areaName;
	/**
	 * Boxed, so it is null when the value is absent, unlike the primitive fields.
	 */
	private Integer bounty;
	private String companyName;
	private long idx;
	private String jobName;
	/**
	 * Primitive int: 0 both when unset and when the value is zero.
	 */
	private int partTimeSalary;
	private String partTimeSalaryTypeName;
	private String photoUrl;
	private Integer readStatus;
	private String require;
	/**
	 * Resolves to the SalaryModel in this same package, the subclass of
	 * com.norlatro.zhimaiquan.model.SalaryModel, not the base class that PartTimeFilterActivity
	 * imports.
	 */
	private SalaryModel shortRangeDictionaryDto;
	private String workAddress;
	/**
	 * Primitive int, so it defaults to 0.
	 */
	private int workNatureId;
	private String workTime;

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	/**
	 * Can return null. Unboxing it into an int then throws NullPointerException.
	 */
	public Integer getBounty() {
		return bounty;
	}

	public void setBounty(Integer bounty) {
		this.bounty = bounty;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public long getIdx() {
		return idx;
	}

	public void setIdx(long idx) {
		this.idx = idx;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public int getPartTimeSalary() {
		return partTimeSalary;
	}

	public void setPartTimeSalary(int partTimeSalary) {
		this.partTimeSalary = partTimeSalary;
	}

	public String getPartTimeSalaryTypeName() {
		return partTimeSalaryTypeName;
	}

	public void setPartTimeSalaryTypeName(String partTimeSalaryTypeName) {
		this.partTimeSalaryTypeName = partTimeSalaryTypeName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	/**
	 * Boxed like bounty, so callers check for null before comparing it as a number.
	 */
	public Integer getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(Integer readStatus) {
		this.readStatus = readStatus;
	}

	public String getRequire() {
		return require;
	}

	public void setRequire(String require) {
		this.require = require;
	}

	public SalaryModel getShortRangeDictionaryDto() {
		return shortRangeDictionaryDto;
	}

	public void setShortRangeDictionaryDto(SalaryModel shortRangeDictionaryDto) {
		this.shortRangeDictionaryDto = shortRangeDictionaryDto;
	}

	public String getWorkAddress() {
		return workAddress;
	}

	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}

	public int getWorkNatureId() {
		return workNatureId;
	}

	public void setWorkNatureId(int workNatureId) {
		this.workNatureId = workNatureId;
	}

	public String getWorkTime() {
		return workTime;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}
}
