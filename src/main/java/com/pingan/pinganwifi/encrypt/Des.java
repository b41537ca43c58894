/*
 * Encrypts and decrypts strings with DES, keyed by the bytes of a caller-supplied string, carrying
 * the ciphertext as Android Base64 text. Both methods derive a SecretKey through DESKeySpec and
 * SecretKeyFactory, run Cipher "DES" with the provider's default mode and padding, and return null
 * when anything throws. main round-trips a sample string with the static key field.
 */
package com.pingan.pinganwifi.encrypt;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Des {

	public static String key = "des_key_placeholder";

	/**
	 * Encrypts with DES and returns the result Base64-encoded, or null on failure.
	 * @param s
	 * @param key
	 * @return
	 */
	public static String encrypt(String s, String key) {
		String result = null;
		try {
			// Both directions use the platform default charset, so text survives only if encrypt
			// and decrypt share that charset.
			byte[] input = s.getBytes();
			byte[] kk = key.getBytes();
			SecureRandom sr = new SecureRandom();
			// DESKeySpec uses the first 8 key bytes and throws InvalidKeyException when fewer are
			// supplied, which ends in a null result.
			DESKeySpec dks = new DESKeySpec(kk);

			SecretKey k = SecretKeyFactory.getInstance("DES")
					.generateSecret(dks);
			Cipher c = Cipher.getInstance("DES");

			c.init(Cipher.ENCRYPT_MODE, k, sr);
			byte[] encData = c.doFinal(input);

			// DEFAULT inserts line breaks in long output; the DEFAULT decode in decrypt accepts
			// them.
			result = android.util.Base64.encodeToString(encData, android.util.Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Decrypts Base64-encoded DES data; returns null if s is null or decryption fails.
	 * @param s
	 * @param key
	 * @return
	 */
	public static String decrypt(String s, String key) {
		byte[] temp = null;
		String result = null;
		if (s != null) {
			try {
				byte[] decryValue = android.util.Base64.decode(s, android.util.Base64.DEFAULT);
				byte[] kk = key.getBytes();
				SecureRandom sr = new SecureRandom();
				DESKeySpec dks = new DESKeySpec(kk);
				SecretKey k = SecretKeyFactory.getInstance("DES").generateSecret(
						dks);
				Cipher c = Cipher.getInstance("DES");

				c.init(Cipher.DECRYPT_MODE, k, sr);
				temp = c.doFinal(decryValue);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// temp stays null when decoding or decryption failed, so the method returns null
			// instead of building a string.
			if (temp != null) {
				result = new String(temp);
			}
		}

		return result;

	}
	
	public static void main(String[] args) {
		System.err.println(Des.encrypt("12345678", Des.key));
		System.err.println(Des.decrypt(Des.encrypt("12345678", Des.key), Des.key));
	}
}
