/*
 * Describes one video resume: a name, the video and first-frame addresses, an update time, a
 * length, a status code and a message, each stored as given behind plain accessors.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class VideoInfoModel implements Serializable {

	private String name;
	private String videoResumeUrl;
	private String firstFrameUrl;

	private String updateTime;

	/**
	 * The length is a String, not a number, so summing or comparing lengths needs parsing by the
	 * caller.
	 */
	private String videoTimeLength;

	// 状态
	private Integer status;
	/**
	 * Set independently of status; nothing here ties a message to a particular status value.
	 */
	private String message;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVideoResumeUrl() {
		return videoResumeUrl;
	}

	public void setVideoResumeUrl(String videoResumeUrl) {
		this.videoResumeUrl = videoResumeUrl;
	}

	public String getFirstFrameUrl() {
		return firstFrameUrl;
	}

	public void setFirstFrameUrl(String firstFrameUrl) {
		this.firstFrameUrl = firstFrameUrl;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getVideoTimeLength() {
		return videoTimeLength;
	}

	public void setVideoTimeLength(String videoTimeLength) {
		this.videoTimeLength = videoTimeLength;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
