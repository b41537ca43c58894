/*
 * Serializable summary of one resume: name, gender, age, photo link, city, current company and
 * position, school and education name, plus counts of education entries and work experiences.
 * Every text field, age included, is held as a String, so nothing here checks or parses it.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class SimpleResumeModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * age is text, not a number; callers that compare or sort ages must parse it themselves and
	 * handle null or non-numeric values.
	 */
	private String age;
	private String cityName;
	private String companyName;
	/**
	 * The two counts are ints, so they read as 0 when never set, which cannot be told apart from a
	 * real count of none.
	 */
	private int educationBgCount;
	private String educationName;
	private String gender;
	private String name;
	private String photoUrl;
	private String positionName;
	private String schoolName;
	private int workExpCount;

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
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

	public int getEducationBgCount() {
		return educationBgCount;
	}

	public void setEducationBgCount(int educationBgCount) {
		this.educationBgCount = educationBgCount;
	}

	public String getEducationName() {
		return educationName;
	}

	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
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

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public int getWorkExpCount() {
		return workExpCount;
	}

	public void setWorkExpCount(int workExpCount) {
		this.workExpCount = workExpCount;
	}
}
