/*
 * Loads the portal login page in a WebView and turns navigation events into one outcome that is
 * reported to ExandsWifiAp. loadLoginPage stores the access point, arms a 30-second timeout
 * message and loads the URL. The client classes post what 0 when the portal's /sss/ page is
 * requested, and what 1 for the secure-login page or a load error; the timeout arrives as what 2.
 * Each handled message cancels the timeout, destroys the view and calls notifyFailure, with null
 * for completion or with an error code otherwise.
 */
package com.pingan.pinganwificore.connector.exands;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.wifi.WifiException;

@SuppressLint("SetJavaScriptEnabled")
public class LoginWebView extends WebView {
	
	// 0:登录完成 1:登录出错 2:登录超时
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			TDLog.logInfo("exands handleMessage "+msg.what);
			switch (msg.what) {
			case 0:
				// Removing the pending what 2 message stops the timeout from reporting a second
				// result after this one.
				cancelTimeout();
				destroy();
				wifiAp.notifyFailure(null);
				break;
			case 1:
				cancelTimeout();
				destroy();
				wifiAp.notifyFailure(new WifiException(5002));
				break;
			case 2:
				cancelTimeout();
				destroy();
				wifiAp.notifyFailure(new WifiException(5006));
				break;
			}
		}
		
	};
	
	/**
	 * Set by loadLoginPage; handleMessage dereferences it, so messages must not be sent before
	 * that call.
	 */
	ExandsWifiAp wifiAp;
	final void cancelTimeout(){
		handler.removeMessages(2);
	}
	public LoginWebView(Context context) {
		super(context);
	}
	
	public final void loadLoginPage(String url, ExandsWifiAp wifiAp){
		this.wifiAp = wifiAp;
		// Queued before loading so that the 30 000 ms timeout covers the whole page load;
		// cancelTimeout removes it.
		handler.sendEmptyMessageDelayed(2, 30*1000);
		
		WebSettings webSettings = getSettings();
		// JavaScript, together with DOM storage and database support below, lets script-driven
		// portal pages run inside the view.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(true);
		 // 启用支持Zoom
        webSettings.setBuiltInZoomControls(true);
      
        //设置Zoom按钮不显示
        webSettings.setDisplayZoomControls(false);

        //启用缓存
        webSettings.setAppCacheEnabled(true);
        
        //启用数据库
        webSettings.setDatabaseEnabled(true);
        
        //启用DOM storage API功能
        webSettings.setDomStorageEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        setWebViewClient(new MyWebViewClient());
        setWebChromeClient(new MyWebChromeClient());
		loadUrl(url);
	}
	
	private class MyWebViewClient extends WebViewClient {
		
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			TDLog.logInfo("shouldInterceptRequest url:"+url);
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			TDLog.logInfo("shouldOverrideUrlLoading url:"+url);
			// Matching uses exact string equality, so a URL with an added query or trailing slash
			// falls to the else branch and is loaded normally.
			if("http://wifi-portal.example:38007/sss/".equals(url)){
				handler.sendEmptyMessageDelayed(0,0);
			}else if("https://securelogin.arubanetworks.com:4343/swarm.cgi".equals(url)){
				handler.sendEmptyMessageDelayed(1,0);
			}else
				view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			TDLog.logInfo("onReceivedError url:"+failingUrl+",errorCode:"+errorCode+",description:"+description);
			// Any reported load error ends the login with code 5002, through what 1.
			handler.sendEmptyMessageDelayed(1,0);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			TDLog.logInfo("onPageStarted url:"+url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			TDLog.logInfo("onPageFinished url:"+url);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			TDLog.logInfo("onReceivedSslError "+(error!=null?error.toString() : null));
	    	// Cancelling refuses the page on any certificate error instead of proceeding past it.
	    	handler.cancel();
		}
		
	}
	
	private class MyWebChromeClient extends WebChromeClient{

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			TDLog.logInfo("onProgressChanged "+newProgress);
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage cm) {
			TDLog.logInfo("CONSOLE MESSAGE: line "+cm.lineNumber()+": "+cm.message());
			return super.onConsoleMessage(cm);
		}

	}
}
