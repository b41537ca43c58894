/*
 * Serializable page that pairs a list of DeliveryResumeModel entries with a PageModel carrying a
 * total count.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class NotFitListModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<DeliveryResumeModel> list;
	/**
	 * Both fields are null until set; nothing ties the page total to the list size.
	 */
	private PageModel page;

	public List<DeliveryResumeModel> getList() {
		return list;
	}

	public void setList(List<DeliveryResumeModel> list) {
		this.list = list;
	}

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}
}
