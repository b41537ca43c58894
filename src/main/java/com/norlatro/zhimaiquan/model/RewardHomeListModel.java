/*
 * Carries a total count together with the newest rewards, whose element type is the RewardModel
 * from ui.reward.model, not this package's RewardModel; the Integer count is null until set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class RewardHomeListModel implements Serializable {

	private Integer totalCounts;

	private List<com.norlatro.zhimaiquan.ui.reward.model.RewardModel> newRewards;

	public Integer getTotalCounts() {
		return totalCounts;
	}

	public void setTotalCounts(Integer totalCounts) {
		this.totalCounts = totalCounts;
	}

	public List<com.norlatro.zhimaiquan.ui.reward.model.RewardModel> getNewRewards() {
		return newRewards;
	}

	public void setNewRewards(List<com.norlatro.zhimaiquan.ui.reward.model.RewardModel> newRewards) {
		this.newRewards = newRewards;
	}
}
