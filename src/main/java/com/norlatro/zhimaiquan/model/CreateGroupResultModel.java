/*
 * Result of creating a ring: the new ring id, a success flag and the instant-messaging group id.
 * ringId and flag are boxed, so both can be null; if (getFlag()) on a null flag throws
 * NullPointerException, while Boolean.TRUE.equals(getFlag()) reads null as failure.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 我的-圈子-创建圈临时数据
 *
 */
public class CreateGroupResultModel implements Serializable {
    //ringId;       圈子Id
    //flag;         true为成功, false为失败
    //imGroupId;   即时通讯群Id

    private Long ringId;
    private Boolean flag;
    private String imGroupId;

    public Long getRingId() {
        return ringId;
    }

    public void setRingId(Long ringId) {
        this.ringId = ringId;
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }
}
