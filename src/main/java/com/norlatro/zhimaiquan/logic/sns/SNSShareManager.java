/*
 * Shares a web link to QQ or WeChat through their SDKs, using one lazily created instance. The
 * constructor registers the app with the WeChat API and creates the Tencent client once. shareToQQ
 * hands a parameter bundle straight to Tencent. The three shareToWeiXin overloads all end in the
 * Bitmap version; the other two first get a thumbnail, either from a drawable resource or from a
 * downloaded image URL.
 */
package com.norlatro.zhimaiquan.logic.sns;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.util.LoggerUtil;

public class SNSShareManager {
	
	private static final String TAG = "SNSShareManager";
	public static final int SHARE_TO_SCENE_SESSION = 0;
	public static final int SHARE_TO_SCENE_TIME_LINE = 1;
	private Context mContext;
	
	private static SNSShareManager mInstance;
	private Tencent tencent;
	private IWXAPI api;
	
	private SNSShareManager(Context context) {
		mContext = context;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID",context);
	}
	
	/**
	 * Only the first context passed is kept for the life of the instance; contexts given in later
	 * calls are ignored.
	 */
	public static SNSShareManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SNSShareManager(context);
		}
		return mInstance;
	}
	
	public void shareToQQ(Activity activity, IUiListener listener, String url, String logoUrl, String title, String summary) {
		Bundle params = new Bundle();
		params.putString("title", title);//分享内容的标题
		params.putString("imageUrl",logoUrl);//分享后缩略图显示的图片的链接
		params.putString("targetUrl",url);// 这条分享消息被好友点击后的跳转URL。
		params.putString("summary",summary);// 分享的消息摘要
		params.putString("site","职脉圈YOUR_QQ_APP_ID");//来源内容
		params.putString("appName","职脉圈");//来源应用名称
		tencent.shareToQQ(activity, params, listener);
	}
	
	public void shareToWeiXin(String url, String title, String content, int resId, int type) {
		Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), resId);
		shareToWeiXin(url, title, content, thumb, type);
	}
	
	public void shareToWeiXin(final String url, final String title, final String content, String logoUrl, final int type) {
		// If the download fails, nothing is shared and the caller is not told.
		ImageLoadManager.getInstance().downLoadImage(logoUrl, new ImageLoader.ImageListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
			@Override
			public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
				Bitmap bitmap = container.getBitmap();
				// Volley may call onResponse first with isImmediate true and no bitmap when the
				// image is not cached, then again once it loads. Returning on null waits for the
				// real image, so the share is sent once.
				if (bitmap == null) {
					return;
				}
				shareToWeiXin(url, title, content, bitmap, type);
			}
		});
	}
	
	public void shareToWeiXin(String url, String title, String content, Bitmap bitmap, int type){
		LoggerUtil.d(TAG, "shareToWeiXin url=" + url);
		
	    WXWebpageObject webpage = new WXWebpageObject();
	    webpage.webpageUrl = url;
	    WXMediaMessage msg = new WXMediaMessage(webpage);
	    msg.title = title;
	    msg.description = content;
	    msg.setThumbImage(bitmap);
	 
	    SendMessageToWX.Req req = new SendMessageToWX.Req();
	    // The current time in milliseconds serves as the request's transaction id.
	    req.transaction = String.valueOf(System.currentTimeMillis());
	    req.message = msg;
	    // Only type 0 selects the chat scene, and 0 is passed as the scene value. Every other
	    // type, for example 1 or 5, goes to the timeline.
	    req.scene = type == SHARE_TO_SCENE_SESSION?SHARE_TO_SCENE_SESSION: SendMessageToWX.Req.WXSceneTimeline;
	    api.sendReq(req);
	    LoggerUtil.d(TAG, "shareToWeiXin end");
	}
	
}
