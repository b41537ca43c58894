/*
 * Envelope holding the share task data in a single field; the getter returns null until a
 * ShareTaskModel has been set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class ShareTaskResponseModel implements Serializable {
	
	/**
	 * 分享返回的任务信息
	 */
	private ShareTaskModel myShareRewardDto;

	public ShareTaskModel getMyShareRewardDto() {
		return myShareRewardDto;
	}

	public void setMyShareRewardDto(ShareTaskModel myShareRewardDto) {
		this.myShareRewardDto = myShareRewardDto;
	}

}
