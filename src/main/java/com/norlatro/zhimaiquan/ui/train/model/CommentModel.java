/*
 * One comment: the author's name and photo URL, the text, the creation time as a string, a float
 * score and the nested teacher replies.
 */
package com.norlatro.zhimaiquan.ui.train.model;

import java.io.Serializable;
import java.util.List;

public class CommentModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String content;
	/**
	 * Held as a string exactly as given. No date parsing takes place.
	 */
	private String createTime;
	private String name;
	private String photoUrl;
	private float score;
	/**
	 * Replies as CommentReplyModel entries. The list is null until set, so readers check it before
	 * iterating.
	 */
	private List<CommentReplyModel> teacherCommentList;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public List<CommentReplyModel> getTeacherCommentList() {
		return teacherCommentList;
	}

	public void setTeacherCommentList(List<CommentReplyModel> teacherCommentList) {
		this.teacherCommentList = teacherCommentList;
	}
}
