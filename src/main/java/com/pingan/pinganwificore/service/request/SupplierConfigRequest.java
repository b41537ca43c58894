/*
 * Empty request; SupplierConfigService posts it unchanged to UrlMgr.SUPPLIER_CONFIG_URL.
 */
package com.pingan.pinganwificore.service.request;

import com.pingan.pinganwificore.service.ServiceRequest;

public class SupplierConfigRequest extends ServiceRequest {
}
