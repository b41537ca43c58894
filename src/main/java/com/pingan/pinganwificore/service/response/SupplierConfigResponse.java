/*
 * body holds the Des3 ciphertext; SupplierConfigService fills supplierConfigbody after decrypting
 * and parsing it.
 */
package com.pingan.pinganwificore.service.response;

import com.pingan.pinganwificore.service.ServiceResponse;

/**
 * 运营商配置; body 为Des3密文, 解密后是 supplierConfigbody
 */
public class SupplierConfigResponse extends ServiceResponse {
	public String body;
	public SupplierConfigResponseBody supplierConfigbody;
}
