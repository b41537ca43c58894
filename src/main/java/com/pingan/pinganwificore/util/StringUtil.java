/*
 * isEmpty treats null and length 0 alike; createNonce draws from 100000 to 999999, so always six
 * digits.
 */
package com.pingan.pinganwificore.util;

import java.util.Random;

public class StringUtil {
	private static final Random random = new Random();

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** 请求防重放用的随机数 */
	public static int createNonce() {
		return 100000 + random.nextInt(900000);
	}
}
