/*
 * Message, title and either a card or an SSID that a connector attaches to a state report.
 */
package com.pingan.pinganwificore;

/**
 * 连接器回报状态时附带的信息; 商户和Portal连接器给SSID, 其余给所用的卡
 */
public class WifiConnectorListenerParams {
	private String msg;
	private String title;
	private CardDetail cardDetail;
	private String ssid;

	public WifiConnectorListenerParams(String msg, String title, CardDetail cardDetail) {
		this.msg = msg;
		this.title = title;
		// A null card is replaced with an empty CardDetail, so getCardDetail never returns null.
		this.cardDetail = cardDetail == null ? new CardDetail() : cardDetail;
	}

	public WifiConnectorListenerParams(String msg, String title, Object ssid) {
		// A literal null here resolves to the CardDetail constructor, the more specific overload,
		// so ssid is set only by this constructor.
		this(msg, title, null);
		this.ssid = ssid == null ? null : ssid.toString();
	}

	/** 连接器给出的SSID, 没有时为消息 */
	public String getSsid() {
		// When no ssid was set, as with params built by the card constructor, the message is
		// returned in its place.
		return ssid != null ? ssid : msg;
	}

	public CardDetail getCardDetail() {
		return cardDetail;
	}

	@Override
	public String toString() {
		return "[msg=" + msg + ", title=" + title + ", ssid=" + ssid + "]";
	}
}
