/*
 * Serializable bean carrying a balance, a name, a photo URL, a list of CurriculumModel entries and
 * a total count. Accessors store and return values unchanged.
 */
package com.norlatro.zhimaiquan.ui.train.model;

import java.io.Serializable;
import java.util.List;

public class MyCurriculumModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private double balance;
	private List<CurriculumModel> courseList;
	private String name;
	private String photoUrl;
	/**
	 * Set on its own rather than derived from courseList, so it can differ from that list's size.
	 */
	private int totalCount;

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public List<CurriculumModel> getCourseList() {
		return courseList;
	}

	public void setCourseList(List<CurriculumModel> courseList) {
		this.courseList = courseList;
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

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
