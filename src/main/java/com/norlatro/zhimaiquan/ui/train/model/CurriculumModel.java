/*
 * Serializable bean for one course entry: id, cover image URL, title, teacher name, score, student
 * count, a nowStudy string, an isCharge int and a unit price. Each setter stores its argument as
 * given and each getter returns it. Nothing checks ranges or keeps the fields consistent with one
 * another.
 */
package com.norlatro.zhimaiquan.ui.train.model;

import java.io.Serializable;

public class CurriculumModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private long courseId;
	private String coverImgUrl;
	/**
	 * A raw int; this bean gives its values no meaning and leaves it at 0 until set.
	 */
	private int isCharge;
	private String nowStudy;
	private float score;
	private int studentCount;
	private String teacherName;
	private String title;
	/**
	 * A double that stays 0.0 until set; the bean does no rounding or currency handling.
	 */
	private double unitPrice;

	public long getCourseId() {
		return courseId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public String getCoverImgUrl() {
		return coverImgUrl;
	}

	public void setCoverImgUrl(String coverImgUrl) {
		this.coverImgUrl = coverImgUrl;
	}

	public int getIsCharge() {
		return isCharge;
	}

	public void setIsCharge(int isCharge) {
		this.isCharge = isCharge;
	}

	public String getNowStudy() {
		return nowStudy;
	}

	public void setNowStudy(String nowStudy) {
		this.nowStudy = nowStudy;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public int getStudentCount() {
		return studentCount;
	}

	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}
}
