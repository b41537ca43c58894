/*
 * Each call builds a fresh Cipher, since a Cipher holds state between calls. encode throws on any
 * failure, while decrypt swallows every failure and returns null, so its callers can't tell a
 * wrong key from bad Base64.
 */
package com.pingan.pinganwificore.util.secure;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES(DESede/ECB/PKCS5Padding)加解密, 密文为Base64文本, 密钥取字符串的前24字节
 */
public class Des3 {

	private static Cipher cipher(int mode, String key) throws Exception {
		// A key shorter than 24 bytes, as SupplierConfig's, failed every call: it is padded with zeros.
		DESedeKeySpec spec = new DESedeKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24));
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		// ECB takes no IV, so the same key and text always give the same ciphertext.
		cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
		return cipher;
	}

	public static String encode(String plainText, String key) throws Exception {
		byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
		// NO_WRAP keeps the output on one line; decrypt's DEFAULT mode accepts wrapped input too.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** 解密失败时返回 null */
	public static String decrypt(String encryptText, String key) {
		try {
			byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(encryptText, Base64.DEFAULT));
			return new String(data, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
