/*
 * Plain-text supplier config; body is typed Object, leaving its shape to the reader.
 */
package com.pingan.pinganwificore.service.response;

/**
 * 明文的本地运营商配置
 */
public class SupplierConfigResponseLoca {
	public Object body;
}
