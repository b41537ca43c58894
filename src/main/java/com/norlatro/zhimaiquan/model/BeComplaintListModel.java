/*
 * One page of complaint entries: the list of BeComplaintModel items and a PageModel describing the
 * page.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class BeComplaintListModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<BeComplaintModel> list;
	/**
	 * Null until set, separate from the list, so a reader must check both.
	 */
	private PageModel page;

	public List<BeComplaintModel> getList() {
		return list;
	}

	public void setList(List<BeComplaintModel> list) {
		this.list = list;
	}

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}
}
