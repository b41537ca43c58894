/*
 * One chapter of a course as a Serializable bean: its id, the isAudition flag, name, serial
 * number, video length and video URL, each stored unchanged.
 */
package com.norlatro.zhimaiquan.ui.train.model;

import java.io.Serializable;

public class ChapterModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private long chapterId;
	/**
	 * An int, not a boolean, so it reads 0 when unset.
	 */
	private int isAudition;
	private String name;
	/**
	 * serialNumber and videoTimeLength are strings kept as given. No number parsing happens here.
	 */
	private String serialNumber;
	private String videoTimeLength;
	/**
	 * Null until set.
	 */
	private String videoUrl;

	public long getChapterId() {
		return chapterId;
	}

	public void setChapterId(long chapterId) {
		this.chapterId = chapterId;
	}

	public int getIsAudition() {
		return isAudition;
	}

	public void setIsAudition(int isAudition) {
		this.isAudition = isAudition;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getVideoTimeLength() {
		return videoTimeLength;
	}

	public void setVideoTimeLength(String videoTimeLength) {
		this.videoTimeLength = videoTimeLength;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
