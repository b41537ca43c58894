/*
 * Serializable base of each server reply: a status code kept as a string, and a message.
 */
package com.pingan.pinganwificore.service;

import java.io.Serializable;

/**
 * 服务器应答的基类
 */
public class ServiceResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	public String code;
	public String msg;
}
