/*
 * Top-level work states of the SDK, from Idle through searching, connecting and net checking.
 */
package com.pingan.pinganwificore;

/**
 * SDK工作状态
 */
public enum SdkState {
	Idle,
	SearchWifi,
	Connecting,
	Connected,
	CancleConnect,
	CheckNet
}
