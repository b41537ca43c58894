package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class WorklifeListModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<WorklifeModel> workLifeList;
}
