/*
 * Two boxed Integer counters behind plain accessors; an unset counter is null rather than 0, so
 * unboxing it directly throws NullPointerException.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class StatModel implements Serializable {
	/**
	 * 被投递简历数
	 */
	private Integer workedNum;

	/**
	 * 评论数
	 */
	private Integer commentNum;

	public Integer getWorkedNum() {
		return workedNum;
	}

	public void setWorkedNum(Integer workedNum) {
		this.workedNum = workedNum;
	}

	public Integer getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(Integer commentNum) {
		this.commentNum = commentNum;
	}
}
