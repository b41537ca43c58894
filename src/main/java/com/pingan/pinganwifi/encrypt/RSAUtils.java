/*
 * Provides RSA helpers whose ciphertext travels as uppercase hex text, plus the byte and string
 * slicing they rely on. encryptByPublicKey cuts the plaintext with splitStringByBytes into pieces
 * of at most the modulus size minus 11 encoded bytes, encrypts each with PKCS#1 padding and
 * concatenates the hex from bcd2Str; decryptByPrivateKey turns the hex back into bytes with
 * ASCII_To_BCD and slices them at the full modulus size with splitArray. Keys are built from
 * decimal modulus and exponent strings; the string-keyed entry points return an empty string or
 * null on failure, while encrypt delegates to RSAHelper with the key from PAWifiConfig.
 */
package com.pingan.pinganwifi.encrypt;

import com.pingan.pinganwifi.config.PAWifiConfig;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSAUtils {
	/**
	 * Packs each pair of hex characters into one byte, high digit first: "3F" gives 3 << 4 plus 15
	 * = 0x3F.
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
	 * Characters outside 0-9, A-F and a-f fall through to the same asc - 48 formula as digits, so
	 * they yield out-of-range values rather than an error.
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
	 * Writes each byte as two uppercase hex digits, high nibble first; masking before the shift
	 * keeps negative bytes correct, so -1 becomes "FF".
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
	 * Any exception, including a null key from getPrivateKey that later fails in Cipher.init, is
	 * swallowed and yields "".
	 */
	public static String decryptByPrivateKey(final String crypt,
			final String n, final String e) {
		String decryptText = "";
		try {
			decryptText = decryptByPrivateKey(crypt, getPrivateKey(n, e));
		} catch (Exception err) {
		}
		return decryptText;
	}

	/**
	 * Encrypts with the configured RSA public key.
	 */
	public static String encrypt(final String info){
		String publicKey = PAWifiConfig.getRsaPublicKey();

		return RSAHelper.encryptByPublicKey(info, publicKey);

	}
	
	public static String decryptByPrivateKey(final String crypt,
			final RSAPrivateKey prvKey) {
		String decryptText = "";
		try {
			final Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, prvKey);
			// Each PKCS#1 ciphertext block is exactly the modulus size, e.g. 128 bytes (256 hex
			// characters) for a 1024-bit key, so the decoded bytes are cut at that length.
			final int blockSize = prvKey.getModulus().bitLength() / 8;
			byte[] buf = ASCII_To_BCD(crypt.getBytes(), crypt.getBytes().length);
			byte[][] arrays = splitArray(buf, blockSize);
			decryptText = "";
			for (final byte[] array : arrays) {
				// Each block is decoded on its own with the default charset; because encryption
				// never splits a character across blocks, every piece decodes whole.
				decryptText += new String(cipher.doFinal(array));
			}

		} catch (final Exception e) {
			// Any failure discards partially decrypted text and returns "".
			decryptText = "";
		}
		return decryptText;
	}

	/**
	 * Encrypts with a public key built from modulus and exponent; returns an
	 * empty string on failure.
	 */
	public static String encryptByPublicKey(final String info,
			final String n, final String e) {
		String encryptText = "";
		try {
			encryptText = encryptByPublicKey(info, getPublicKey(n, e));
		} catch (final Exception ex) {
		}
		return encryptText;
	}

	/**
	 * Encrypts block by block and returns the ciphertext as a hex string.
	 *
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 */
	public static String encryptByPublicKey(final String info,
			final RSAPublicKey pubKey) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		final Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, pubKey);
		// PKCS#1 v1.5 padding takes 11 bytes of each block, so a 1024-bit key allows 128 - 11 =
		// 117 plaintext bytes per block.
		final int blockSize = pubKey.getModulus().bitLength() / 8 - 11;
		String[] arrays = splitStringByBytes(info, blockSize);
		String encryptText = "";
		for (final String s : arrays) {
			// Each block encrypts to the full modulus size, so a 1024-bit key adds 256 hex
			// characters per piece; empty info produces no pieces and "".
			encryptText += bcd2Str(cipher.doFinal(s.getBytes()));
		}
		return encryptText;
	}

	/**
	 * Generates a 1024-bit RSA key pair, stored under "public" and "private".
	 *
	 * @throws NoSuchAlgorithmException
	 */
	public static HashMap<String, Object> getKeys()
			throws NoSuchAlgorithmException {
		final HashMap<String, Object> map = new HashMap<String, Object>();
		final KeyPairGenerator keyPairGen = KeyPairGenerator
				.getInstance("RSA");
		keyPairGen.initialize(1024);
		final KeyPair keyPair = keyPairGen.generateKeyPair();
		final RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
		final RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
		map.put("public", publicKey);
		map.put("private", privateKey);
		return map;
	}

	/**
	 * Builds a private key from modulus and exponent; null on failure.
	 */
	public static RSAPrivateKey getPrivateKey(final String n,
			final String e) {
		RSAPrivateKey prvKey = null;
		try {
			// Modulus and exponent are parsed as decimal; non-numeric input throws
			// NumberFormatException, which is caught and leaves null.
			final BigInteger bn = new BigInteger(n);
			final BigInteger be = new BigInteger(e);
			final RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(bn, be);
			prvKey = (RSAPrivateKey) KeyFactory.getInstance("RSA")
					.generatePrivate(keySpec);
		} catch (final Exception err) {
		}
		return prvKey;
	}

	/**
	 * Builds a public key from modulus and exponent; null on failure.
	 */
	public static RSAPublicKey getPublicKey(final String n,
			final String e) {
		RSAPublicKey pbKey = null;
		try {
			final BigInteger bn = new BigInteger(n);
			final BigInteger be = new BigInteger(e);
			final RSAPublicKeySpec keySpec = new RSAPublicKeySpec(bn, be);
			pbKey = (RSAPublicKey) KeyFactory.getInstance("RSA")
					.generatePublic(keySpec);
		} catch (final Exception err) {
		}
		return pbKey;
	}

	/**
	 * Encrypt/decrypt round trip with a freshly generated key pair.
	 *
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws InvalidKeyException
	 * @throws NoSuchPaddingException
	 */
	public static void main(String[] args) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Converts the generated keys to decimal strings and back, exercising the same path
		// callers use with string parameters.
		final HashMap<String, Object> map = getKeys();
		final RSAPublicKey generatedPublicKey = (RSAPublicKey) map.get("public");
		final RSAPrivateKey generatedPrivateKey = (RSAPrivateKey) map.get("private");
		final String modulus = generatedPublicKey.getModulus().toString();
		final String publicExponent = generatedPublicKey.getPublicExponent().toString();
		final String privateExponent = generatedPrivateKey.getPrivateExponent().toString();

		final RSAPublicKey pbKey = getPublicKey(modulus, publicExponent);
		final RSAPrivateKey pvKey = getPrivateKey(modulus, privateExponent);

		final String encryptText = encryptByPublicKey("123456789", pbKey);
		System.err.println(encryptText);

		final String decryptText = decryptByPrivateKey(encryptText, pvKey);

		System.err.println(decryptText);
	}

	/**
	 * Returns count random decimal digits, e.g. count 4 might give "0719"; leading zeros are kept
	 * and count 0 yields "".
	 */
	public static String nonce(final int count) {
		final Random r = new Random();
		final StringBuilder str = new StringBuilder(count);
		for (int i = 0; i < count; ++i) {
			str.append(r.nextInt(10));
		}
		return str.toString();
	}

	/**
	 * Every block is blockSize long; the last one holds the remaining bytes followed by zeros,
	 * e.g. 300 bytes with blockSize 128 give blocks of 128, 128 and 44 data bytes plus 84 zeros.
	 */
	public static byte[][] splitArray(final byte[] b, final int blockSize) {
		final int times = b.length / blockSize;
		final int left = b.length % blockSize;
		final int totalSize = times + ((left != 0) ? 1 : 0);
		final byte[][] arrays = new byte[totalSize][];
		for (int i = 0; i < totalSize; i++) {
			final byte[] tmp = new byte[blockSize];
			if ((i == (totalSize - 1)) && (left != 0)) {
				System.arraycopy(b, i * blockSize, tmp, 0, left);
			} else {
				System.arraycopy(b, i * blockSize, tmp, 0, blockSize);
			}
			arrays[i] = tmp;
		}
		return arrays;
	}

	/** Splits info into pieces of at most blockSize encoded bytes, never inside a character. */
	public static String[] splitStringByBytes(final String info, final int blockSize) {
		final ArrayList<String> list = new ArrayList<String>();
		int start = 0;
		int size = 0;
		// Steps one code point at a time so a surrogate pair is never cut between pieces.
		for (int i = 0; i < info.length();) {
			final int end = info.offsetByCodePoints(i, 1);
			// Uses the same default charset as the s.getBytes() call in encryptByPublicKey, so the
			// byte counts match what is encrypted; with UTF-8 and blockSize 117, 39 three-byte
			// characters fill a piece and the 40th starts the next.
			final int len = info.substring(i, end).getBytes().length;
			// The size > 0 check puts a character that is alone larger than blockSize in its own
			// piece instead of emitting an empty one.
			if (size > 0 && size + len > blockSize) {
				list.add(info.substring(start, i));
				start = i;
				size = 0;
			}
			size += len;
			i = end;
		}
		// Flushes the last piece; empty info adds nothing and returns an empty array.
		if (start < info.length()) {
			list.add(info.substring(start));
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Cuts by character count rather than by bytes, e.g. length 10 with blockSize 4 gives "abcd",
	 * "efgh", "ij".
	 */
	public static String[] splitString(final String array, final int blockSize) {
		final int times = array.length() / blockSize;
		final int left = array.length() % blockSize;
		final int totalSize = times + ((left != 0) ? 1 : 0);
		final String[] arrays = new String[totalSize];
		for (int i = 0; i < totalSize; i++) {
			String tmp;
			if ((i == (totalSize - 1)) && (left != 0)) {
				tmp = array.substring(i * blockSize, i * blockSize + left);
			} else {
				tmp = array.substring(i * blockSize, i * blockSize + blockSize);
			}
			arrays[i] = tmp;
		}
		return arrays;
	}
}
