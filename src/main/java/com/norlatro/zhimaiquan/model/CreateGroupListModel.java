/*
 * Wraps the list of rings for the create-ring screen; rows stays null until setRows runs, so check
 * before iterating.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的-圈子-初始数据
 *
 */
public class CreateGroupListModel implements Serializable {

    private List<CreateGroupModel> rows;

    public List<CreateGroupModel> getRows() {
        return rows;
    }

    public void setRows(List<CreateGroupModel> rows) {
        this.rows = rows;
    }
}
