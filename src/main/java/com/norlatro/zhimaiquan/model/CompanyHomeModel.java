/*
 * Serializable holder of an int count and a list of CompanyDescriptionModel from the
 * ui.company.model package; the list is stored and returned by reference, so changes made through
 * getList() show up in this object.
 */
package com.norlatro.zhimaiquan.model;

import com.norlatro.zhimaiquan.ui.company.model.CompanyDescriptionModel;
import java.io.Serializable;
import java.util.List;

public class CompanyHomeModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int count;
	private List<CompanyDescriptionModel> list;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<CompanyDescriptionModel> getList() {
		return list;
	}

	public void setList(List<CompanyDescriptionModel> list) {
		this.list = list;
	}
}
