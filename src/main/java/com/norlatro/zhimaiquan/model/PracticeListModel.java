/*
 * Serializable titled group holding a list of PracticeModel entries under the field name
 * jobCategoryList.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class PracticeListModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<PracticeModel> jobCategoryList;
	private String title;

	/**
	 * Returns the stored list itself, which is null until set.
	 */
	public List<PracticeModel> getJobCategoryList() {
		return jobCategoryList;
	}

	public void setJobCategoryList(List<PracticeModel> jobCategoryList) {
		this.jobCategoryList = jobCategoryList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
