/*
 * Serializable wrapper whose rows list of SearchModel entries is stored and returned as given, and
 * stays null until set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class SearchResultModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<SearchModel> rows;

	public List<SearchModel> getRows() {
		return rows;
	}

	public void setRows(List<SearchModel> rows) {
		this.rows = rows;
	}
}
