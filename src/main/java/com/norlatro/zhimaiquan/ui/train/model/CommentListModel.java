/*
 * A comment reply: the comment list, a float score and a totalCount.
 */
package com.norlatro.zhimaiquan.ui.train.model;

import java.io.Serializable;
import java.util.List;

public class CommentListModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<CommentModel> commentList;
	private float score;
	/**
	 * Separate from commentList, so it can exceed the number of comments held here.
	 */
	private int totalCount;

	public List<CommentModel> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentModel> commentList) {
		this.commentList = commentList;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
