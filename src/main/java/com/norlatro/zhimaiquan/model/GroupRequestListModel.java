/*
 * Wraps the list of ring join requests as rows of GroupRequestModel entries; rows is null until
 * setRows runs.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子申请列表model
 *
 */
public class GroupRequestListModel implements Serializable {

    private List<GroupRequestModel> rows;

    public List<GroupRequestModel> getRows() {
        return rows;
    }

    public void setRows(List<GroupRequestModel> rows) {
        this.rows = rows;
    }
}
