/*
 * Serializable holder for two lists, one of Advertise entries and one of HotSearchJobModel
 * entries.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class RewardMainModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<Advertise> adList;
	private List<HotSearchJobModel> jobHotSearch;

	/**
	 * Both getters return the stored list itself rather than a copy, and each list is null until
	 * set.
	 */
	public List<Advertise> getAdList() {
		return adList;
	}

	public void setAdList(List<Advertise> adList) {
		this.adList = adList;
	}

	public List<HotSearchJobModel> getJobHotSearch() {
		return jobHotSearch;
	}

	public void setJobHotSearch(List<HotSearchJobModel> jobHotSearch) {
		this.jobHotSearch = jobHotSearch;
	}
}
