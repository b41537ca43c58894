/*
 * Carries the resume's work-nature options as a list of ResumeOptionModel entries, in a
 * serializable holder with one getter and one setter.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * @类名 WorkNatureModel.java
 * @功能描述 简历中工作性质实体类
 */
public class WorkNatureModel implements Serializable {
    private List<ResumeOptionModel> workNatureList;
    public List<ResumeOptionModel> getWorkNatureList() {
        return workNatureList;
    }
    public void setWorkNatureList(List<ResumeOptionModel> workNatureList) {
        this.workNatureList = workNatureList;
    }
}
