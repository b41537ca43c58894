/*
 * Carries the registration task data returned after sign-up. It holds a channel type code, a
 * success title, the K-coin prizes per task, two lists of RegisterMessageModel for claim times and
 * success messages, and a list of TaskModel entries in the newer task structure. Each field is set
 * and read on its own with no checks.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: RegisterExecuteMessageModel
 * @Description: 注册任务
 * 
 */
public class RegisterExecuteMessageModel implements Serializable {
	/**
	 * 0表示注册；1表示邀请码；2表示邀请函；3表示参赛选手;4表示邀请码
	 */
	private int channelType;
	private String successMessageTitle;// 注册成功
	/**
	 * Elements are boxed Integers, so one may be null, and unboxing it would throw
	 * NullPointerException.
	 */
	private List<Integer> taskPrizeAllList;// 任务奖励的K币列表
	private List<RegisterMessageModel> receiveTimeDtoList;// 申领时间
	private List<RegisterMessageModel> successMessageDtoList;// 注册成功
	private List<TaskModel> homePageTaskDtoList;//新的任务结构

	/**
	 * channelType is a primitive int, so an unset value reads as 0, which is the code for plain
	 * registration.
	 */
	public int getChannelType() {
		return channelType;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	public String getSuccessMessageTitle() {
		return successMessageTitle;
	}

	public void setSuccessMessageTitle(String successMessageTitle) {
		this.successMessageTitle = successMessageTitle;
	}

	public List<RegisterMessageModel> getReceiveTimeDtoList() {
		return receiveTimeDtoList;
	}

	public void setReceiveTimeDtoList(
			List<RegisterMessageModel> receiveTimeDtoList) {
		this.receiveTimeDtoList = receiveTimeDtoList;
	}

	public List<RegisterMessageModel> getSuccessMessageDtoList() {
		return successMessageDtoList;
	}

	public void setSuccessMessageDtoList(
			List<RegisterMessageModel> successMessageDtoList) {
		this.successMessageDtoList = successMessageDtoList;
	}

	public List<Integer> getTaskPrizeAllList() {
		return taskPrizeAllList;
	}

	public void setTaskPrizeAllList(List<Integer> taskPrizeAllList) {
		this.taskPrizeAllList = taskPrizeAllList;
	}

	public List<TaskModel> getHomePageTaskDtoList() {
		return homePageTaskDtoList;
	}

	public void setHomePageTaskDtoList(List<TaskModel> homePageTaskDtoList) {
		this.homePageTaskDtoList = homePageTaskDtoList;
	}
}
