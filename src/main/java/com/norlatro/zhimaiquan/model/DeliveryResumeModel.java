/*
 * Serializable flat record of 21 fields. It covers personal data (name, age, gender, photoUrl),
 * education (educationName, schoolName, specialty), jobName, positionName, companyName, cityName,
 * and several int codes and scores. Every getter returns its field unchanged and every setter
 * overwrites it without checks, so values such as age, gender or status are whatever the caller
 * supplied.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class DeliveryResumeModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int age;
	/**
	 * The accessors spell this field with a capital B, getBReadStatus and setBReadStatus, while
	 * the field itself starts with a lowercase b.
	 */
	private int bReadStatus;
	/**
	 * bounty is an int, so fractions cannot be stored and an unset bounty reads as 0.
	 */
	private int bounty;
	private String cityName;
	private String companyName;
	private String createTime;
	private String educationName;
	/**
	 * filterStatus, status and bReadStatus are three separate int codes; none is derived from
	 * another, and each is 0 until set.
	 */
	private int filterStatus;
	private int gender;
	/**
	 * id and userId are distinct long primitives, so setting one leaves the other at whatever it
	 * held, which is 0 by default.
	 */
	private long id;
	private String jobName;
	private String name;
	private String photoUrl;
	private String positionName;
	/**
	 * resumeScore has no range check here, so negative or very large scores pass through
	 * unchanged.
	 */
	private int resumeScore;
	private String schoolName;
	private String specialty;
	private int status;
	private long userId;
	/**
	 * verifyCode is stored as a plain string and is not checked or transformed here.
	 */
	private String verifyCode;
	/**
	 * workNatureId is an int code with no matching name string in this record, unlike
	 * IntentionPostModel, which holds both workNatureId and workNatureName.
	 */
	private int workNatureId;

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getBReadStatus() {
		return bReadStatus;
	}

	public void setBReadStatus(int bReadStatus) {
		this.bReadStatus = bReadStatus;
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

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getEducationName() {
		return educationName;
	}

	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}

	public int getFilterStatus() {
		return filterStatus;
	}

	public void setFilterStatus(int filterStatus) {
		this.filterStatus = filterStatus;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public int getResumeScore() {
		return resumeScore;
	}

	public void setResumeScore(int resumeScore) {
		this.resumeScore = resumeScore;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getSpecialty() {
		return specialty;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public int getWorkNatureId() {
		return workNatureId;
	}

	public void setWorkNatureId(int workNatureId) {
		this.workNatureId = workNatureId;
	}
}
