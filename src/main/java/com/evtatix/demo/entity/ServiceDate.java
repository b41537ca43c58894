/*
 * The parsed form of a server reply, built by JsonUtils.fromJson in Controler.request. It holds a
 * status, a message and a nested Fields with user id, token, login type, account list and version.
 * Fields missing from the reply keep their defaults: 0 for ints and null for the rest.
 */
package com.evtatix.demo.entity;

import com.alibaba.fastjson.JSONArray;

/**
 * 服务器的回复: status 1 为成功, fields 为数据
 */
public class ServiceDate {
	private int status;
	private String msg;
	private Fields fields;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Fields getFields() {
		return fields;
	}

	public void setFields(Fields fields) {
		this.fields = fields;
	}

	/**
	 * Nested data part of the reply; its int fields read 0 and its others null when the reply
	 * omits them.
	 */
	public static class Fields {
		private int userId;
		private String token;
		private int loginType;
		/**
		 * Kept as a raw JSONArray whose elements stay JSONObjects until a caller converts them.
		 */
		private JSONArray accounts;
		private String version;

		public int getUserId() {
			return userId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public int getLoginType() {
			return loginType;
		}

		public void setLoginType(int loginType) {
			this.loginType = loginType;
		}

		/** 登录账号的列表(getAccounts 的回复) */
		public JSONArray getAccounts() {
			return accounts;
		}

		public void setAccounts(JSONArray accounts) {
			this.accounts = accounts;
		}

		/** 账号规则的版本(getAccounts 的回复; 账号没有变化时不带 accounts) */
		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}
	}
}
