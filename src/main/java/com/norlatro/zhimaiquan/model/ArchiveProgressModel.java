/*
 * One progress entry: its title model, the list of tasks under that title, an isOpened flag and a
 * progress name.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class ArchiveProgressModel implements Serializable{
	
	private ArchiveProgressTitleModel title;
	
	private List<ArchiveProgressTaskModel> titleTasks;
	
	/**
	 * A boxed Integer, so null means the value was never set, and it must be checked before
	 * unboxing to an int.
	 */
	private Integer isOpened;
	
	private String progressName;

	

	public ArchiveProgressTitleModel getTitle() {
		return title;
	}

	public void setTitle(ArchiveProgressTitleModel title) {
		this.title = title;
	}

	public List<ArchiveProgressTaskModel> getTitleTasks() {
		return titleTasks;
	}

	public void setTitleTasks(List<ArchiveProgressTaskModel> titleTasks) {
		this.titleTasks = titleTasks;
	}

	public Integer getIsOpened() {
		return isOpened;
	}

	public void setIsOpened(Integer isOpened) {
		this.isOpened = isOpened;
	}

	public String getProgressName() {
		return progressName;
	}

	public void setProgressName(String progressName) {
		this.progressName = progressName;
	}

	
	
}
