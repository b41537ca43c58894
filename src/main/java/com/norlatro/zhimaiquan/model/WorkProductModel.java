/*
 * Serializable entry of one work project: a long id, a name, a description, the office duty, start
 * and end times as text, and projectImgs kept as one string.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class WorkProductModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Times are held as text, so nothing here checks that endTime follows startTime.
	 */
	private String endTime;
	private long id;
	private String officeDuty;
	private String projectDescription;
	/**
	 * projectImgs is a single String, not a list, so any split into separate images happens
	 * outside this class.
	 */
	private String projectImgs;
	private String projectName;
	private String startTime;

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

	public String getOfficeDuty() {
		return officeDuty;
	}

	public void setOfficeDuty(String officeDuty) {
		this.officeDuty = officeDuty;
	}

	public String getProjectDescription() {
		return projectDescription;
	}

	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}

	public String getProjectImgs() {
		return projectImgs;
	}

	public void setProjectImgs(String projectImgs) {
		this.projectImgs = projectImgs;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
