/*
 * Wraps one ReleasePostInitModel under the reward property; getReward returns null until setReward
 * is called.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 发布状态
 */
public class ReleasePostInitMainModel implements Serializable{
    private ReleasePostInitModel reward;

    public ReleasePostInitModel getReward() {
        return reward;
    }

    public void setReward(ReleasePostInitModel reward) {
        this.reward = reward;
    }
}
