/*
 * Pairs a QueryModel with newest rewards, typed as the ui.reward.model RewardModel rather than
 * this package's.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class RewardsModel implements Serializable {
	private static final long serialVersionUID = -2083760070100960789L;

	public QueryModel query;

	public List<com.norlatro.zhimaiquan.ui.reward.model.RewardModel> newRewards;

}
