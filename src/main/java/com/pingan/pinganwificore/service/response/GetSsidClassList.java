/*
 * Not a ServiceResponse; body lists SsidClass entries, each one type with its class-name strings.
 */
package com.pingan.pinganwificore.service.response;

import java.util.List;

/**
 * ssid_class_list.json: 每个运营商编码下可继续连接工作的类名
 */
public class GetSsidClassList {
	public List<SsidClass> body;

	public static class SsidClass {
		public String type;
		public List<String> clazz;
	}
}
