/*
 * Serializable wrapper that pairs a guarantee text, one PartTimeDetailModel and a list of photo
 * strings, each reached only through a getter and setter.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 兼职类
 */
public class PartTimeDetailMainModel implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and a field
     * change makes older serialized copies fail to load.
     */
    private String clientGuarantee = "";
    private PartTimeDetailModel reward;
    private List<String> companyPhotoList;

    public String getClientGuarantee() {
        return clientGuarantee;
    }

    public void setClientGuarantee(String clientGuarantee) {
        this.clientGuarantee = clientGuarantee;
    }

    public PartTimeDetailModel getReward() {
        return reward;
    }

    public void setReward(PartTimeDetailModel reward) {
        this.reward = reward;
    }

    public List<String> getCompanyPhotoList() {
        return companyPhotoList;
    }

    public void setCompanyPhotoList(List<String> companyPhotoList) {
        this.companyPhotoList = companyPhotoList;
    }
}
