/*
 * Requests a connection card for a scanned access point. requestCard looks up the access point by
 * SSID and records its SSID and signal in the session. It then builds a WIFI_600 request with the
 * location, user id, local IPv4 address and a key string, posts it as JSON and decodes the reply.
 * The optional callback receives the decoded result code, -2 when decoding yields null, or -1 when
 * no access point matches. createHttpClient is a separate static helper that the portal agents use
 * for their own HTTP traffic.
 */
package com.bw.wftapi.operator.network;

import android.content.Context;

import com.bw.wftapi.AppSession;
import com.bw.wftapi.callback.RequestCardCallback;
import com.bw.wftapi.core.AccessPoint;
import com.bw.wftapi.core.ConnectSessionTask;
import com.bw.wftapi.core.SessionState;
import com.bw.wftapi.core.WifiApFinder;
import com.bw.wftapi.http.HttpUtil;
import com.quavivel.proto.ObjectCodec;
import com.quavivel.proto.req.AP;
import com.quavivel.proto.req.WIFI_600Req;
import com.quavivel.proto.resp.WIFI_600Model;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class CardRequester 
{	
	private RequestCardCallback callback;
	
	private WIFI_600Model cardResult;
	
	/**
	 * 创建支持https请求的httpclient
	 */
	public static HttpClient createHttpClient() 
	{	
		HttpClient ret = null;
		try 
		{
			HttpParams params =  new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", new TlsSocketFactory(), 443));
			ClientConnectionManager conMan = new ThreadSafeClientConnManager(params, schReg);
			ret = new DefaultHttpClient(conMan, params);
		}
		catch (Exception e)
		{
			ret = new DefaultHttpClient();
		}
		ret.getParams().setParameter("http.connection.timeout", 40 * 1000); 
		ret.getParams().setParameter("http.socket.timeout", 40 * 1000); 
		return ret;
	}

	public CardRequester(RequestCardCallback callBack) {
		this.callback = callBack;
	}
	
	/**
	 * Leaves callback null, so requestCard does its work but reports nothing.
	 */
	public CardRequester() {
		
	}
	
	/**
	 * After release, later requestCard calls still post the request but report no result.
	 */
	public void release(){
		this.callback = null;
	}
	
	public void requestCard(Context ctx, String ssid)
	{
		AccessPoint ap = WifiApFinder.findAccessPoint(ssid);
		if (ap != null)
		{
			AppSession.getInstance().setSsid(ap.getSsid());
			AppSession.getInstance();
			ap.getBssid();
			SessionState.apSignal = ap.getSignal();
			
			AP reqAp = new AP();
			reqAp.setSsid(ap.getSsid());
			reqAp.setMac(ap.getBssid());
			reqAp.setSignal(ap.getSignal());
			reqAp.setCipherType(ap.getCipherType());
			reqAp.setPassword(ap.getPassword());
			
			WIFI_600Req wifi600Req = new WIFI_600Req();
			wifi600Req.setAp(reqAp);
			wifi600Req.setJd(AppSession.getInstance().getJd());
			wifi600Req.setWd(AppSession.getInstance().getWd());
			wifi600Req.setUid(AppSession.getInstance().getUid());
			wifi600Req.setIp(ConnectSessionTask.getLocalIpv4Address());
			
			// The resulting key reads "openId:<uid>;openKey:<open key>;appId:<app id>".
			String sign = AppSession.getInstance().getOpenKey();
			StringBuilder key = new StringBuilder();
			key.append("openId:").append(AppSession.getInstance().getUid())
			.append(";openKey:").append(sign)
			.append(";appId:").append("YOUR_APP_ID");
			wifi600Req.setKey(key.toString());
			
			// The measured time covers both the post and the decode, and is stored in milliseconds
			// in SessionState.requestCardTime.
			long requestCardStartTime = System.currentTimeMillis();
			
			String resultJson = HttpUtil.postJson(ObjectCodec.encode(wifi600Req).toString(),
					"http://api.service.example/wftApi-open/WIFI600.do", ctx, 45000, 45000);
			cardResult = ObjectCodec.decode(resultJson, WIFI_600Model.class);
			
			SessionState.requestCardTime = System.currentTimeMillis() - requestCardStartTime;
			
			if (callback != null)
			{
				// A null cardResult means the reply could not be decoded into a WIFI_600Model,
				// which is reported as -2.
				if(cardResult != null){
					callback.onRequestCardResult(cardResult.getResult(), cardResult);
				} else {
					callback.onRequestCardResult(-2, null);
				}
			}
		}
		else
		{
			if (callback != null)
			{
				callback.onRequestCardResult(-1, null);
			}
		}
	}
}
