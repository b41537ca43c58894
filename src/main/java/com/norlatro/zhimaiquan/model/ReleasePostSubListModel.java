/*
 * Bundles two lists for job selection: recently published jobs as HotSearchJobModel entries and
 * all job types as PostSubModel entries; each getter returns null until its setter runs, and
 * returns the stored list itself.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 编辑求职者--所有工种
 */
public class ReleasePostSubListModel implements Serializable {
    private List<HotSearchJobModel> publishJobList; // 最近发布工作
    private List<PostSubModel> allJobTypeDtoList;   //  所有工作

    public List<HotSearchJobModel> getPublishJobList() {
        return publishJobList;
    }

    public void setPublishJobList(List<HotSearchJobModel> publishJobList) {
        this.publishJobList = publishJobList;
    }

    public List<PostSubModel> getAllJobTypeDtoList() {
        return allJobTypeDtoList;
    }

    public void setAllJobTypeDtoList(List<PostSubModel> allJobTypeDtoList) {
        this.allJobTypeDtoList = allJobTypeDtoList;
    }
}
