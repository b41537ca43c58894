/*
 * Serializable set of share texts and links: content, smsContent, title, a photo URL and a short
 * URL, all stored as strings.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class ResumeShareModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String content;
	private String photoUrl;
	/**
	 * Stored as given; no shortening or URL check happens here.
	 */
	private String shortUrl;
	/**
	 * Kept separate from content, so the two texts can differ; nothing here builds one from the
	 * other.
	 */
	private String smsContent;
	private String title;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getShortUrl() {
		return shortUrl;
	}

	public void setShortUrl(String shortUrl) {
		this.shortUrl = shortUrl;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
