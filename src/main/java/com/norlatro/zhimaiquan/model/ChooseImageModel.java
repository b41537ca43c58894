/*
 * Serializable record of three strings, path, uploadPath and url, plus a boolean upload flag; no
 * method links them, so the caller keeps them consistent.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class ChooseImageModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String path;
	private String uploadPath;
	private String url;
	private boolean upload;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUploadPath() {
		return uploadPath;
	}

	public void setUploadPath(String uploadPath) {
		this.uploadPath = uploadPath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The flag is read through getUpload rather than isUpload, and it returns false until
	 * setUpload(true) runs.
	 */
	public boolean getUpload() {
		return upload;
	}

	public void setUpload(boolean upload) {
		this.upload = upload;
	}
}
