/*
 * Serializable page of GroupInfoModel rows with an int count; count is independent of rows.size(),
 * and rows is null until setRows runs.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class GroupListModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int count;
	private List<GroupInfoModel> rows;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<GroupInfoModel> getRows() {
		return rows;
	}

	public void setRows(List<GroupInfoModel> rows) {
		this.rows = rows;
	}
}
