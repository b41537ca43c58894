/*
 * Pairs a titleNote string with a list of ArchiveTitleModel rows. The list reference is stored and
 * returned as given, so callers share it.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class ArchiveTitleListModel implements Serializable {
    
	private String titleNote;
	
    private List<ArchiveTitleModel> rows;

	public String getTitleNote() {
		return titleNote;
	}

	public void setTitleNote(String titleNote) {
		this.titleNote = titleNote;
	}

	public List<ArchiveTitleModel> getRows() {
		return rows;
	}

	public void setRows(List<ArchiveTitleModel> rows) {
		this.rows = rows;
	}
	
   
}
