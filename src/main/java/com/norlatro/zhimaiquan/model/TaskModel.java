/*
 * Serializable task entry: an int taskId, a name, an image link and a target link, an int isLogin
 * flag, and a list of RegisterMessageModel entries under successMessageDtoList.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class TaskModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * isLogin is an int rather than a boolean, so callers compare it with numeric codes; it reads
	 * as 0 when unset.
	 */
	private int isLogin;
	/**
	 * The list is stored as given and stays null until set.
	 */
	private List<RegisterMessageModel> successMessageDtoList;
	private int taskId;
	private String taskImage;
	private String taskLink;
	private String taskName;

	public int getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(int isLogin) {
		this.isLogin = isLogin;
	}

	public List<RegisterMessageModel> getSuccessMessageDtoList() {
		return successMessageDtoList;
	}

	public void setSuccessMessageDtoList(List<RegisterMessageModel> successMessageDtoList) {
		this.successMessageDtoList = successMessageDtoList;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getTaskImage() {
		return taskImage;
	}

	public void setTaskImage(String taskImage) {
		this.taskImage = taskImage;
	}

	public String getTaskLink() {
		return taskLink;
	}

	public void setTaskLink(String taskLink) {
		this.taskLink = taskLink;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
}
