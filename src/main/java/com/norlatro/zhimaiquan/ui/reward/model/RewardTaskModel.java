/*
 * Holds a serializable list of TaskModel entries under the personalReward property, exposed
 * through a plain getter and setter.
 */
package com.norlatro.zhimaiquan.ui.reward.model;

import com.norlatro.zhimaiquan.model.TaskModel;

import java.io.Serializable;
import java.util.List;

public class RewardTaskModel implements Serializable {
    private List<TaskModel> personalReward;

    public List<TaskModel> getPersonalReward() {
        return personalReward;
    }

    public void setPersonalReward(List<TaskModel> personalReward) {
        this.personalReward = personalReward;
    }

}
