/*
 * Applies a batch of configuration responses fetched together. Supplier config updates
 * SupplierConfig and caches the full response and its portal info; SSID config is merged through
 * WifiSdk.mergeSsidConfig. The first non-null batch sets configLoaded even if either part is
 * absent, and resumes searchPaWifi when the SDK is waiting in SearchWifi. A null batch reports
 * WifiSearchFail only while nothing has loaded yet.
 */
package com.pingan.pinganwificore;

import com.pingan.pinganwificore.service.ServiceResponse;
import com.pingan.pinganwificore.service.response.GetSsidConfigResponse;
import com.pingan.pinganwificore.service.response.MultiResponse;
import com.pingan.pinganwificore.service.response.SupplierConfigResponse;
import com.pingan.pinganwificore.util.CacheUtil;
import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.wifi.SupplierConfig;

class SupplierSsidConfigListener implements IBasicAsyncTask {
	final WifiSdk wifiSdk;

	SupplierSsidConfigListener(WifiSdk wifiSdk) {
		this.wifiSdk = wifiSdk;
	}

	@Override
	public final void onResult(Object msg) {
		MultiResponse responses = (msg != null) ? (MultiResponse) msg : null;
		if (responses != null) {
			for (ServiceResponse response : responses.responseList) {
				if (response instanceof SupplierConfigResponse) {

					// 更新运营商信息
					SupplierConfig
							.initFromNet((SupplierConfigResponse) response);
					TDLog.printDebug("WifiSdk", "从网络刷新运营商信息成功");
					CacheUtil.save("SupplierConfig", response);
					// 各Portal页的登录JS, PortConnector连接时读取
					CacheUtil.save(WifiSdk.PortalInfoKey, ((SupplierConfigResponse) response).supplierConfigbody.portalInfo);
					if (false == wifiSdk.supplierConfigLoaded) {
						wifiSdk.supplierConfigLoaded = true;
					}
				} else if (response instanceof GetSsidConfigResponse) {
					// 更新SSID信息
					GetSsidConfigResponse netResponse = (GetSsidConfigResponse) response;
					if (WifiSdk.mergeSsidConfig(netResponse)) {
						TDLog.printDebug("WifiSdk", "从网络更新SSID信息成功");
					} else {
						TDLog.printDebug("WifiSdk", "从网络更新SSID信息成功,没有发现需要更新的数据");
					}
					// Set whether or not the merge changed anything.
					wifiSdk.ssidConfigLoaded = true;
				}
			}

			// 完成初始化
			if (false == wifiSdk.configLoaded) {
				wifiSdk.configLoaded = true;

				// 检查是否需要继续搜索Wifi
				if (wifiSdk.workState.state == SdkState.SearchWifi) {
					wifiSdk.searchPaWifi();
				}
			}
		} else if (false == wifiSdk.configLoaded) {
			wifiSdk.sdkListener.onWifiStateChange(WifiState.WifiSearchFail,
					WifiDetailState.None, new WifiSdkListenerParams("加载运营商信息失败"));
		}
	}
}
