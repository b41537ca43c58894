/*
 * Serializable pair of an int jobId and a jobName string; jobId reads 0 and jobName null until
 * set, and no check ties the two together.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class HotSearchJobModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int jobId;
	private String jobName;

	public int getJobId() {
		return jobId;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
}
