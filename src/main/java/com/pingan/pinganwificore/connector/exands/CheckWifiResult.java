/*
 * Holds a single result string and has no behavior of its own.
 */
package com.pingan.pinganwificore.connector.exands;

public class CheckWifiResult {
	public String result;
}
