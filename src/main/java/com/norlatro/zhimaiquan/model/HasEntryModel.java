/*
 * Serializable flat record of 18 fields. It shares most of the personal, education and job fields
 * of DeliveryResumeModel but lacks its createTime, status codes, verifyCode and workNatureId, and
 * it adds days, entryTime and payTime. Every accessor stores or returns its field unchanged, with
 * no validation.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class HasEntryModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int age;
	/**
	 * bounty is an int, so an unset value reads as 0 and fractions cannot be stored.
	 */
	private int bounty;
	private String cityName;
	private String companyName;
	/**
	 * days is a plain int stored as given and not computed from entryTime or payTime here, so the
	 * three can disagree if they are set separately.
	 */
	private int days;
	private String educationName;
	/**
	 * entryTime and payTime are strings, so this class does no date parsing, ordering or time zone
	 * handling.
	 */
	private String entryTime;
	private int gender;
	/**
	 * id and userId are distinct long primitives, each 0 until set.
	 */
	private long id;
	private String jobName;
	private String name;
	private String payTime;
	private String photoUrl;
	private String positionName;
	/**
	 * resumeScore has no range check, so any int passes through setResumeScore unchanged.
	 */
	private int resumeScore;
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

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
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

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
