/*
 * Carries the job-seeking status options as a list of ResumeOptionModel entries, in a serializable
 * holder with one getter and one setter.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * @类名 WorkStatusListModel.java
 * @功能描述 求职状态列表数据
 */
public class WorkStatusListModel implements Serializable {
    private List<ResumeOptionModel> workStatusList;
    public List<ResumeOptionModel> getWorkStatusList() {
        return workStatusList;
    }
    public void setWorkStatusList(List<ResumeOptionModel> workStatusList) {
        this.workStatusList = workStatusList;
    }
}
