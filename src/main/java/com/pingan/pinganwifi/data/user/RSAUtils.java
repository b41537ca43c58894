/*
 * RSA encryption and decryption with PKCS#1 padding, where ciphertext travels as uppercase
 * hexadecimal text. Encryption splits the plaintext into byte-limited chunks, encrypts each chunk,
 * hex-encodes it and concatenates the results. Decryption reverses this: it packs hex pairs into
 * bytes, cuts them into modulus-sized blocks, decrypts each block and joins the text. Keys are
 * rebuilt from decimal modulus and exponent strings. Small helpers supply key generation, a digit
 * nonce and array or string splitting.
 */
package com.pingan.pinganwifi.data.user;

import com.pingan.pinganwifi.config.PAWifiConfig;
import com.pingan.pinganwifi.encrypt.RSAHelper;
import com.pingan.pinganwifi.log.Lg;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSAUtils {
	/**
	 * Packs hex characters two per byte, high nibble first. For "3F": bcd[0] becomes 3, then 0x0F
	 * + (3 << 4) = 0x3F.
	 */
	public static byte[] ASCII_To_BCD(byte[] ascii, int asc_len) {
		byte[] bcd = new byte[asc_len / 2];
		int j = 0;
		for (int i = 0; i < (asc_len + 1) / 2; i++) {
			bcd[i] = asc_to_bcd(ascii[j++]);
			bcd[i] = (byte) (((j >= asc_len) ? 0x00 : asc_to_bcd(ascii[j++])) + (bcd[i] << 4));
		}
		return bcd;
	}

	/**
	 * Converts one hex character to its value, for example '7' to 7 and 'c' to 12. Upper and lower
	 * case give the same result.
	 */
	public static byte asc_to_bcd(byte asc) {
		byte bcd;

		if ((asc >= '0') && (asc <= '9'))
			bcd = (byte) (asc - '0');
		else if ((asc >= 'A') && (asc <= 'F'))
			bcd = (byte) (asc - 'A' + 10);
		else if ((asc >= 'a') && (asc <= 'f'))
			bcd = (byte) (asc - 'a' + 10);
		else
			bcd = (byte) (asc - 48);
		return bcd;
	}

	/**
	 * Inverse of ASCII_To_BCD: each byte becomes two uppercase hex characters, so 0x3F gives "3F"
	 * and 0xFF gives "FF". The output is always twice the input length.
	 */
	public static String bcd2Str(byte[] bytes) {
		char temp[] = new char[bytes.length * 2], val;

		for (int i = 0; i < bytes.length; i++) {
			val = (char) (((bytes[i] & 0xf0) >> 4) & 0x0f);
			temp[i * 2] = (char) (val > 9 ? val + 'A' - 10 : val + '0');

			val = (char) (bytes[i] & 0x0f);
			temp[i * 2 + 1] = (char) (val > 9 ? val + 'A' - 10 : val + '0');
		}
		return new String(temp);
	}

	/**
	 * modulus and privateExponent are decimal strings. Any failure, including an unparsable key,
	 * yields an empty string.
	 */
	public static String decryptByPrivateKey(String wholeStr, String modulus,
			String privateExponent) {
		String nonSplitString = "";
		try {
			RSAPrivateKey privateKey = getPrivateKey(modulus, privateExponent);
			nonSplitString = decryptByPrivateKey(wholeStr, privateKey);
		} catch (Exception e) {
		}
		return nonSplitString;
	}

	public static String decryptByPrivateKey(String wholeStr,
			RSAPrivateKey privateKey) {
		String nonSplitString = "";
		try {
			Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, privateKey);

			// A 1024-bit modulus gives 128-byte blocks. That is 256 hex characters of input for
			// each RSA block produced by encryptByPublicKey.
			int key_len = privateKey.getModulus().bitLength() / 8;
			byte[] bytes = wholeStr.getBytes();
			byte[] bcd = ASCII_To_BCD(bytes, bytes.length);
			byte[][] arrays = splitArray(bcd, key_len);
			for (byte[] arr : arrays) {
				// Each decrypted block is decoded with the platform default charset and appended
				// in order, which restores the chunked plaintext.
				nonSplitString += new String(cipher.doFinal(arr));
			}
		} catch (Exception e) {
			// Any failure in any block discards text already decrypted and returns an empty
			// string.
			nonSplitString = "";
		}
		return nonSplitString;
	}

	/**
	 * Uses the public key string from PAWifiConfig and delegates the work to RSAHelper rather than
	 * to the methods of this class.
	 */
	public static String encrypt(String paypassword) {
		String publicKey = PAWifiConfig.getRsaPublicKey();
		Lg.info("RSAUtils encrypt " + publicKey);
		return RSAHelper.encryptByPublicKey(paypassword, publicKey);
	}

	/**
	 * Rebuilds the key from decimal strings. Any failure returns an empty string instead of
	 * throwing.
	 */
	public static String encryptByPublicKey(String nonSplitString,
			String modulus, String publicExponent) {
		String wholeStr = "";
		try {
			RSAPublicKey publicKey = getPublicKey(modulus, publicExponent);
			wholeStr = encryptByPublicKey(nonSplitString, publicKey);
		} catch (Exception e) {
		}
		return wholeStr;
	}

	public static String encryptByPublicKey(String nonSplitString,
			RSAPublicKey publicKey) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);

		// PKCS#1 v1.5 padding takes 11 bytes, so a 1024-bit key leaves 117 per block. The split
		// counts encoded bytes.
		String[] splitString = com.pingan.pinganwifi.encrypt.RSAUtils.splitStringByBytes(nonSplitString,
				publicKey.getModulus().bitLength() / 8 - 11);
		// A 1024-bit key gives 128 cipher bytes per chunk, so each chunk adds 256 hex characters.
		// Plaintext of 200 bytes becomes two chunks and 512 characters.
		String wholeStr = "";
		for (String s : splitString) {
			byte[] cipherText = cipher.doFinal(s.getBytes());
			wholeStr += bcd2Str(cipherText);
		}

		return wholeStr;
	}

	/**
	 * Generates a fresh 1024-bit pair, stored under the keys "public" and "private". The caller
	 * must cast the values back.
	 */
	public static HashMap<String, Object> getKeys()
			throws NoSuchAlgorithmException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
		keyPairGen.initialize(1024);
		KeyPair keyPair = keyPairGen.generateKeyPair();
		RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
		RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
		map.put("public", publicKey);
		map.put("private", privateKey);
		return map;
	}

	public static RSAPrivateKey getPrivateKey(String modulus,
			String privateExponent) {
		RSAPrivateKey privateKey = null;
		try {
			// new BigInteger(String) parses base 10, so both values must be decimal strings, not
			// hex.
			BigInteger modulusInt = new BigInteger(modulus);
			BigInteger exponentInt = new BigInteger(privateExponent);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(modulusInt, exponentInt);
			privateKey = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
		} catch (Exception e) {
		}
		// Null if parsing or key generation failed.
		return privateKey;
	}

	public static RSAPublicKey getPublicKey(String modulus,
			String publicExponent) {
		RSAPublicKey publicKey = null;
		try {
			BigInteger modulusInt = new BigInteger(modulus);
			BigInteger exponentInt = new BigInteger(publicExponent);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulusInt, exponentInt);
			publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
		} catch (Exception e) {
		}
		// Null if parsing or key generation failed.
		return publicKey;
	}

	/**
	 * Round trip: generates keys, rebuilds them from their decimal strings, then encrypts
	 * "123456789" and decrypts it back.
	 */
	public static void main(String[] args) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		HashMap<String, Object> map = getKeys();

		RSAPublicKey publicKey = (RSAPublicKey) map.get("public");
		RSAPrivateKey privateKey = (RSAPrivateKey) map.get("private");

		String modulus = publicKey.getModulus().toString();
		String publicExponent = publicKey.getPublicExponent().toString();
		String privateExponent = privateKey.getPrivateExponent().toString();

		publicKey = getPublicKey(modulus, publicExponent);
		privateKey = getPrivateKey(modulus, privateExponent);

		String encryptText = encryptByPublicKey("123456789", publicKey);
		System.err.println(encryptText);

		String decryptText = decryptByPrivateKey(encryptText, privateKey);
		System.err.println(decryptText);
	}

	/**
	 * Returns len decimal digits drawn from SecureRandom, for example len 6 gives six characters
	 * between '0' and '9'. len 0 gives an empty string.
	 */
	public static String nonce(int len) {
		Random r = new SecureRandom();
		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i++) {
			sb.append(r.nextInt(10));
		}
		return sb.toString();
	}

	/**
	 * Every piece is exactly len bytes. A short tail is zero-filled. For 10 bytes and len 4 this
	 * gives three pieces, and the last holds 2 copied bytes and 2 zeros.
	 */
	public static byte[][] splitArray(byte[] array, int len) {
		int x = array.length / len;
		int y = array.length % len;
		int z = 0;
		if (y != 0) {
			z = 1;
		}
		byte[][] arrays = new byte[x + z][];
		byte[] arr;
		for (int i = 0; i < x + z; i++) {
			arr = new byte[len];
			if (i == x + z - 1 && y != 0) {
				System.arraycopy(array, i * len, arr, 0, y);
			} else {
				System.arraycopy(array, i * len, arr, 0, len);
			}
			arrays[i] = arr;
		}
		return arrays;
	}

	/**
	 * Splits by characters. The last piece keeps only the remainder, so "abcdefghij" with len 4
	 * gives "abcd", "efgh" and "ij". An empty string gives an empty array.
	 */
	public static String[] splitString(String string, int len) {
		int x = string.length() / len;
		int y = string.length() % len;
		int z = 0;
		if (y != 0) {
			z = 1;
		}
		String[] strings = new String[x + z];
		String str;
		for (int i = 0; i < x + z; i++) {
			if (i == x + z - 1 && y != 0) {
				str = string.substring(i * len, i * len + y);
			} else {
				str = string.substring(i * len, i * len + len);
			}
			strings[i] = str;
		}
		return strings;
	}

}
