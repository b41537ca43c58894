/*
 * An event waiting for upload: a name, a map of details and a time string;
 * SharedPrefsStore.saveEvent copies all three into its JSON record.
 */
package com.evtatix.demo.entity;

import java.util.Map;

/**
 * 待上传的事件
 */
public class EventBean {
	private String name;
	private Map<String, Object> desc;
	private String time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Map<String, Object> getDesc() {
		return desc;
	}

	public void setDesc(Map<String, Object> desc) {
		this.desc = desc;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
