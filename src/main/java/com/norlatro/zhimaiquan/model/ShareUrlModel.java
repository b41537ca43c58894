/*
 * Share link data as public fields: the four strings start empty rather than null, and geted
 * starts at 0.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class ShareUrlModel implements Serializable {
	private static final long serialVersionUID = -5586827207022321630L;

	public String recommendLogo = "";
	public String recommendFriendUrl = "";
	public String recommendFriendTitle = "";
	public String recommendFriendContent = "";
	public int geted;

}
