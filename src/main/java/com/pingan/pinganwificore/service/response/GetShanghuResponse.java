/*
 * One decrypted entry: an ssid together with its key and mac strings.
 */
package com.pingan.pinganwificore.service.response;

public class GetShanghuResponse {
	public String ssid;
	public String key;
	public String mac;
}
