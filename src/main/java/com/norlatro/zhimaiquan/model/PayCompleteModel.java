/*
 * Serializable flat record of a person's profile and job fields, two long ids and a nested
 * PayDetailModel. Every field has a plain getter and setter with no validation or derivation, so
 * each value reads back exactly as it was set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class PayCompleteModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stored directly, not computed from any date field here.
	 */
	private int age;
	private String cityName;
	private String companyName;
	/**
	 * This, gender and isMail are int codes kept as given; each defaults to 0, so 0 cannot be told
	 * apart from a never-set value.
	 */
	private int complainStatus;
	private String educationName;
	/**
	 * Kept as a raw string; no date parsing or format check happens here.
	 */
	private String entryTime;
	private int gender;
	/**
	 * Both id and userId are primitive long values that read 0 until set, never null.
	 */
	private long id;
	private int isMail;
	private String jobName;
	private String name;
	/**
	 * A nested object that is null until set; when it is non-null, serializing this model also
	 * serializes it, which requires PayDetailModel to be Serializable.
	 */
	private PayDetailModel payDetailDto;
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

	public String getEducationName() {
		return educationName;
	}

	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}

	public String getEntryTime() {
		return entryTime;
	}

	public void setEntryTime(String entryTime) {
		this.entryTime = entryTime;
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

	public int getIsMail() {
		return isMail;
	}

	public void setIsMail(int isMail) {
		this.isMail = isMail;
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

	/**
	 * Returns the same nested instance that is held here, so edits made through it change this
	 * model.
	 */
	public PayDetailModel getPayDetailDto() {
		return payDetailDto;
	}

	public void setPayDetailDto(PayDetailModel payDetailDto) {
		this.payDetailDto = payDetailDto;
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
