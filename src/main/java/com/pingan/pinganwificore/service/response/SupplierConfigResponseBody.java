/*
 * Decrypted supplier configuration, parsed from JSON by SupplierConfigService into nested classes
 * that mirror the JSON objects: per-supplier server settings, DNS entries, the net-check settings,
 * notify and SMS types, a service phone number and Portal login info. Every nested class
 * implements Serializable, so the whole tree can go through Java serialization.
 */
package com.pingan.pinganwificore.service.response;

import com.pingan.pinganwificore.PortalInfo;

import java.io.Serializable;
import java.util.List;

public class SupplierConfigResponseBody implements Serializable {
	/**
	 * Fixed at 1 so this class's serialized form stays readable across builds; the nested classes
	 * declare none, so Java derives theirs from their shape and changing one breaks reading older
	 * copies.
	 */
	private static final long serialVersionUID = 1L;
	public List<AppConfig> appConfig;
	public AccountConfig accountConfig;
	public List<Dns> dns;
	public CheckNetConfig checkNetConfig;
	public List<NotifyConfigs> notifyConfigs;
	public List<SendSMSDirect> sendSMSDirect;
	public String serviceTel;
	/** Portal页的登录方法, appid 为运营商(WifiType.name) */
	public List<PortalInfo> portalInfo;

	/** 一个运营商的服务地址和通知时长(秒) */
	public static class AppConfig implements Serializable {
		public String supplier;
		public Config config;
	}

	public static class Config implements Serializable {
		public String serverUrl;
		public long timeout;
	}

	/**
	 * Declares no fields, so whatever the JSON holds under accountConfig is not kept.
	 */
	public static class AccountConfig implements Serializable {
	}

	public static class Dns implements Serializable {
		public String dns;
	}

	public static class CheckNetConfig implements Serializable {
		public int sleepTime;
		public int type;
		public List<String> urls;
		public int isNeedUpload;
		public int isShowShanghu;
	}

	public static class NotifyConfigs implements Serializable {
		public String type;
	}

	public static class SendSMSDirect implements Serializable {
		public String type;
	}
}
