/*
 * Bundles the current user's invitation code and a logo string with an InviteTaskModel holding the
 * invite task itself; getTask returns null until setTask is called.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class InviteModel implements Serializable{

    /**当前人邀请码*/
    private String invitationCode;
    /**企业图标*/
    private String recommendLogo;
    
    private InviteTaskModel task;
    
    public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public InviteTaskModel getTask() {
		return task;
	}

	public void setTask(InviteTaskModel task) {
		this.task = task;
	}

	public String getRecommendLogo() {
		return recommendLogo;
	}

	public void setRecommendLogo(String recommendLogo) {
		this.recommendLogo = recommendLogo;
	}
}
