/*
 * Carries the registration result: a session key, the user's profile as UserInfoModel, and the
 * registration task data. The five TYPE constants name user types 0 through 4, the same numbers
 * that the channelType codes in RegisterExecuteMessageModel use.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class RegisterModel implements Serializable {
	public static final int TYPE_NORMAL = 0;//普通用户
	public static final int TYPE_INVITE = 1;//有邀请码用户
	public static final int TYPE_SELLER = 2;//推广员
	public static final int TYPE_CONTEST = 3;//参赛选手
	public static final int TYPE_INVITE_CODE = 4;//去掉邀请码之后的新类型
	private String sessionKey;
	private UserInfoModel user;// 个人信息
	private RegisterExecuteMessageModel executeMessage; // 注册任务

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public RegisterExecuteMessageModel getExecuteMessage() {
		return executeMessage;
	}

	public void setExecuteMessage(
			RegisterExecuteMessageModel executeMessage) {
		this.executeMessage = executeMessage;
	}

	public UserInfoModel getUser() {
		return user;
	}

	public void setUser(UserInfoModel user) {
		this.user = user;
	}
}
