/*
 * Wraps the ring info for ring management in a single GroupInfoModel field, which is null until
 * set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 我的-圈子-圈子管理跳转的群组信息
 *
 */
public class GroupDetailModel implements Serializable {

    private GroupInfoModel ring;

    public GroupInfoModel getRing() {
        return ring;
    }

    public void setRing(GroupInfoModel ring) {
        this.ring = ring;
    }
}
