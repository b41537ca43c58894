/*
 * Signs text with MD5 over its UTF-8 bytes, giving 32 uppercase hex characters through
 * ByteEncoder.
 */
package com.nordetra.api.ctwifi;

import java.security.MessageDigest;

/**
 * 接口签名: 签名串的MD5, 十六进制
 */
final class SignUtil2 {

	private SignUtil2() {
	}

	static String sign(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return ByteEncoder.encode(digest).toUpperCase();
	}
}
