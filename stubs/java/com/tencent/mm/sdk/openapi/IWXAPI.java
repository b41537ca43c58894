// Stand-in for the WeChat SDK's IWXAPI: the client that hands requests to the WeChat app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
	/** false when WeChat is not there to register with. */
	boolean registerApp(String appId);

	/** false when WeChat is not there to take the request. */
	boolean sendReq(SendMessageToWX.Req req);
}
