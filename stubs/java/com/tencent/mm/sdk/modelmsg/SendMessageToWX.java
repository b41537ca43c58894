// Stand-in for the WeChat SDK's SendMessageToWX: the request to share a card to a chat or to the
// timeline.
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {
	public static class Req {
		/** scene: share to the timeline (0: to a chat). */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
