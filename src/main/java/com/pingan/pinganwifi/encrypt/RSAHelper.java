/*
 * Encrypts text with an RSA public key given as Base64 of an X.509 SubjectPublicKeyInfo encoding.
 * The plaintext is UTF-8 encoded, encrypted as one PKCS#1 v1.5 block and returned as unwrapped
 * Base64; any failure is logged and yields an empty string. getPrivateKey parses a Base64 PKCS#8
 * private key by the same KeyFactory route.
 */
package com.pingan.pinganwifi.encrypt;

import com.pingan.pinganwifi.log.Lg;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAHelper {
	
	private static String CHARSET = "utf-8";

	public static String encryptByPublicKey(String plainText, String publicKey) {
		String encryptionString = "";
		try {
			PublicKey key = getPublicKey(publicKey);
			Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
			byte[] plainData = plainText.getBytes(CHARSET);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// A single doFinal limits the UTF-8 plaintext to the modulus size minus 11 bytes, e.g.
			// 117 bytes for a 1024-bit key; longer input throws and the method returns "".
			byte[] encryptData = cipher.doFinal(plainData);
			encryptionString = android.util.Base64.encodeToString(encryptData, android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			Lg.warn(e);
		}
		return encryptionString;
	}

	public static PrivateKey getPrivateKey(String key)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		byte[] keyBytes = android.util.Base64.decode(key, android.util.Base64.DEFAULT);
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePrivate(pkcs8KeySpec);
	}

	public static PublicKey getPublicKey(String key)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		byte[] keyBytes = android.util.Base64.decode(key, android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePublic(x509KeySpec);
	}
}
