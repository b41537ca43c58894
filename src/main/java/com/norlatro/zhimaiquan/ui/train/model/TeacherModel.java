/*
 * Serializable bean for one teacher profile: several text fields (brief and personal introduction,
 * educational background, teaching skills), a name and photo URL, a float score, student and
 * comment counts, and lists of CommentModel and CurriculumModel entries. Every accessor stores or
 * returns its field unchanged, with no validation.
 */
package com.norlatro.zhimaiquan.ui.train.model;

import java.io.Serializable;
import java.util.List;

public class TeacherModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String briefIntroduction;
	/**
	 * Kept apart from commentList, so it need not match that list's size.
	 */
	private int commentCount;
	/**
	 * Null until set; the getter returns this same list, so callers that add to it change the
	 * bean.
	 */
	private List<CommentModel> commentList;
	/**
	 * Also null until set and shared with callers in the same way as commentList.
	 */
	private List<CurriculumModel> courseList;
	private String educationalBg;
	private String name;
	private String personalIntroduction;
	private String photoUrl;
	/**
	 * Defaults to 0 when never set; no range is enforced.
	 */
	private float score;
	private int studentCount;
	private String teachingSkills;

	public String getBriefIntroduction() {
		return briefIntroduction;
	}

	public void setBriefIntroduction(String briefIntroduction) {
		this.briefIntroduction = briefIntroduction;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public List<CommentModel> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentModel> commentList) {
		this.commentList = commentList;
	}

	public List<CurriculumModel> getCourseList() {
		return courseList;
	}

	public void setCourseList(List<CurriculumModel> courseList) {
		this.courseList = courseList;
	}

	public String getEducationalBg() {
		return educationalBg;
	}

	public void setEducationalBg(String educationalBg) {
		this.educationalBg = educationalBg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPersonalIntroduction() {
		return personalIntroduction;
	}

	public void setPersonalIntroduction(String personalIntroduction) {
		this.personalIntroduction = personalIntroduction;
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

	public int getStudentCount() {
		return studentCount;
	}

	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}

	public String getTeachingSkills() {
		return teachingSkills;
	}

	public void setTeachingSkills(String teachingSkills) {
		this.teachingSkills = teachingSkills;
	}
}
