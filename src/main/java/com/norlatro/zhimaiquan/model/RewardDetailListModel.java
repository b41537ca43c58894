/*
 * Wraps a list of RewardDetailItemModel entries; the getter returns the stored list itself, or
 * null before setRewardDetailList is called.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 任务详情列表
 */
public class RewardDetailListModel implements Serializable {
    private List<RewardDetailItemModel> rewardDetailList;

    public List<RewardDetailItemModel> getRewardDetailList() {
        return rewardDetailList;
    }

    public void setRewardDetailList(List<RewardDetailItemModel> rewardDetailList) {
        this.rewardDetailList = rewardDetailList;
    }
}
