/*
 * Serializable entry of one work experience: company name and long companyIdx, position id and
 * name, salary id and name, start and end times as text, the work content, a leave reason and a
 * long id.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class WorkExperienceModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String companyName;
	/**
	 * endTime and startTime are strings, so any range check or ordering needs them parsed first.
	 */
	private String endTime;
	/**
	 * id is public, so code can read or write it directly as well as through getId and setId; both
	 * paths reach the same field.
	 */
	public long id;
	private String leaveReason;
	private int positionId;
	private String positionName;
	private String salaryName;
	private String startTime;
	private String workContent;
	/**
	 * companyIdx and salaryId pair with companyName and salaryName; ids and names are set
	 * separately.
	 */
	private long companyIdx;
	private int salaryId;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLeaveReason() {
		return leaveReason;
	}

	public void setLeaveReason(String leaveReason) {
		this.leaveReason = leaveReason;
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

	public String getSalaryName() {
		return salaryName;
	}

	public void setSalaryName(String salaryName) {
		this.salaryName = salaryName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getWorkContent() {
		return workContent;
	}

	public void setWorkContent(String workContent) {
		this.workContent = workContent;
	}

	public long getCompanyIdx() {
		return companyIdx;
	}

	public void setCompanyIdx(long companyIdx) {
		this.companyIdx = companyIdx;
	}

	public int getSalaryId() {
		return salaryId;
	}

	public void setSalaryId(int salaryId) {
		this.salaryId = salaryId;
	}
}
