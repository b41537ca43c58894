/*
 * Lists the Wi-Fi provider types, each pairing a code string in name with a display label in
 * nickname.
 */
package com.pingan.pinganwificore;

/**
 * App定义的WiFi类型
 */
public enum WifiType {
	/** 非AP **/
	NO("no", "NO"),
	OTHER("other", "other"),
	/** 电信 **/
	CHINA_NET("10002", "电信"),
	/** 移动 **/
	CMCC("10003", "移动"),
	/** 联通 **/
	CHINA_UNICOM("10004", "联通"),
	/** 兴容 **/
	EXANDS("10005", "兴容"),
	/** 丰川 **/
	FENG_CHUAN("10006", "丰川"),
	/** 北纬 **/
	BEI_WEI("10001", "北纬"),
	PINGAN_NET("10007", "示例网络"),
	/** 移动卡 */
	CMCC_CARD("10008", "移动卡"),
	/** 新桥 */
	NEW_BRIDGE("10009", "新桥"),
	/** 联通Port **/
	CHINA_UNICOM_PORT("10010", "联通Port"),
	/** 中信WiFi **/
	CTM_WIFI("10011", "中信"),
	/** 初联 **/
	CHU_LIAN("10013", "初联"),
	/** CSL **/
	CSL("10014","CSL"),
	/** PCCW **/
	PCCW("10014","PCCW"),
	/** CMCC-WEB **/
	CMCC_WEB("10015","CMCC-WEB"),
	/** freegovwifi **/
	FREEGOVWIFI("10016", "freegovwifi"),
	/** 澳门wifigo **/
	WIFIGO("10017", "澳门wifigo"),
	/** 商户wifi **/
	SHANGHU("10018", "商户wifi"),
	ALL("all","all");

	/**
	 * This field is separate from Enum.name(): for CHINA_NET, name() returns "CHINA_NET" while
	 * this field holds "10002".
	 */
	public String name;
	public String nickname;
	
	WifiType(final String name, final String nickname) {
		this.name = name;
		this.nickname = nickname;
	}
	
	/**
	 * The constructor does not set this, so it stays null until assigned. Each constant is a
	 * single shared instance, so an assignment is seen by all of its users.
	 */
	public String serverUrl;
}
