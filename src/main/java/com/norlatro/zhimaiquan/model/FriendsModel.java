/*
 * Wraps a list of friends as rows of FriendModel entries; rows is null until setRows runs.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class FriendsModel implements Serializable{
    private List<FriendModel> rows;

    public List<FriendModel> getRows() {
        return rows;
    }

    public void setRows(List<FriendModel> rows) {
        this.rows = rows;
    }
}
