/*
 * A page of courses: the rows and a separate count, as a Serializable bean.
 */
package com.norlatro.zhimaiquan.ui.train.model;

import java.io.Serializable;
import java.util.List;

public class ClassifyCurriculumModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Set independently of rows, so it need not equal rows.size().
	 */
	private int count;
	private List<CurriculumModel> rows;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<CurriculumModel> getRows() {
		return rows;
	}

	public void setRows(List<CurriculumModel> rows) {
		this.rows = rows;
	}
}
