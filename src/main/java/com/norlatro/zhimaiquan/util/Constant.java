/*
 * Shared string constants: two fixed usernames and one message attribute key.
 */
package com.norlatro.zhimaiquan.util;

public class Constant {
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	
	// --------------------------------------
	//
	// message 字段
	//
	// --------------------------------------
	public final static String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
}
