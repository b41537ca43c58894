/*
 * One page of articles: a count and the list of ArticleModel rows.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class ArticleListModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * An Integer rather than an int, so it is null until set instead of 0.
	 */
	private Integer count;
	private List<ArticleModel> rows;

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public List<ArticleModel> getRows() {
		return rows;
	}

	public void setRows(List<ArticleModel> rows) {
		this.rows = rows;
	}
}
