/*
 * Serializable record holding an int education code with its educationName, a schoolId and
 * schoolName, a specialtyId and specialtyName, start and end times as strings, an expHonor string
 * and a Long id. The id/name pairs are set independently, so changing schoolId does not update
 * schoolName.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class EducationModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int education;
	private String educationName;
	/**
	 * startTime and endTime are strings, so this class does no date parsing and no check that one
	 * comes before the other.
	 */
	private String endTime;
	private String expHonor;
	/**
	 * id is public and boxed, so code can read or assign it directly without the accessors, and it
	 * may be null; unboxing a null id throws NullPointerException.
	 */
	public Long id;
	private int schoolId;
	private String schoolName;
	private int specialtyId;
	private String specialtyName;
	private String startTime;

	public int getEducation() {
		return education;
	}

	public void setEducation(int education) {
		this.education = education;
	}

	public String getEducationName() {
		return educationName;
	}

	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getExpHonor() {
		return expHonor;
	}

	public void setExpHonor(String expHonor) {
		this.expHonor = expHonor;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public int getSpecialtyId() {
		return specialtyId;
	}

	public void setSpecialtyId(int specialtyId) {
		this.specialtyId = specialtyId;
	}

	public String getSpecialtyName() {
		return specialtyName;
	}

	public void setSpecialtyName(String specialtyName) {
		this.specialtyName = specialtyName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
