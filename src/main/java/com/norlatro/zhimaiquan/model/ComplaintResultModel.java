/*
 * Serializable complaint outcome: two time strings that start empty and an int complaintsStatus
 * defaulting to 0.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class ComplaintResultModel implements Serializable {

	private static final long serialVersionUID = -5220660209061219172L;

	public String complaintsTime = "";

	public String processingTime = "";

	public int complaintsStatus;
}
