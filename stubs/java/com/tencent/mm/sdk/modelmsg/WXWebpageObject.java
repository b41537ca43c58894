// Stand-in for the WeChat SDK's WXWebpageObject: the link a WeChat share carries.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
