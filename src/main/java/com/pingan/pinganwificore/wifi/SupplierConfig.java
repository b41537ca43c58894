/*
 * Process-wide static store of supplier and SSID configuration. applyConfig copies a parsed
 * supplier response into static state (server URLs on the WifiType constants, notify timeouts,
 * DNS, network-check settings, notify and SMS maps); initFromLocal and initFromNet each run it at
 * most once. initSsidConfig replaces the SSID table, and loadWifiConfigForTest fills the support
 * and exclude lists from a bundled JSON resource. getWifiTypeListBySsid combines these tables with
 * the optional callBack to choose suppliers for an SSID. The getDefault loaders read bundled JSON
 * with Gson; the writers are synchronized, the readers are not.
 */
package com.pingan.pinganwificore.wifi;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pingan.pinganwificore.SdkConfig;
import com.pingan.pinganwificore.SsidConfig;
import com.pingan.pinganwificore.SsidConfigInfo;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.service.UrlMgr;
import com.pingan.pinganwificore.service.response.GetSsidClassList;
import com.pingan.pinganwificore.service.response.GetSsidConfigResponse;
import com.pingan.pinganwificore.service.response.SupplierConfigResponse;
import com.pingan.pinganwificore.service.response.SupplierConfigResponseBody;
import com.pingan.pinganwificore.service.response.SupplierConfigResponseBody.AccountConfig;
import com.pingan.pinganwificore.service.response.SupplierConfigResponseBody.CheckNetConfig;
import com.pingan.pinganwificore.service.response.SupplierConfigResponseBody.Dns;
import com.pingan.pinganwificore.service.response.SupplierConfigResponseBody.NotifyConfigs;
import com.pingan.pinganwificore.service.response.SupplierConfigResponseBody.SendSMSDirect;
import com.pingan.pinganwificore.service.response.SupplierConfigResponseLoca;
import com.pingan.pinganwificore.service.response.WifiConfigResponse;
import com.pingan.pinganwificore.service.response.WifiConfigResponse.SsidList;
import com.pingan.pinganwificore.util.StringUtil;
import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.util.secure.Des3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SupplierConfig {

	/**
	 * Filled once in the static block from the name of each WifiType constant, so supplier strings
	 * from JSON resolve to constants.
	 */
	private static HashMap<String, WifiType> wifiTypeByName = new HashMap<String, WifiType>();
	private static HashMap<String, SsidConfig> ssidConfigs = new HashMap<String, SsidConfig>();
	/**
	 * Timeout per supplier in seconds as configured; getApNotifyTime converts it.
	 */
	private static HashMap<WifiType, Long> apNotifyTimes = new HashMap<WifiType, Long>();

	/**
	 * Keyed by SSID; once non-empty, SSIDs missing from it get no suppliers at all.
	 */
	private static HashMap<String, SsidList> supportSsidLists = new HashMap<String, SsidList>(); // 支持wifi列表

	private static HashMap<String, SsidList> excludeSsidLists = new HashMap<String, SsidList>(); // 不支持wifi列表

	private static Dns dnsConfig;// dns
	private static AccountConfig accountConfig = null; // 本地认证配置
	private static CheckNetConfig checkNetConfig = null; // 检测外网时间和接口
	/**
	 * Defaults that stay in force until a network-check config supplies nonzero values.
	 */
	private static int sleepTime = 200;
	private static int netWorkType = 2;
	private static int isNeedUpload = 1;
	private static int isShowMerchant = 1;
	private static HashMap<String, NotifyConfigs> notifyConfigMap = new HashMap<>();
	private static HashMap<String, SendSMSDirect> sendSmsDirectMap = new HashMap<>();
	private static String checkNetUrl;
	private static String serviceTel;

	/**
	 * Optional last filter applied by getWifiTypeListBySsid.
	 */
	public static SupplierConfigCallback callBack = null;

	static {
		WifiType[] wts = WifiType.values();
		for (WifiType wt : wts) {
			wifiTypeByName.put(wt.name, wt);
		}
	}

	private static boolean initializedFromLocal = false;
	private static boolean initializedFromNet = false;
	public static String key;

	private static synchronized void applyConfig(SupplierConfigResponse response) {
		if (response != null) {
			for (SupplierConfigResponseBody.AppConfig app : response.supplierConfigbody.appConfig) {
				// Suppliers whose name matches no WifiType are skipped; an empty serverUrl keeps
				// the URL already on the constant, which every user of that constant sees.
				if (wifiTypeByName.containsKey(app.supplier)) {
					if (!StringUtil.isEmpty(app.config.serverUrl)) {
						wifiTypeByName.get(app.supplier).serverUrl = app.config.serverUrl;
					}

					// 保存通知时长
					if (app.config.timeout > 0) {
						apNotifyTimes.put(wifiTypeByName.get(app.supplier), app.config.timeout);
					}
				}
			}

			// 本地账号配置
			accountConfig = response.supplierConfigbody.accountConfig;
			// dns
			dnsConfig = response.supplierConfigbody.dns.get(0);
			// 检测外网时间和接口

			if ((checkNetConfig = response.supplierConfigbody.checkNetConfig) != null
					&& !"".equals(response.supplierConfigbody.checkNetConfig)) {
				if (checkNetConfig.sleepTime != 0)
					sleepTime = checkNetConfig.sleepTime;
				if (checkNetConfig.type != 0)
					netWorkType = checkNetConfig.type;
				// Only the first URL is used; a missing or empty list falls back to
				// UrlMgr.CHECK_NET_URL.
				if (checkNetConfig.urls != null && checkNetConfig.urls.size() > 0) {
					checkNetUrl = checkNetConfig.urls.get(0);
				} else {
					checkNetUrl = UrlMgr.CHECK_NET_URL;
				}
				if (checkNetConfig.isNeedUpload != 1 || checkNetConfig.isNeedUpload != 0) {
					isNeedUpload = checkNetConfig.isNeedUpload;
				}
				if (checkNetConfig.isShowShanghu != 1 || checkNetConfig.isShowShanghu != 0) {
					isShowMerchant = checkNetConfig.isShowShanghu;
				}
			}
			// 获取通知内容配置
			if (response.supplierConfigbody.notifyConfigs != null) {
				// The map is replaced only when the response carries the list; a null list keeps
				// earlier entries, and duplicate types keep the last one.
				notifyConfigMap.clear();
				for (NotifyConfigs configs : response.supplierConfigbody.notifyConfigs) {
					notifyConfigMap.put(configs.type, configs);
				}
			}
			// 获取直接支持发短信供应商配置
			if (response.supplierConfigbody.sendSMSDirect != null) {
				sendSmsDirectMap.clear();
				for (SendSMSDirect sendSMSDirect : response.supplierConfigbody.sendSMSDirect) {
					sendSmsDirectMap.put(sendSMSDirect.type, sendSMSDirect);
				}
			}
			// Overwritten even when the response has no value.
			serviceTel = response.supplierConfigbody.serviceTel;
		}
	}

	public static AccountConfig getAccountConfig() {
		return accountConfig;
	}

	/**
	 * 返回通知时长(毫秒): 配置时长(默认1800秒)减去120秒, 最少120秒
	 */
	public static long getApNotifyTime(WifiType ap) {
		long result = 1800;
		if (ap != null) {
			Long l = apNotifyTimes.get(ap);
			TDLog.logDebug("getApNotifyTime " + l);
			if (l != null) {
				result = l;
			}
		}
		// Worked example: configured 600 gives (600 - 120) * 1000 = 480000; nothing configured
		// gives 1680000; configured 200 gives 80, raised to 120, so 120000.
		return Math.max(result - 120, 120) * 1000;
	}

	public static String getCheckNetUrl() {
		return checkNetUrl != null ? checkNetUrl : UrlMgr.CHECK_NET_URL;
	}

	public static SupplierConfigResponse getDefaultConfig(Context context) {

		// Any environment other than "stg" uses the production resource.
		String file = SdkConfig.getInstance().getEnv().equals("stg") ? "supplier_config_stg.json"
				: "supplier_config_prd.json";
		if (SdkConfig.getInstance().getEnv().equals("stg")) {
			key = "YOUR_STG_DES3_KEY";
		} else {
			key = "YOUR_PRD_DES3_KEY";
		}

		SupplierConfigResponse obj = null;
		try {

			// The resource name is resolved relative to this class's package; lines are trimmed
			// and joined with no separator before parsing.
			BufferedReader br = new BufferedReader(new InputStreamReader(SupplierConfig.class.getResourceAsStream(file)));
			StringBuilder sb = new StringBuilder();
			String line = br.readLine();
			while (line != null) {
				sb.append(line.trim());
				line = br.readLine();
			}
			br.close();
			Type t = new TypeToken<SupplierConfigResponse>() {
			}.getType();
			// Two layouts: a plain body containing "supplierList" is parsed and re-serialized into
			// SupplierConfigResponseBody, otherwise the envelope's body is decrypted with Des3 and
			// key, then parsed.
			if (sb.toString().contains("supplierList")) {
				SupplierConfigResponseLoca supplierConfigResponseLoca = new Gson().fromJson(sb.toString(),
						SupplierConfigResponseLoca.class);
				String body = new Gson().toJson(supplierConfigResponseLoca.body);
				TDLog.logObject("body===" + body);
				obj = new SupplierConfigResponse();
				obj.supplierConfigbody = new Gson().fromJson(body, SupplierConfigResponseBody.class);
				TDLog.logObject("============obj.getDefaultConfig" + obj.supplierConfigbody);
			} else {
				obj = new Gson().fromJson(sb.toString(), t);
				String parseJson = Des3.decrypt(obj.body, key);
				if (obj != null) {
					obj.supplierConfigbody = new Gson().fromJson(parseJson, SupplierConfigResponseBody.class);
					TDLog.logObject("============obj.ssidBody" + obj.supplierConfigbody);
				}
			}

		} catch (IOException e) {
			// A read failure returns null, since obj is set only after reading completes.
			e.printStackTrace();
		}
		return obj;
	}

	public static GetSsidConfigResponse getDefaultSsidConfig(Context context) {
		String file = SdkConfig.getInstance().getEnv().equals("stg") ? "ssid_config_stg.json"
				: "ssid_config_prd.json";

		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		GetSsidConfigResponse obj = null;
		try {
			br = new BufferedReader(new InputStreamReader(SupplierConfig.class.getResourceAsStream(file)));

			String line = br.readLine();
			while (line != null) {
				sb.append(line.trim());
				line = br.readLine();
			}
			br.close();
			Type t = new TypeToken<GetSsidConfigResponse>() {
			}.getType();
			obj = new Gson().fromJson(sb.toString(), t);
		} catch (Throwable e) {
			// Any Throwable, a missing resource included, is logged and null is returned.
			TDLog.logThrowable("load default ssid error!", e);
		}

		return obj;
	}

	public static String getDns() {
		return dnsConfig != null ? dnsConfig.dns : "";
	}

	public static String getIdentifier(String ssid) {
		SsidConfig config = ssidConfigs.get(ssid);
		// An SSID with no config gives null.
		return config == null ? null : config.identifier;
	}

	public static int getIsNeedUpload() {
		return isNeedUpload != 1 ? isNeedUpload : isNeedUpload;
	}

	public static int getIsShowShanghu() {
		return isShowMerchant;
	}

	public static int getNetWorkType() {
		return netWorkType != 1 ? netWorkType : netWorkType;
	}

	public static NotifyConfigs getNotifyConfigs(String type) {
		// An empty map and an unknown type both give null.
		return notifyConfigMap.size() > 0 ? notifyConfigMap.get(type) : null;
	}

	public static String getPriorSsid(String connectedSsid) {
		// An unknown SSID gives "" rather than null.
		return ssidConfigs.containsKey(connectedSsid) ? ssidConfigs.get(connectedSsid).priorSsid : "";
	}

	public static SendSMSDirect getSendSMSDirect(String type) {
		return sendSmsDirectMap.size() > 0 ? sendSmsDirectMap.get(type) : null;
	}

	public static String getServiceTel() {
		return serviceTel;
	}

	public static int getSleepTime() {
		return sleepTime != 0 ? sleepTime : sleepTime;
	}

	public static GetSsidClassList getSsidClassListConfig(Context context) {
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		GetSsidClassList obj = null;
		try {
			br = new BufferedReader(new InputStreamReader(SupplierConfig.class.getResourceAsStream("ssid_class_list.json")));

			String line = br.readLine();
			while (line != null) {
				sb.append(line.trim());
				line = br.readLine();
			}
			br.close();
			Type t = new TypeToken<GetSsidClassList>() {
			}.getType();
			obj = new Gson().fromJson(sb.toString(), t);
		} catch (Throwable e) {
			TDLog.logThrowable("load ssid class list error!", e);
		}

		return obj;
	}

	public static boolean getSsidIsSupportWhile(String ssid) {
		SsidConfig config = ssidConfigs.get(ssid);
		// Only the value 1 counts as supported; an unknown SSID gives false.
		return config != null && config.isSupportWhiteList == 1;
	}

	public static WifiType getWifiTypeByName(String data) {
		// Any unknown name, null included, maps to WifiType.NO.
		return wifiTypeByName.containsKey(data)
				? wifiTypeByName.get(data)
				: WifiType.NO;
	}

	public static WifiType getWifiTypeBySsid(String ssid) {
		List<WifiType> typeList = getWifiTypeListBySsid(ssid);
		// The first supplier left after filtering, in the order of the SSID's configured list.
		return typeList != null && typeList.size() > 0
				? typeList.get(0)
				: WifiType.NO;
	}

	public static List<WifiType> getWifiTypeListBySsid(String ssid) {
		List<WifiType> types = new ArrayList<WifiType>();
		SsidConfig config = ssidConfigs.get(ssid);
		// Step one: the SSID needs a non-empty supplier list in ssidConfigs, otherwise the result
		// is empty.
		if (config != null && config.supplierList != null && !config.supplierList.isEmpty()) {
			if (supportSsidLists.size() > 0) {
				if (!supportSsidLists.containsKey(ssid)) {
					return types;
				}
			}
			// An exclude entry with a null or empty supplier list excludes the whole SSID; a
			// non-empty one only removes the named suppliers in the loop below.
			if (excludeSsidLists.size() > 0 && excludeSsidLists.containsKey(ssid)) {
				SsidList excludeList = excludeSsidLists.get(ssid);
				if (!(excludeList.supplierList == null || excludeList.supplierList.size() == 0)) {
				} else {
					return types;
				}
			}
			// Names without a matching WifiType are dropped; order and duplicates are kept.
			for (String supplier : config.supplierList) {
				if (wifiTypeByName.containsKey(supplier)) {
					types.add(wifiTypeByName.get(supplier));
				}

			}
		} else {
			return types;
		}

		// Walking backward lets remove(i) run without shifting entries not yet visited. Example:
		// config [A, B, C], support list for the SSID [A, B], exclude list [B] leaves only A.
		for (int i = types.size() - 1; i >= 0; i--) {
			if (supportSsidLists.size() > 0) {
				// The SSID is present here, because the early return above already rejected SSIDs
				// missing from a non-empty support map; an entry with an empty list keeps all
				// suppliers.
				SsidList supportList = supportSsidLists.get(ssid);

				if (supportList.supplierList != null && supportList.supplierList.size() > 0) {
					boolean isSupport = false;
					for (String supplier : supportList.supplierList) {

						if (types.get(i).name.equals(supplier)) {
							isSupport = true;
							break;
						}
					}
					if (!isSupport) {
						types.remove(i);
						continue;
					}
				}
			}

			// A supplier is removed when its name appears in the SSID's exclude list.
			if (excludeSsidLists.size() > 0 && excludeSsidLists.containsKey(ssid)) {
				SsidList excludeList = excludeSsidLists.get(ssid);
				if (excludeList.supplierList != null && excludeList.supplierList.size() > 0) {

					boolean isNoSupport = false;
					for (String supplier : excludeList.supplierList) {

						if (types.get(i).name.equals(supplier)) {

							isNoSupport = true;
							break;
						}
					}
					if (isNoSupport) {
						types.remove(i);
						continue;
					}
				}
			}
		}

		if (callBack != null) {

			for (int i = types.size() - 1; i >= 0; i--) {
				// The caller's callback has the last word and can remove any remaining supplier.
				if (!callBack.isWifiTypeValid(ssid, types.get(i)))
					types.remove(i);
			}
		}

		return types;
	}

	public static boolean hasInitialized() {
		// True once either source has been applied.
		return initializedFromLocal || initializedFromNet;
	}

	public static synchronized void initFromLocal(SupplierConfigResponse object) {
		// Later calls are ignored even with newer data; the local and network flags are separate,
		// so network data can still override local data once.
		if (initializedFromLocal) {
			return;
		}
		applyConfig(object);

		initializedFromLocal = true;
	}

	public static synchronized void initFromNet(SupplierConfigResponse object) {
		if (initializedFromNet) {
			return;
		}
		applyConfig(object);

		initializedFromNet = true;
	}

	public static synchronized void initSsidConfig(SsidConfigInfo info) {
		// Full replacement: SSIDs not in the new info are forgotten.
		ssidConfigs.clear();

		for (String key : info.ssidList.keySet()) {
			if (!ssidConfigs.containsKey(key)) {
				ssidConfigs.put(key, info.ssidList.get(key));
			}
		}

	}

	public static boolean isSupportWifiType(WifiType type) {
		// Every type other than NO and OTHER counts as supported.
		return !(type == WifiType.NO || type == WifiType.OTHER);
	}

	public static synchronized void loadWifiConfigForTest(Context context) {

		// Loads at most once: if either list already has entries, nothing is reread.
		if (supportSsidLists.size() > 0 || excludeSsidLists.size() > 0) {
			return;
		}
		BufferedReader br;
		StringBuilder sb = new StringBuilder();
		WifiConfigResponse supplierConfigList = null;
		try {
			br = new BufferedReader(new InputStreamReader(SupplierConfig.class.getResourceAsStream("wifi_config.json")));

			String line = br.readLine();
			while (line != null) {
				sb.append(line.trim());
				line = br.readLine();
			}
			br.close();
			Type t = new TypeToken<WifiConfigResponse>() {
			}.getType();
			supplierConfigList = new Gson().fromJson(sb.toString(), t);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// A parse failure leaves both maps empty, so the next call tries again; null entries are
		// skipped and a repeated SSID keeps the last entry.
		if (supplierConfigList != null && supplierConfigList.body != null) {
			if (supplierConfigList.body.supportSsidList != null) {
				for (SsidList ssidlist : supplierConfigList.body.supportSsidList) {
					if (ssidlist != null) {
						supportSsidLists.put(ssidlist.ssid, ssidlist);
					}
				}
			}

			if (supplierConfigList.body.excludeSsidList != null) {
				for (SsidList ssidlist : supplierConfigList.body.excludeSsidList) {
					if (ssidlist != null)
						excludeSsidLists.put(ssidlist.ssid, ssidlist);
				}
			}

		}
	}

	/**
	 * Caller-supplied check; returning false drops that supplier for the SSID.
	 */
	public interface SupplierConfigCallback {

		public boolean isWifiTypeValid(String ssid, WifiType supplier);
	}

}
