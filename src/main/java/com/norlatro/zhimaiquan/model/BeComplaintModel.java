/*
 * One complaint record: the person concerned with age, gender, education, school, specialty and
 * photo, the job and company with city and position, the bounty, the complaint status and the
 * times of complaint, handling and payment. It is a serializable bean with plain accessors and no
 * checks.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class BeComplaintModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Age, bounty, gender and complainStatus are ints that read 0 when never set, which cannot be
	 * told apart from a real 0.
	 */
	private int age;
	/**
	 * The unit of the bounty is not stated in this class.
	 */
	private int bounty;
	private String cityName;
	private String companyName;
	/**
	 * Its values are not defined here; callers decide what each status number means.
	 */
	private int complainStatus;
	/**
	 * Held as a String and never parsed here, so any date format is whatever was set.
	 */
	private String complaintTime;
	private String educationName;
	private int gender;
	private String handleTime;
	/**
	 * The record's own id, distinct from userId, which names the user the complaint is about.
	 */
	private long id;
	private String jobName;
	private String name;
	private String payTime;
	/**
	 * Only the URL is kept; the image itself is not loaded by this class.
	 */
	private String photoUrl;
	private String positionName;
	private String schoolName;
	private String specialty;
	private long userId;

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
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

	public int getComplainStatus() {
		return complainStatus;
	}

	public void setComplainStatus(int complainStatus) {
		this.complainStatus = complainStatus;
	}

	public String getComplaintTime() {
		return complaintTime;
	}

	public void setComplaintTime(String complaintTime) {
		this.complaintTime = complaintTime;
	}

	public String getEducationName() {
		return educationName;
	}

	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getHandleTime() {
		return handleTime;
	}

	public void setHandleTime(String handleTime) {
		this.handleTime = handleTime;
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

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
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

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
