/*
 * Pairs a numeric id with a list of ArticleModel entries as a Serializable bean.
 */
package com.norlatro.zhimaiquan.ui.reward.model;

import com.norlatro.zhimaiquan.model.ArticleModel;
import java.io.Serializable;
import java.util.List;

public class WorkAssistantModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Null until set. An empty list and a missing one are different states.
	 */
	private List<ArticleModel> assistantDtoList;
	private long id;

	public List<ArticleModel> getAssistantDtoList() {
		return assistantDtoList;
	}

	public void setAssistantDtoList(List<ArticleModel> assistantDtoList) {
		this.assistantDtoList = assistantDtoList;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
