/*
 * Serializable page of RecommendRewardModel entries with a total count held beside the list.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class RecommendRewardListModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<RecommendRewardModel> recommendRewardList;
	/**
	 * Set separately from the list, so it may differ from the list's size; nothing here keeps the
	 * two equal.
	 */
	private int totalCounts;

	public List<RecommendRewardModel> getRecommendRewardList() {
		return recommendRewardList;
	}

	public void setRecommendRewardList(List<RecommendRewardModel> recommendRewardList) {
		this.recommendRewardList = recommendRewardList;
	}

	public int getTotalCounts() {
		return totalCounts;
	}

	public void setTotalCounts(int totalCounts) {
		this.totalCounts = totalCounts;
	}
}
