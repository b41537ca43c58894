/*
 * Holds a serializable list of WorkAssistantModel entries together with a user id. Unlike the
 * list, the id is a primitive long, so it is 0 until it is set.
 */
package com.norlatro.zhimaiquan.ui.reward.model;

import java.io.Serializable;
import java.util.List;

public class WorkAssistantListModel implements Serializable {
    private List<WorkAssistantModel> topWorkAssistant;

    private long userId;

    public List<WorkAssistantModel> getTopWorkAssistant() {
        return topWorkAssistant;
    }

    public void setTopWorkAssistant(List<WorkAssistantModel> topWorkAssistant) {
        this.topWorkAssistant = topWorkAssistant;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
