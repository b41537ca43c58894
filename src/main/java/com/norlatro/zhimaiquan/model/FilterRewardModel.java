/*
 * Result of a conditional filter: the matching reward list paired with a RewardQueryModel
 * describing the query. Both fields are null until their setters run, so check each before use.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 条件筛选返回的列表
 */

public class FilterRewardModel implements Serializable{


    private static final long serialVersionUID = 8206719979805674718L;
    private List<com.norlatro.zhimaiquan.ui.reward.model.RewardModel> rewards;
    private RewardQueryModel query;

    public List<com.norlatro.zhimaiquan.ui.reward.model.RewardModel> getRewards() {
        return rewards;
    }

    public void setRewards(List<com.norlatro.zhimaiquan.ui.reward.model.RewardModel> rewards) {
        this.rewards = rewards;
    }

    public RewardQueryModel getQuery() {
        return query;
    }

    public void setQuery(RewardQueryModel query) {
        this.query = query;
    }
}
