/*
 * Null-safe emptiness test: true only for a non-null string of length at least 1, so " " counts as
 * not empty.
 */
package com.chinamobile.app.lib.util;

public class StringUtil {

	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}
}
