package com.pingan.pinganwificore.connector.port;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.pinganwificore.CardDetail;
import com.pingan.pinganwificore.WifiSdkListenerParams;
import com.pingan.pinganwificore.WifiState;
import com.pingan.pinganwificore.util.TDLog;
import com.pingan.pinganwificore.wifi.PaTcAgent;
import com.pingan.pinganwificore.wifi.WifiEngine;

public class PortWebView extends WebView {

    /**
     * Supplies the per-portal scripts and URL tests, all looked up by pageUrl.
     */
    PortDataManage dataManage;
    PortWebViewCallBack callBack;
    Context context;

    public PortWebView(Context context, PortDataManage dataManage,
                       PortWebViewCallBack callBack) {
        super(context);
        this.context = context;
        this.dataManage = dataManage;
        this.callBack = callBack;
        WebSettings setting = getSettings();
        // Every step of the flow runs injected scripts, so JavaScript must stay enabled.
        setting.setJavaScriptEnabled(true);
        setting.setSavePassword(false);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.0.4; en-gb; GT-I9300 Build/IMM76D) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");

        this.setWebViewClient(new MyWebViewClient());
        this.setWebChromeClient(new MyWebChromeClient());
        // Page scripts can see WebViewHandler as webViewHandler, though the class declares no
        // methods.
        this.addJavascriptInterface(new WebViewHandler(), "webViewHandler");
    }

    /**
     * Tells which reply the view is waiting for; callbacks ignore pages and markers that the
     * current state does not check.
     */
    PortViewState state = PortViewState.None;
    String pageUrl = "";
    /**
     * Updated on every finished page and used only in logs and failure reports.
     */
    String lastUrl = "";
    private CardDetail cardDetail;

    private void runJs(String js) {
        TDLog.logObject("runJs: \n" + js);
        // Runs the script in the current page by wrapping it in a block, so "a();" is loaded as
        // "javascript: {a();};".
        loadUrl("javascript: {" + js + "};");
    }

    private void startTimeout() {
        // Posts message 0 after 30 seconds, and timeoutHandler only logs it, so state is not
        // changed by a timeout.
        timeoutHandler.sendEmptyMessageDelayed(0, 30 * 1000);
    }

    /**
     * 准备登出
     */
    public void startLogout() {
        TDLog.logObject("CmccCardWebView startLogout()");

        startTimeout();

        String js = dataManage.getLogoutJs(pageUrl);
        state = PortViewState.WaitLogout;

        runJs(js);
    }

    public void startLogin(CardDetail cardDetail) {
        this.cardDetail = cardDetail;
        TDLog.logObject("PortLogin");
        // State is set before loading so that onPageFinished for the resulting page is handled as
        // WaitJumpToLogin.
        state = PortViewState.WaitJumpToLogin;
        startTimeout();
        this.loadUrl("http://m.baidu.com");
    }

    public void notifyConnectFail(String errMsg) {
        // The callback receives only the ConnectFail state, without errMsg.
        new WifiSdkListenerParams(errMsg);
        callBack.onStateChanged(WifiState.ConnectFail);
    }

    public void startSupportLoginCheck() {
        String js = dataManage.getSupportLoginJs(pageUrl);
        state = PortViewState.WaitSupportLoginCheck;
        runJs(js);
    }

    public void notifyDisconnectFail(String errMsg) {
        new WifiSdkListenerParams(errMsg);
        callBack.onStateChanged(WifiState.DisconnectFail);
    }

    public void doLogin() {
        TDLog.logObject("doLogin");
        String js = dataManage.getLoginJs(pageUrl);
        // Fills the placeholders in the portal's login script, so "f('{cardNum}')" with cardNum
        // 123 becomes "f('123')". This needs cardDetail from startLogin, and String.replace throws
        // on a null field.
        js = js.replace("{cardNum}", cardDetail.cardNum);
        js = js.replace("{cardPwd}", cardDetail.cardPwd);
        js = js.replace("{areaCode}", cardDetail.areaCode);

        // Set before the script submits anything, so the page loaded by the submission is handled
        // as WaitLogin.
        state = PortViewState.WaitLogin;
        runJs(js);
    }

    public void startLoginCheck() {
        TDLog.logObject("doLoginCheck");
        String js = dataManage.getLoginSuccJs(pageUrl);
        state = PortViewState.WaitLoginSuccCheck;
        runJs(js);
    }

    public void onLoginSuccess() {
        // Resetting to None makes later page loads and markers do nothing, whichever path reported
        // success.
        state = PortViewState.None;
        TDLog.logObject("Port页登录成功: " + WifiEngine.getInstance().getCurrentSsid().toString() + "_url: " + lastUrl);
        // 路由自动登陆成成功
        PaTcAgent.trackEventWithInfo(context, "流程追踪", "13_1portal劫持成功", null, WifiEngine.getInstance().getCurrentSsid().toString(), WifiEngine.getInstance().getCurrentType().nickname.toString());
        new WifiSdkListenerParams("port 登录成功");
        callBack.onStateChanged(WifiState.Connected);
    }

    public void startLogoutCheck() {
        String js = dataManage.getLogoutSuccJs(pageUrl);
        state = PortViewState.WaitLogoutSuccCheck;

        runJs(js);
    }

    public void onLogoutSuccess() {
        state = PortViewState.None;
        new WifiSdkListenerParams("port 登出成功");
        callBack.onStateChanged(WifiState.Disconnected);
    }

    public String getLastUrl() {
        return lastUrl;
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TDLog.logObject("shouldOverrideUrlLoading url:" + url);

            callBack.onUrlLoading();

            // Script replies are acted on only in the state that injected the matching script, and
            // a reply in any other state is still blocked but ignored.
            if (url.startsWith("pingancall://")) {
                if (state == PortViewState.WaitSupportLoginCheck) {
                    // In the not-support branch the failure is reported and tracked with the reply
                    // URL, while the login-check branch tracks lastUrl instead.
                    if (url.indexOf("6086d9dd-9410-4176-a244-d14d5f95153b") >= 0) {
                        // support
                        doLogin();
                    } else if (url.indexOf("28320367-795f-4632-a386-11458d410914") >= 0) {
                        // not support
                        notifyConnectFail("登录页面JS检查失败");

                        TDLog.logObject("登录页面JS检查失败: " + WifiEngine.getInstance().getCurrentSsid().toString());

                        String ssid = WifiEngine.getInstance().getCurrentSsid().toString();
                        String nickName = WifiEngine.getInstance().getCurrentType().nickname.toString();

                        String extra = new StringBuilder(nickName).append("_").append(ssid).append("_登录页面JS检查失败_").append(url).toString();
                        PaTcAgent.trackEventWithInfo(context, "流程追踪", "13_1portal劫持失败", extra, ssid, nickName);
                    }
                } else if (state == PortViewState.WaitLoginSuccCheck) {
                    if (url.indexOf("5b03b544-167b-47f3-8b13-f16a24bf0cee") >= 0) {
                        // login succ
                        onLoginSuccess();
                    } else if (url.indexOf("cd03fef5-c6fa-406f-b92c-9fdc13bdc2e6") >= 0) {
                        notifyConnectFail("Port页登录失败");

                        TDLog.logObject("Port页登录失败: " + WifiEngine.getInstance().getCurrentSsid().toString());

                        String ssid = WifiEngine.getInstance().getCurrentSsid().toString();
                        String nickName = WifiEngine.getInstance().getCurrentType().nickname.toString();

                        String extra = new StringBuilder(nickName).append("_").append(ssid).append("_Port页登录失败_").append(lastUrl).toString();
                        PaTcAgent.trackEventWithInfo(context, "流程追踪", "13_1portal劫持失败", extra, ssid, nickName);
                    }
                } else if (state == PortViewState.WaitLogoutSuccCheck) {
                    if (url.indexOf("72effa88-3971-4eeb-a9ff-f5b54e6e1cae") >= 0) {
                        // logout succ
                        onLogoutSuccess();
                    } else if (url.indexOf("328f541f-b60b-4a12-bf08-08cd67586eab") >= 0) {
                        // logout fail
                        notifyDisconnectFail("Port页登出失败");
                    }
                }
            } else {
                // Image URLs are blocked and nothing else happens.
                if (url.indexOf(".png") >= 0 || url.indexOf(".jpg") >= 0) {
                    // image requests are swallowed
                } else if (url.indexOf("http://m.baidu.com") >= 0 || url.indexOf("http://www.baidu.com") >= 0) {
                    onLoginSuccess();
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            TDLog.logObject("onPageStarted url:" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            TDLog.logObject("onPageFinished " + state + " url:" + url);
            lastUrl = url;
            // Only a page that isPortalUrl accepts moves things on, and any other page leaves the
            // state as it is, so later redirects are still checked.
            if (state == PortViewState.WaitJumpToLogin) {
                if (dataManage.isPortalUrl(url)) {
                    pageUrl = url;
                    // The support check is optional, and with no support script the login runs at
                    // once.
                    if (dataManage.hasSupportLoginJs(pageUrl))
                        startSupportLoginCheck();
                    else
                        doLogin();
                }
            } else if (state == PortViewState.WaitLogin) {
                // isLoginSuccess compares the portal page with the finished URL, and if a success
                // script exists it confirms the result through a pingancall reply.
                if (dataManage.isLoginSuccess(pageUrl, url)) {
                    if (dataManage.hasLoginSuccJs(pageUrl))
                        startLoginCheck();
                    else
                        onLoginSuccess();
                }
            } else if (state == PortViewState.WaitLogout) {
                if (dataManage.hasPortalInfo(pageUrl)) {
                    if (dataManage.hasLogoutSuccJs(pageUrl)) {
                        startLogoutCheck();
                    } else {
                        // Reports Disconnected like onLogoutSuccess but leaves state at
                        // WaitLogout.
                        new WifiSdkListenerParams("port 登出成功");
                        callBack.onStateChanged(WifiState.Disconnected);
                    }
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            TDLog.logObject("onReceivedError url:" + failingUrl + ",errorCode:" + errorCode + ",description:" + description);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            TDLog.logObject("onReceivedSslError " + (error != null ? error.toString() : null));
            // Any SSL error cancels the load, so that page never reaches onPageFinished.
            handler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Returning null lets the WebView fetch every request itself, since the method only
            // counts requests to the start page.
            TDLog.logObject("shouldInterceptRequest url:" + url);
            // 进入百度，说明已经登录成功
            if (url.indexOf("http://m.baidu.com") >= 0) {
                redirectCount++;
                // Requests one and two do nothing, and from the third on each one posts message 1
                // and stops loading. The count lives in this client and is not reset between
                // logins.
                if (redirectCount >= 3) {
                    timeoutHandler.sendEmptyMessageDelayed(1, 0);
                    // Called off the web view's thread, so the stop goes through its handler.
                    timeoutHandler.post(new Runnable() {
                        public void run() {
                            stopLoading();
                        }
                    });
                }
            }
            return null;
        }

        private int redirectCount = 0;
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            TDLog.logObject("CONSOLE MESSAGE: line " + consoleMessage.lineNumber() + ": " + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            TDLog.logObject(message);
            // Alerts, confirms and prompts are confirmed at once, so page dialogs never wait for a
            // user during the scripted flow.
            result.confirm();
            TDLog.logObject("onJsAlert  message:" + message);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            TDLog.logObject("onJsConfirm  url:" + url + "message" + message);
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            TDLog.logObject("onJsPrompt  url:" + url + "message" + message);
            // Confirming with no value answers the prompt without any input text.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            TDLog.logObject("onProgressChanged+view " + view);
            TDLog.logObject("onProgressChanged " + newProgress);
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that creates this view, so posts made
     * from shouldInterceptRequest run there.
     */
    Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            TDLog.logObject("cmdd handleMessage " + msg.what);
        }
    };

    private class WebViewHandler {

    }

    /**
     * Login runs WaitJumpToLogin, then optionally WaitSupportLoginCheck, then WaitLogin, then
     * optionally WaitLoginSuccCheck. Logout runs WaitLogout, then optionally WaitLogoutSuccCheck.
     */
    enum PortViewState {
        None,
        WaitJumpToLogin, // 点击连接，进入portal页面
        WaitLogin, // 输入账号密码进入登录页面
        WaitSupportLoginCheck, // 注入检查portal的js
        WaitLoginSuccCheck, // 注入检查登录成功的js
        WaitLogout, // 点击登出，进入登录页面
        WaitLogoutSuccCheck, // 注入检查登出成功的js
    }

    /**
     * Results go out only through onStateChanged, and onUrlLoading is called for every navigation
     * before it is handled.
     */
    public interface PortWebViewCallBack {
        void onStateChanged(WifiState newState);

        void onUrlLoading();
    }
}
