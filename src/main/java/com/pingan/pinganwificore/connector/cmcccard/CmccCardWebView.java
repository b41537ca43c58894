/*
 * Off-screen WebView that logs in to and out of a portal by loading pages and injecting
 * JavaScript, turning each outcome into a listener callback. startLogin and startLogout arm a
 * 30-second timeout, apply settings and install fresh clients. MyWebViewClient matches each
 * finished URL and routes it to fillLoginForm, handleLoggedInPage or onMacSuccessPage. Every
 * result, timeout and error included, goes as a message to resultHandler, which calls the listener
 * on the handler's thread. The loggingIn flag set by the start methods decides whether the
 * logged-in page counts as success or triggers the logout script.
 */
package com.pingan.pinganwificore.connector.cmcccard;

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

import com.pingan.pinganwificore.WifiConnectorListener;
import com.pingan.pinganwificore.WifiConnectorListenerParams;
import com.pingan.pinganwificore.WifiDetailState;
import com.pingan.pinganwificore.WifiState;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.util.TDLog;

/**
 * 
 * 中国移动一号网络 <br>
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class CmccCardWebView extends WebView {
	/**
	 * These settings are applied again on every startLogin and startLogout.
	 */
	private static void applySettings(WebSettings webSettings) {
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);

		webSettings.setDisplayZoomControls(false);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);

		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Replaces the WebView default user agent with this fixed string for every request the
		// view makes.
		String UA = "Mozilla/5.0 (Linux; U; Android 4.0.4; en-gb; GT-I9300 Build/IMM76D) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";
		webSettings.setUserAgentString(UA);
	}

	static class MyWebViewClient extends WebViewClient {
		/** 用来记录当前重定向次数 */
		private int redirectCount = 0;

		private final CmccCardWebView webView;

		MyWebViewClient(CmccCardWebView webView) {
			this.webView = webView;
		}

		/**
		 * All URLs handled by WebView should load by the WebView.
		 * 
		 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView,
		 *      java.lang.String)
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			TDLog.logInfo("shouldOverrideUrlLoading url:" + url);
			// Image URLs are swallowed: returning true without loading means they are never
			// fetched. Baidu URLs report login success instead of loading, and any other URL is
			// loaded by this same view.
			if (url.indexOf(".png") >= 0 || url.indexOf(".jpg") >= 0) {

			} else if (url.indexOf("http://m.baidu.com") >= 0
					|| url.indexOf("http://www.baidu.com") >= 0) {
				webView.resultHandler.sendEmptyMessageDelayed(
						MSG_LOGIN_SUCCESS, 0);
			} else {
				view.loadUrl(url);
			}
			// Returning true on every branch tells WebView that the app has taken over the
			// navigation.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			TDLog.logInfo("onPageFinished url:" + url);
			// Matching is by substring, so query strings after these paths still match. The portal
			// login page gets its form filled, the servlet page is treated as logged in, and the
			// MAC success page reports logout.
			if (url.indexOf("gd2.wlanportal.chinamobile.com:8080/redirectLogin.do") >= 0) {
				webView.fillLoginForm();
			} else if (url
					.indexOf("gd2.wlanportal.chinamobile.com:8443//LoginServlet") >= 0) {
				webView.handleLoggedInPage();
			} else if (url
					.indexOf("/bpss/wlan/mac/mac_success.jsp") >= 0) {
				webView.onMacSuccessPage();
			} else if (url.indexOf("http://m.baidu.com") >= 0) {
				// A finished Baidu page resets the counter, so success needs three intercepted
				// Baidu requests with no Baidu page finishing in between.
				redirectCount = 0;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			TDLog.logInfo("onPageStarted url:" + url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			TDLog.logInfo("onReceivedError url:" + failingUrl + ",errorCode:"
					+ errorCode + ",description:" + description);
			// Any reported load error ends the attempt as MSG_CONNECT_FAIL, even during logout,
			// and that message also destroys the view.
			webView.resultHandler.sendEmptyMessageDelayed(MSG_CONNECT_FAIL, 0);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			TDLog.logInfo("onReceivedSslError "
					+ (error != null ? error.toString() : null));
			// cancel refuses the load, and no result is sent from here, so the outcome is left to
			// other callbacks or the timeout.
			handler.cancel();
		}

		/*
		 * 
		 * Notify the host application of a resource request and allow the
		 * application to return the data. <br>
		 * Mozilla/5.0 (Linux; U; Android 4.0.4; en-gb; GT-I9300 Build/IMM76D)
		 * AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile
		 * Safari/534.30
		 */
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			TDLog.logInfo("shouldInterceptRequest url:" + url);
			// 如果url包含“http://m.baidu.com”，重定向次数+1
			if (url.indexOf("http://m.baidu.com") >= 0) {
				// This method is called off the UI thread, so results are posted to resultHandler
				// rather than handled here.
				redirectCount++;
				// 登陆成功
				if (redirectCount >= 3) {
					// The counter is not reset here, so the third Baidu request and every later
					// one each send success. stopLoading is posted so that it runs on the
					// handler's thread rather than the one calling this method.
					webView.resultHandler.sendEmptyMessageDelayed(
							MSG_LOGIN_SUCCESS, 0);
					webView.resultHandler.post(new Runnable() {
						public void run() {
							webView.stopLoading();
						}
					});
				}
			}
			// Returning null lets WebView fetch every request normally.
			return null;
		}
	}

	final static class MyWebChromeClient extends WebChromeClient {
		private final CmccCardWebView webView;

		MyWebChromeClient(CmccCardWebView webView) {
			this.webView = webView;
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			TDLog.logInfo("CONSOLE MESSAGE" + ": line "
					+ consoleMessage.lineNumber() + ": "
					+ consoleMessage.message());
			return super.onConsoleMessage(consoleMessage);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			TDLog.logInfo("onProgressChanged " + newProgress);
		}
	}

	// 接入点认证:连接超时
	public static final int MSG_CONNECT_TIMEOUT = 0;
	// 接入点认证:登陆成功
	public static final int MSG_LOGIN_SUCCESS = 1;
	// 接入点认证:登陆失败
	public static final int MSG_CONNECT_FAIL = 2;
	// 断开认证:登出成功
	public static final int MSG_MACAUTH_SUCCESS = 3;
	// 断开认证:断开失败
	public static final int MSG_MACAUTH_FAIL = 4;

	/**
	 * Created while the view is constructed, so it runs on that thread's looper and receives every
	 * result code. Login success and login failure both cancel the timeout and destroy the view,
	 * so the view cannot be reused after them; logout success only cancels the timeout.
	 */
	@SuppressLint("HandlerLeak")
	Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			TDLog.logInfo("cmdd handleMessage " + msg.what);
			switch (msg.what) {
			// Fires 30000 ms after a start call unless cancelTimeout removed it first; it reports
			// a connect failure but neither destroys the view nor stops loading.
			case MSG_CONNECT_TIMEOUT:
				listener.onWifiStateChange(WifiType.CMCC_CARD,
						WifiState.ConnectFail, WifiDetailState.None,
						new WifiConnectorListenerParams("\u8fde\u63a5\u8d85\u65f6", "", null));
				break;
			case MSG_LOGIN_SUCCESS:
				listener.onWifiStateChange(WifiType.CMCC_CARD,
						WifiState.ConnectedWaitValid, WifiDetailState.None,
						new WifiConnectorListenerParams("\u767b\u9646\u6210\u529f", "", null));
				cancelTimeout();
				// 销毁webview
				destroy();
				break;
			case MSG_CONNECT_FAIL:
				listener.onWifiStateChange(WifiType.CMCC_CARD,
						WifiState.ConnectFail, WifiDetailState.None,
						new WifiConnectorListenerParams("\u767b\u9646\u5931\u8d25", "", null));
				cancelTimeout();
				// 销毁webview
				destroy();
				break;
			case MSG_MACAUTH_SUCCESS:
				listener.onWifiStateChange(WifiType.CMCC_CARD,
						WifiState.Disconnected, WifiDetailState.None,
						new WifiConnectorListenerParams("\u767b\u51fa\u6210\u529f", "", null));
				cancelTimeout();
				break;
			case MSG_MACAUTH_FAIL:
				listener.onWifiStateChange(WifiType.CMCC_CARD,
						WifiState.DisconnectFail, WifiDetailState.None,
						new WifiConnectorListenerParams("\u767b\u51fa\u5931\u8d25", "", null));
				break;
			}
		}
	};

	private String mobile;
	private String password;
	/**
	 * Set true by startLogin and false by startLogout; fillLoginForm acts only when it is true,
	 * and handleLoggedInPage uses it to choose between success and logout.
	 */
	private boolean loggingIn = false;

	WifiConnectorListener listener;

	public CmccCardWebView(Context context, WifiConnectorListener listener) {
		super(context);
		this.listener = listener;
	}

	final void cancelTimeout() {
		resultHandler.removeMessages(MSG_CONNECT_TIMEOUT);
	}

	/**
	 * Each start call queues another timeout message; cancelTimeout removes all pending ones at
	 * once through removeMessages.
	 */
	private void startTimeout() {
		resultHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 30000);
	}

	public final void startLogin() {
		TDLog.logObject("CmccCardWebView startLogin");
		loggingIn = true;
		startTimeout();
		// Settings and new clients are installed on every start, so the redirect counter begins
		// again at zero for each attempt.
		applySettings(this.getSettings());
		setWebViewClient(new MyWebViewClient(this));
		setWebChromeClient(new MyWebChromeClient(this));
		// The login begins from this page. Portal pages along the way are handled by URL in
		// onPageFinished, and success is recognised when Baidu requests come through.
		loadUrl("http://m.baidu.com");
	}

	public final void startLogout() {
		TDLog.logObject("CmccCardWebView startLogout()");
		loggingIn = false;
		startTimeout();
		applySettings(this.getSettings());
		setWebViewClient(new MyWebViewClient(this));
		// No page is loaded here; logout goes on only when a later load finishes on the servlet
		// page or the MAC success page.
		setWebChromeClient(new MyWebChromeClient(this));
	}

	// 转义引号、反斜杠和换行，避免账号或密码破坏注入的脚本
	private static String escapeJs(String value) {
		// String.valueOf turns a null value into the text null instead of throwing. Backslashes
		// are escaped first so that the backslashes added for quotes and line breaks are not
		// doubled; for example, a'b becomes a\'b.
		return String.valueOf(value).replace("\\", "\\\\")
				.replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	public final void fillLoginForm() {
		if (!loggingIn) {
			return;
		}
		// The script fills the username and password fields, sets isSaveCookie to 0 and submits
		// the first form named loginform; loading a javascript: URL runs it inside the current
		// page.
		String jsSnippet = "javascript: {"
				+ "document.getElementById('username1').value = '" + escapeJs(mobile)
				+ "';" + "document.getElementById('_password').value = '"
				+ escapeJs(password) + "';" + "document.getElementById('isSaveCookie').value = '0';" + "var frms = document.getElementsByName('loginform');"
				+ "frms[0].submit(); };";
		loadUrl(jsSnippet);

	}

	public final void handleLoggedInPage() {
		if (loggingIn) {
			// During login, reaching this page counts as success; otherwise the page's logout form
			// is submitted.
			resultHandler.sendEmptyMessageDelayed(MSG_LOGIN_SUCCESS, 0);
			return;
		}
		String jsSnippet = "javascript: {"
				+ "ButtonSubmit(document.logoutForm);" + "+};";
		loadUrl(jsSnippet);
	}

	/**
	 * 登出成功
	 */
	public final void onMacSuccessPage() {
		// Sent with no delay, so the listener runs on the handler's thread after this callback
		// returns.
		resultHandler.sendEmptyMessageDelayed(MSG_MACAUTH_SUCCESS, 0);
	}

	public String getMobile() {
		return mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
