/*
 * Serializable record of a createTime string, a detail string and an Integer isUse. isUse is
 * boxed, so it may be null as well as any int, and a caller that unboxes it must handle null.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class CouponMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String createTime;
	private String detail;
	private Integer isUse;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public Integer getIsUse() {
		return isUse;
	}

	public void setIsUse(Integer isUse) {
		this.isUse = isUse;
	}
}
