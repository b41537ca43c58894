package com.evtatix.demo.common.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON 与对象互转; 列表里的对象解析为 JSONObject, 其 toString 仍是 JSON
 */
public class JsonUtils {

	public static String toJson(Object object) {
		return JSON.toJSONString(object);
	}

	/** 文本为空或不是该类型的 JSON 时返回 null */
	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			return JSON.parseObject(json, clazz);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
