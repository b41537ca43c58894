/*
 * Holds the groups a user has joined and created, each as a list of GroupInfoModel, plus a
 * separate Integer count for each. The counts are set on their own and are not derived from the
 * lists, so a count can differ from its list's size. The lists and counts all start null.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class MyGroupModel implements Serializable{

    /**
     * 	加入的圈子
     * */
    private List<GroupInfoModel> joinedRings;

    /**
     * 	创建圈子
     * */
    private List<GroupInfoModel> createRings;

    /**
     * 	创建圈子数量
     * */
    private Integer createRingsCount;

    /**
     * 	加入圈子数量
     * */
    private Integer joinedRingsCount;

    public List<GroupInfoModel> getJoinedRings() {
        return joinedRings;
    }

    public void setJoinedRings(List<GroupInfoModel> joinedRings) {
        this.joinedRings = joinedRings;
    }

    public List<GroupInfoModel> getCreateRings() {
        return createRings;
    }

    public void setCreateRings(List<GroupInfoModel> createRings) {
        this.createRings = createRings;
    }

    public Integer getCreateRingsCount() {
        return createRingsCount;
    }

    public void setCreateRingsCount(Integer createRingsCount) {
        this.createRingsCount = createRingsCount;
    }

    public Integer getJoinedRingsCount() {
        return joinedRingsCount;
    }

    public void setJoinedRingsCount(Integer joinedRingsCount) {
        this.joinedRingsCount = joinedRingsCount;
    }
}
