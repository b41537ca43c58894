/*
 * Serializable account record: card credentials and account details kept as strings, plus the
 * per-connection flags active and used.
 */
package com.pingan.pinganwificore;

import java.io.Serializable;

/**
 * 一张上网卡(账号)
 */
public class CardDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	public String cardNum;
	public String cardPwd;
	public String openid;
	public String openKey;
	public String areaCode;
	public String timeLen;
	public String expire;
	public String uid;
	/** 本次连接正在使用 */
	public boolean active;
	/** 本次连接已试过(非0) */
	public int used;
}
