/*
 * Serializable record of one comment, holding an addTime string, a Long commentId, content, a Long
 * praiseNum, a randomNickName, a list of ReplyModel replies and a praised flag. The object fields
 * start null, so a caller that unboxes commentId or praiseNum must check for null first or get a
 * NullPointerException.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class CompanyCommentModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String addTime;
	private Long commentId;
	private String content;
	private Long praiseNum;
	private String randomNickName;
	private List<ReplyModel> replyList;
	private boolean isPraised;

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public Long getCommentId() {
		return commentId;
	}

	public void setCommentId(Long commentId) {
		this.commentId = commentId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(Long praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getRandomNickName() {
		return randomNickName;
	}

	public void setRandomNickName(String randomNickName) {
		this.randomNickName = randomNickName;
	}

	public List<ReplyModel> getReplyList() {
		return replyList;
	}

	public void setReplyList(List<ReplyModel> replyList) {
		this.replyList = replyList;
	}

	/**
	 * isPraised() and getIsPraised() both read the same field, so either name works for a reader;
	 * setIsPraised is the only writer.
	 */
	public boolean isPraised() {
		return isPraised;
	}

	public boolean getIsPraised() {
		return isPraised;
	}

	public void setIsPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}
}
