package com.norlatro.zhimaiquan.util;

/**
 * One entry read back by CacheUtils.getStringCache: when it was saved and what it holds.
 */
public class CacheFile {
	private String updateTime;
	private String fileContent;

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getFileContent() {
		return fileContent;
	}

	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
	}
}
