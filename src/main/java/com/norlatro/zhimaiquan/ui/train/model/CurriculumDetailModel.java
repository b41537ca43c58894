/*
 * Serializable bean that groups a CurriculumInfoModel with a list of CommentModel entries, a list
 * of GroupInfoModel entries, a float score and an int total count. Getters hand back the stored
 * references themselves, so a caller that changes a returned list changes this bean too. Both
 * lists and the info object stay null until their setters run.
 */
package com.norlatro.zhimaiquan.ui.train.model;

import com.norlatro.zhimaiquan.model.GroupInfoModel;
import java.io.Serializable;
import java.util.List;

public class CurriculumDetailModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<CommentModel> commentList;
	private CurriculumInfoModel courseDetail;
	private List<GroupInfoModel> courseRingList;
	private float score;
	/**
	 * Nothing links this count to commentList, so it need not equal that list's size.
	 */
	private int totalCount;

	public List<CommentModel> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentModel> commentList) {
		this.commentList = commentList;
	}

	public CurriculumInfoModel getCourseDetail() {
		return courseDetail;
	}

	public void setCourseDetail(CurriculumInfoModel courseDetail) {
		this.courseDetail = courseDetail;
	}

	public List<GroupInfoModel> getCourseRingList() {
		return courseRingList;
	}

	public void setCourseRingList(List<GroupInfoModel> courseRingList) {
		this.courseRingList = courseRingList;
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
