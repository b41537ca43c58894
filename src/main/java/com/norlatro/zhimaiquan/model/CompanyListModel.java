/*
 * Same shape as CompanyHomeModel, but the list sits under rows: an int count and
 * CompanyDescriptionModel entries, where count is not derived from the list size and rows is null
 * until set.
 */
package com.norlatro.zhimaiquan.model;

import com.norlatro.zhimaiquan.ui.company.model.CompanyDescriptionModel;
import java.io.Serializable;
import java.util.List;

public class CompanyListModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int count;
	private List<CompanyDescriptionModel> rows;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<CompanyDescriptionModel> getRows() {
		return rows;
	}

	public void setRows(List<CompanyDescriptionModel> rows) {
		this.rows = rows;
	}
}
