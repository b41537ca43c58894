/*
 * Turns bytes into lowercase hex, two characters per byte, high nibble first; for example, byte -1
 * gives "ff".
 */
package com.nordetra.api.ctwifi;

/**
 * 把字节编码为可直接放进URL的十六进制文本
 */
final class ByteEncoder {

	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	private ByteEncoder() {
	}

	static String encode(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
		}
		return sb.toString();
	}
}
