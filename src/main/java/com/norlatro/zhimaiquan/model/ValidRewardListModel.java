/*
 * Serializable page of results: a list of ValidPositionModel rows and the PageModel paging data,
 * both stored as given and null until set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class ValidRewardListModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<ValidPositionModel> list;
	private PageModel page;

	public List<ValidPositionModel> getList() {
		return list;
	}

	public void setList(List<ValidPositionModel> list) {
		this.list = list;
	}

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}
}
