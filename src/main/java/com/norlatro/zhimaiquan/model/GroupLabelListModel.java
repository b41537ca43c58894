/*
 * Wraps the list of ring tags as rows of GroupLabelModel entries; rows is null until setRows runs.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的-圈子-圈子标签列表
 *
 */
public class GroupLabelListModel implements Serializable {

    private List<GroupLabelModel> rows;

    public List<GroupLabelModel> getRows() {
        return rows;
    }

    public void setRows(List<GroupLabelModel> rows) {
        this.rows = rows;
    }
}
