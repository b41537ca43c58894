/*
 * Serializable page of CompanyCommentModel rows with a separate int count; nothing ties count to
 * rows.size(), and rows is null until setRows runs.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class CompanyCommentListModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int count;
	private List<CompanyCommentModel> rows;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<CompanyCommentModel> getRows() {
		return rows;
	}

	public void setRows(List<CompanyCommentModel> rows) {
		this.rows = rows;
	}
}
