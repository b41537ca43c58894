/*
 * Serializable pair of a HasEntryModel list and a PageModel object, which it carries instead of
 * the int count used by GroupListModel and CompanyListModel; both fields are null until set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class HasEntryListModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<HasEntryModel> list;
	private PageModel page;

	public List<HasEntryModel> getList() {
		return list;
	}

	public void setList(List<HasEntryModel> list) {
		this.list = list;
	}

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}
}
