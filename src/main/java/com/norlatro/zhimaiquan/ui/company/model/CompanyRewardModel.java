/*
 * One page of RewardModel rows, from the reward package, together with a count.
 */
package com.norlatro.zhimaiquan.ui.company.model;

import com.norlatro.zhimaiquan.ui.reward.model.RewardModel;

import java.util.List;

public class CompanyRewardModel {
	/**
	 * Stored separately from rows, so nothing here ties it to rows.size(); both can be null.
	 */
	private Integer count;
	private List<RewardModel> rows; 

	public Integer getCount() {
		return count;
	}
	public void setCount(Integer count) {
		this.count = count;
	}
	public List<RewardModel> getRows() {
		return rows;
	}
	public void setRows(List<RewardModel> rows) {
		this.rows = rows;
	} 
	
}
