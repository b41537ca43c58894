/*
 * Serializable pairing of a PayCompleteModel list with a PageModel, the same list-plus-page shape
 * as NotFitListModel.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class PayCompleteListModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<PayCompleteModel> list;
	/**
	 * The page total is stored apart from the list and may differ from its size.
	 */
	private PageModel page;

	public List<PayCompleteModel> getList() {
		return list;
	}

	public void setList(List<PayCompleteModel> list) {
		this.list = list;
	}

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}
}
