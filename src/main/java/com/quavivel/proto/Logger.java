package com.quavivel.proto;

/**
 * Receives the codec's trace of each encoded and decoded message.
 */
public interface Logger {

	void info(String msg);

	void exception(String msg, Throwable e);
}
