/*
 * Holds the details shown for one task: the RewardDetailModel itself, a client guarantee text,
 * company photos, the publisher id, a collect state and a work phone.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 任务详情
 */
public class RewardDetailMainModel implements Serializable{
    /**
     * Starts as an empty string, so the getter returns null only if setClientGuarantee was given
     * null.
     */
    private String clientGuarantee = "";// 客户担保
    private RewardDetailModel reward;
    private List<String> companyPhotoList;  //  公司图片
    /**
     * Nullable Long, but setPublishUserId takes a primitive long, so it reads null until first set
     * and can never be set back to null.
     */
    private Long publishUserId;//  雇主ID
    /**
     * Boxed Integer: null means no value was given.
     */
    private Integer hascollect;   //    是否已经收藏
    private String workPhone; //  联系电话

    public Integer getHascollect() {
        return hascollect;
    }

    public void setHascollect(Integer hascollect) {
        this.hascollect = hascollect;
    }

    public String getClientGuarantee() {
        return clientGuarantee;
    }

    public void setClientGuarantee(String clientGuarantee) {
        this.clientGuarantee = clientGuarantee;
    }

    public RewardDetailModel getReward() {
        return reward;
    }

    public void setReward(RewardDetailModel reward) {
        this.reward = reward;
    }

    public List<String> getCompanyPhotoList() {
        return companyPhotoList;
    }

    public void setCompanyPhotoList(List<String> companyPhotoList) {
        this.companyPhotoList = companyPhotoList;
    }

    public Long getPublishUserId() {
        return publishUserId;
    }

    public void setPublishUserId(long publishUserId) {
        this.publishUserId = publishUserId;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }
}
