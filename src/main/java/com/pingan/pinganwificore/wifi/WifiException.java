/*
 * Checked exception carrying an int code; the message is "wifi error " plus the code, so code 42
 * gives "wifi error 42".
 */
package com.pingan.pinganwificore.wifi;

/**
 * 连接热点时的错误, 带错误码(如5000: 网络错误)
 */
public class WifiException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int errorCode;

	public WifiException(int errorCode) {
		this(errorCode, null);
	}

	public WifiException(int errorCode, Throwable cause) {
		super("wifi error " + errorCode, cause);
		this.errorCode = errorCode;
	}

	public WifiException(Throwable cause) {
		// Wrapping another WifiException copies its code; any other cause gets code 0.
		this(cause instanceof WifiException ? ((WifiException) cause).errorCode : 0, cause);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		// Prefers the cause's message, which may itself be null.
		return getCause() != null ? getCause().getMessage() : getMessage();
	}
}
