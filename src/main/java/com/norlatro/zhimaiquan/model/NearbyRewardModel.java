/*
 * Pairs an Integer count with a list of RewardModel rows taken from the reward UI package. The
 * count is set on its own and need not equal the size of rows.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class NearbyRewardModel implements Serializable{

    private Integer count;
    private List<com.norlatro.zhimaiquan.ui.reward.model.RewardModel> rows;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<com.norlatro.zhimaiquan.ui.reward.model.RewardModel> getRows() {
        return rows;
    }

    public void setRows(List<com.norlatro.zhimaiquan.ui.reward.model.RewardModel> rows) {
        this.rows = rows;
    }
}
