/*
 * Holds the list of work-experience options as ResumeOptionModel entries in one serializable
 * object, set from parsed data and read back through its getter.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * @类名 WorkLifeListModel.java
 * @功能描述 工作经验列表实体类
 */
public class WorkLifeListModel implements Serializable {
    private static final long serialVersionUID = 725947034159805332L;
    private List<ResumeOptionModel> workLifeList;
    public List<ResumeOptionModel> getWorkLifeList() {
        return workLifeList;
    }
    public void setWorkLifeList(List<ResumeOptionModel> workLifeList) {
        this.workLifeList = workLifeList;
    }
}
