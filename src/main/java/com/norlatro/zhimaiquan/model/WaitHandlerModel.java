/*
 * One page of received resumes: a PageModel describing the page together with DeliveryResumeModel
 * entries, both null until set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class WaitHandlerModel implements Serializable {

	private PageModel page;
	/**
	 * 收到的简历
	 */
	private List<DeliveryResumeModel> pendResumeDtoList;

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}

	public List<DeliveryResumeModel> getPendResumeDtoList() {
		return pendResumeDtoList;
	}

	public void setPendResumeDtoList(List<DeliveryResumeModel> pendResumeDtoList) {
		this.pendResumeDtoList = pendResumeDtoList;
	}

}
