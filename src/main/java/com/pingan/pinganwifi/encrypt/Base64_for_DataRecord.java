package com.pingan.pinganwifi.encrypt;

/**
 * Base64-style encoding and decoding with a custom alphabet, used for data records.
 */
public class Base64_for_DataRecord {

	private static String ALPHABET = "VWXEPQRST4pqrUNO0156789/lmno23YZ+abcdefghijkFGHIJABCDKLMstuvwxyz";

	private static int charToIndex(char c) {
		int x = 0;
		if (c == '=') {
			return x;
		} else {
			return ALPHABET.indexOf(c);
		}

	}

	private static char[] encodeGroup(byte[] arr, int i) {

		// number of bytes left. One less than should be read
		int m = (arr.length - i) - 1;
		// group is positive ints corresponding to allbytes to be encoded
		int group = 0;
		// index of the last byte we'll read from arr; 2 at most
		int n;

		if (m >= 2) {
			n = 2;
		} else {
			n = m;
		}

		for (int j = 0; j <= n; j++) {
			int k = arr[i + j];
			if (k < 0) {
				k = 256 + k;
			}
			group += k << (2 - j) * 8;
		}

		char[] four = new char[4];
		for (int j = 0; j < 4; j++) {
			four[j] = ALPHABET.charAt(group >>> (3 - j) * 6 & 63);

		}
		if (m <= 0) {
			four[2] = '=';
		}
		if (m < 2) {
			four[3] = '=';
		}
		return four;

	}

	public static String decode(String s) {

		for (int j = 0; j < s.length(); j++) {
		}
		if (s.equals("") || s == null) {
			return "";
		} else {
			try {
				int pad = 0;
				int k = s.length() - 1;
				while (s.charAt(k) == '=') {
					pad++;
					k--;
				}
				
				int i = 0;
				int q = 0;
				byte[] arr = new byte[(s.length() * 6 / 8) - pad];
				while (i < s.length()) {
					int group = (charToIndex(s.charAt(i)) << 18)
							+ (charToIndex(s.charAt(i + 1)) << 12)
							+ (charToIndex(s.charAt(i + 2)) << 6)
							+ (charToIndex(s.charAt(i + 3)));

					for (int j = 0; j < 3 && q + j < arr.length; j++) {
						arr[q + j] = (byte) (group >> (2 - j) * 8 & 255);
					}
					q += 3;
					i += 4;

				}
				return new String(arr);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return "";
		}
	}

	public static String encode(byte[] arr) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < arr.length; i += 3) {
			b.append(encodeGroup(arr, i));
		}
		return b.toString();
	}
}
