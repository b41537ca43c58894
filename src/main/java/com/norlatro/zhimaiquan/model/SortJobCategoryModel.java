/*
 * Serializable job category inside the job tree: a name, an Integer idJ that may be null, and the
 * SortJobModel list under it, stored as given.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class SortJobCategoryModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private Integer idJ;
	private List<SortJobModel> jobList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getIdJ() {
		return idJ;
	}

	public void setIdJ(Integer idJ) {
		this.idJ = idJ;
	}

	public List<SortJobModel> getJobList() {
		return jobList;
	}

	public void setJobList(List<SortJobModel> jobList) {
		this.jobList = jobList;
	}
}
