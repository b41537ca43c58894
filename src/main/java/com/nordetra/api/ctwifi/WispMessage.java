/*
 * Parses the XML with a pull parser, keeping the text of the last MessageType, ResponseCode,
 * LoginURL and LogoffURL elements seen, then maps the message type to a ReplyType. A parse or
 * number error stops reading but keeps the values read so far.
 */
package com.nordetra.api.ctwifi;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * 门户返回的WISPr消息(WISPAccessGatewayParam)。MessageType 100 为重定向(带登录地址),
 * 120 为认证应答(ResponseCode 50 为成功, 带注销地址), 130 为注销应答(ResponseCode 150 为成功)。
 * 无法解析时 messageType 与 responseCode 为-1。
 */
public class WispMessage {

	public enum ReplyType {
		REP_REDIRECT, REP_AUTHENTICATION, REP_LOGOFF, REP_UNKNOWN
	}

	public int messageType = -1;
	public int responseCode = -1;
	public ReplyType type = ReplyType.REP_UNKNOWN;
	private String redirectUrl;
	private String logoffUrl;

	public WispMessage(String xml) {
		if (xml == null) {
			return;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			String tag = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (event == XmlPullParser.END_TAG) {
					tag = null;
				} else if (event == XmlPullParser.TEXT && tag != null) {
					String text = parser.getText().trim();
					if ("MessageType".equals(tag)) {
						// A non-numeric value throws, and the outer catch ends parsing at that
						// point.
						messageType = Integer.parseInt(text);
					} else if ("ResponseCode".equals(tag)) {
						responseCode = Integer.parseInt(text);
					} else if ("LoginURL".equals(tag)) {
						redirectUrl = text;
					} else if ("LogoffURL".equals(tag)) {
						logoffUrl = text;
					}
				}
			}
		} catch (Exception e) {
			HttpClient2.log("bad WISPr message: %s", e);
		}
		if (messageType == 100) {
			type = ReplyType.REP_REDIRECT;
		} else if (messageType == 120) {
			type = ReplyType.REP_AUTHENTICATION;
		} else if (messageType == 130) {
			type = ReplyType.REP_LOGOFF;
		}
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public String getLogoffUrl() {
		return logoffUrl;
	}

	public boolean isSuccess() {
		if (messageType == 120) {
			return responseCode == 50;
		}
		if (messageType == 130) {
			return responseCode == 150;
		}
		// Any other type succeeds only with ResponseCode 0; for example, a redirect without a
		// ResponseCode keeps -1 and returns false.
		return responseCode == 0;
	}
}
