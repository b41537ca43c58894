/*
 * Serializable row of one posted position: job, city and area names, a reward name, an update time
 * kept as text, an int bounty, view and resume counts, a work nature id, and two long identifiers,
 * id and idx.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class ValidPositionModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String areaName;
	/**
	 * bounty is an int, unlike the Integer bounty of ShareRewardModel, so a missing value reads as
	 * 0 here rather than null.
	 */
	private int bounty;
	private String cityName;
	/**
	 * id and idx are separate longs; nothing here ties one to the other.
	 */
	private long id;
	private long idx;
	private String jobName;
	private int lookPeopleNum;
	private int resumeNum;
	private String rewardName;
	/**
	 * updateTime is a string, so ordering by it compares text unless it is parsed first.
	 */
	private String updateTime;
	private int workNatureId;

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public int getBounty() {
		return bounty;
	}

	public void setBounty(int bounty) {
		this.bounty = bounty;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public int getLookPeopleNum() {
		return lookPeopleNum;
	}

	public void setLookPeopleNum(int lookPeopleNum) {
		this.lookPeopleNum = lookPeopleNum;
	}

	public int getResumeNum() {
		return resumeNum;
	}

	public void setResumeNum(int resumeNum) {
		this.resumeNum = resumeNum;
	}

	public String getRewardName() {
		return rewardName;
	}

	public void setRewardName(String rewardName) {
		this.rewardName = rewardName;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getWorkNatureId() {
		return workNatureId;
	}

	public void setWorkNatureId(int workNatureId) {
		this.workNatureId = workNatureId;
	}
}
