/*
 * Holds the school and degree option list for the basic-info form; educationList is null until
 * set, so check before iterating.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 基本信息--毕业学校及学历等级初始数据
 *
 */
public class DegreeListModel implements Serializable{

    private List<ResumeOptionModel> educationList; //毕业学校/学历id和名称

    public List<ResumeOptionModel> getEducationList() {
        return educationList;
    }

    public void setEducationList(List<ResumeOptionModel> educationList) {
        this.educationList = educationList;
    }
}
