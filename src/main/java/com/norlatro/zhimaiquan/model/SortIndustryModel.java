/*
 * Serializable node of a job tree: an industry with an Integer idI, a name, a layer number, a list
 * of SortJobCategoryModel entries that each hold their own SortJobModel list, and a direct
 * SortJobModel list.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class SortIndustryModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer idI;
	/**
	 * Both lists are stored as given and stay null until set, so readers must check before
	 * iterating.
	 */
	private List<SortJobCategoryModel> jobCategoryDtoList;
	private List<SortJobModel> jobList;
	private int layer;
	private String name;

	public Integer getIdI() {
		return idI;
	}

	public void setIdI(Integer idI) {
		this.idI = idI;
	}

	public List<SortJobCategoryModel> getJobCategoryDtoList() {
		return jobCategoryDtoList;
	}

	public void setJobCategoryDtoList(List<SortJobCategoryModel> jobCategoryDtoList) {
		this.jobCategoryDtoList = jobCategoryDtoList;
	}

	public List<SortJobModel> getJobList() {
		return jobList;
	}

	public void setJobList(List<SortJobModel> jobList) {
		this.jobList = jobList;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
