/*
 * Holds one ring-creation option as three strings. ringType is text, not a number, so the 1 public
 * / 2 non-public values from the note above must be compared as strings, e.g.
 * "1".equals(getRingType()).
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 我的-圈子-创建的圈子
 *
 */
public class CreateGroupModel implements Serializable {
    //ringType;           类型,1公开, 2非公开
    //ringCreateTitle;    创建标题
    //ringCreateDesc;     创建描述


    private String ringType;
    private String ringCreateTitle;
    private String ringCreateDesc;


    public String getRingType() {
        return ringType;
    }

    public void setRingType(String ringType) {
        this.ringType = ringType;
    }

    public String getRingCreateTitle() {
        return ringCreateTitle;
    }

    public void setRingCreateTitle(String ringCreateTitle) {
        this.ringCreateTitle = ringCreateTitle;
    }

    public String getRingCreateDesc() {
        return ringCreateDesc;
    }

    public void setRingCreateDesc(String ringCreateDesc) {
        this.ringCreateDesc = ringCreateDesc;
    }
}
