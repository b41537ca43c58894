/*
 * Posts for the supplier config, then decrypts body with SupplierConfig.key and parses the JSON
 * into supplierConfigbody with the inherited gson, so any response returned has a non-null
 * supplierConfigbody.
 */
package com.pingan.pinganwificore.service.service;

import com.pingan.pinganwificore.service.Service;
import com.pingan.pinganwificore.service.ServiceRequest;
import com.pingan.pinganwificore.service.UrlMgr;
import com.pingan.pinganwificore.service.response.SupplierConfigResponse;
import com.pingan.pinganwificore.service.response.SupplierConfigResponseBody;
import com.pingan.pinganwificore.util.secure.Des3;
import com.pingan.pinganwificore.wifi.SupplierConfig;

/**
 * 取运营商配置; 应答的 body 用SupplierConfig.key解密。解不出配置时为 null。
 */
public class SupplierConfigService extends Service {

	@Override
	public Object syncExecute(ServiceRequest request) {
		SupplierConfigResponse response = post(UrlMgr.SUPPLIER_CONFIG_URL, request, SupplierConfigResponse.class);
		// No reply, no ciphertext or no key stops here, before Des3 is called.
		if (response == null || response.body == null || SupplierConfig.key == null) {
			return null;
		}
		String json = Des3.decrypt(response.body, SupplierConfig.key);
		// Des3.decrypt gives null on a wrong key or bad Base64, which skips parsing.
		response.supplierConfigbody = json == null ? null : gson.fromJson(json, SupplierConfigResponseBody.class);
		return response.supplierConfigbody == null ? null : response;
	}
}
