/*
 * Serializable order details for a payment: a numeric order id, subject, body and notify URL, each
 * passed unchanged through plain getters and setters.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class AliPayOrderModel implements Serializable {
	/**
	 * A primitive long, so an unset id reads as 0 rather than null.
	 */
	private long orderId;
	private String subject;//订单题目
	private String alipayNotifyUrl;//支付宝回调地址
	private String body;//订单描述
	public long getOrderId() {
		return orderId;
	}
	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getAlipayNotifyUrl() {
		return alipayNotifyUrl;
	}
	public void setAlipayNotifyUrl(String alipayNotifyUrl) {
		this.alipayNotifyUrl = alipayNotifyUrl;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}

}
