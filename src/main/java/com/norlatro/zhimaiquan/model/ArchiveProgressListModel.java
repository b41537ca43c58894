/*
 * Pairs a user's RankUserInfoModel with a list of ArchiveProgressModel rows; both fields start
 * null and are filled only through the setters.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class ArchiveProgressListModel implements Serializable{
	
	private RankUserInfoModel usrInfo;
	
    private List<ArchiveProgressModel> rows;

	public RankUserInfoModel getUsrInfo() {
		return usrInfo;
	}

	public void setUsrInfo(RankUserInfoModel usrInfo) {
		this.usrInfo = usrInfo;
	}

	public List<ArchiveProgressModel> getRows() {
		return rows;
	}

	public void setRows(List<ArchiveProgressModel> rows) {
		this.rows = rows;
	}

}
