/*
 * Holds the unread counts for recommended jobs and for delivered resumes on the job page. Both are
 * boxed Integer, so they are null until set, and unboxing an unset count to int throws
 * NullPointerException.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

/**
 * 
* @ClassName: PositionUnReadModel 
* @Description: 职位页面-----推荐投递的未读消息数
 */
public class PositionUnReadModel implements Serializable {

	/**
	 * 推荐职位未读数
	 */
	private Integer recommendUnreadCount;

	/**
	 * 投递简历未读数
	 */
	private Integer deliveryUnreadCount;

	public Integer getRecommendUnreadCount() {
		return recommendUnreadCount;
	}

	public void setRecommendUnreadCount(Integer recommendUnreadCount) {
		this.recommendUnreadCount = recommendUnreadCount;
	}

	public Integer getDeliveryUnreadCount() {
		return deliveryUnreadCount;
	}

	public void setDeliveryUnreadCount(Integer deliveryUnreadCount) {
		this.deliveryUnreadCount = deliveryUnreadCount;
	}

}
