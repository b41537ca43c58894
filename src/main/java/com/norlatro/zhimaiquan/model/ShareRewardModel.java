/*
 * Serializable bundle of one shareable job posting's fields: company, job, education, experience
 * and work-nature names, the recommend title, text and friend link, an idx, a status and a bounty.
 * It does no work of its own; each getter returns what the matching setter last stored.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class ShareRewardModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Integer, not int, so a missing bounty stays null; unboxing it into an int throws
	 * NullPointerException.
	 */
	private Integer bounty;
	private String companyName;
	private String educationName;
	private String experienceName;
	/**
	 * idx is a long and reads as 0 when never set.
	 */
	private long idx;
	private String jobName;
	private String recommendContent;
	private String recommendFriendUrl;
	private String recommendTitle;
	/**
	 * This is the SalaryModel of the ui.reward.model package, named in full because a plain
	 * SalaryModel here would mean this package's own class.
	 */
	private com.norlatro.zhimaiquan.ui.reward.model.SalaryModel shortRangeDictionaryDto;
	/**
	 * status is an int, so an unset status reads as 0.
	 */
	private int status;
	private String workNatureName;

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

	public String getEducationName() {
		return educationName;
	}

	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}

	public String getExperienceName() {
		return experienceName;
	}

	public void setExperienceName(String experienceName) {
		this.experienceName = experienceName;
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

	public String getRecommendContent() {
		return recommendContent;
	}

	public void setRecommendContent(String recommendContent) {
		this.recommendContent = recommendContent;
	}

	public String getRecommendFriendUrl() {
		return recommendFriendUrl;
	}

	public void setRecommendFriendUrl(String recommendFriendUrl) {
		this.recommendFriendUrl = recommendFriendUrl;
	}

	public String getRecommendTitle() {
		return recommendTitle;
	}

	public void setRecommendTitle(String recommendTitle) {
		this.recommendTitle = recommendTitle;
	}

	public com.norlatro.zhimaiquan.ui.reward.model.SalaryModel getShortRangeDictionaryDto() {
		return shortRangeDictionaryDto;
	}

	public void setShortRangeDictionaryDto(com.norlatro.zhimaiquan.ui.reward.model.SalaryModel shortRangeDictionaryDto) {
		this.shortRangeDictionaryDto = shortRangeDictionaryDto;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getWorkNatureName() {
		return workNatureName;
	}

	public void setWorkNatureName(String workNatureName) {
		this.workNatureName = workNatureName;
	}
}
