/*
 * Says whether a resume may be viewed and carries the prompt text for that case.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class CheckResumeModel implements Serializable{
    /**
     * Compare isCanViewResume with these two values. The field is a boxed Integer, so comparing it
     * with == against an int throws NullPointerException when it is null.
     */
    public static final int SEE_RESUME_NO = 0;
    public static final int SEE_RESUME_YES = 1;
	
	private Integer isCanViewResume;
	
	private String viewResumePrompt;

	public String getViewResumePrompt() {
		return viewResumePrompt;
	}

	public void setViewResumePrompt(String viewResumePrompt) {
		this.viewResumePrompt = viewResumePrompt;
	}

	public Integer getIsCanViewResume() {
		return isCanViewResume;
	}

	public void setIsCanViewResume(Integer isCanViewResume) {
		this.isCanViewResume = isCanViewResume;
	}
	
	
}
