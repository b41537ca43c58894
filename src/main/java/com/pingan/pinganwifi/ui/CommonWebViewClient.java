/*
 * Handles the second bridge channel: a navigation to a pawifi URL is split into method, callback
 * and param and dispatched by name, while any other URL is loaded in the same view. It also
 * remembers the last failing URL, so start and finish events for the error page don't show the
 * loading or success state; that mark is cleared on a new navigation or when the same URL is
 * requested again.
 */
package com.pingan.pinganwifi.ui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.pinganwifi.AppGlobal;
import com.pingan.pinganwifi.log.Lg;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class CommonWebViewClient extends WebViewClient {

    final CommonWebView webView;
    /**
     * URL of the last load error; start and finish events for it are ignored until it is cleared.
     */
    private String mFailingUrl;

    CommonWebViewClient(CommonWebView webView) {
        this.webView = webView;
    }

    /**
     * Names are matched exactly; an unknown or empty name does nothing. "getSMS" maps to getMsg,
     * setBackAction stores the callback on the view instead of calling the bridge, and
     * getVersionCode answers the callback directly with the app version.
     */
    private void callMethod(String functionName, String callbackStr, String param) {

        Lg.info("callMethod  " + functionName
                + " ### " + callbackStr
                + " ### " + param
        );

        if (functionName.equals("switchWifi")) {
            webView.jsMethod.switchWifi(callbackStr, param);
        } else if (functionName.equals("refreshWifiList")) {
            webView.jsMethod.refreshWifiList(callbackStr);
        } else if (functionName.equals("advertisementVisibility")) {
            webView.jsMethod.advertisementVisibility(callbackStr, param);
        } else if (functionName.equals("checkCurrentWifiState")) {
            webView.jsMethod.checkCurrentWifiState(callbackStr);
        } else if (functionName.equals("safetyDetection")) {
            webView.jsMethod.safetyDetection(callbackStr, param);
        } else if (functionName.equals("checkLogin")) {
            webView.jsMethod.checkLogin(callbackStr, param);
        } else if (functionName.equals("login")) {
            webView.jsMethod.login(callbackStr, param);
        } else if (functionName.equals("getSMS")) {
            webView.jsMethod.getMsg(callbackStr, param);
        } else if (functionName.equals("updateConnectStatus")) {
            webView.jsMethod.updateConnectStatus(callbackStr, param);
        } else if (functionName.equals("showDialog")) {
            webView.jsMethod.showDialog(param);
        } else if (functionName.equals("toast")) {
            webView.jsMethod.toast(param);
        } else if (functionName.equals("setPageInfo")) {
            webView.jsMethod.setPageInfo(param);
        } else if (functionName.equals("ignoreSSID")) {
            webView.jsMethod.ignoreSSID(callbackStr, param);
        } else if (functionName.equals("hideLoading")) {
            webView.jsMethod.hideLoading();
        } else if (functionName.equals("showLoading")) {
            webView.jsMethod.showLoading();
        } else if (functionName.equals("setTitle")) {
            webView.jsMethod.setTitle(param);
        } else if (functionName.equals("setBackAction")) {
            webView.goBackCallBack = callbackStr;
        } else if (functionName.equals("finish")) {
            webView.jsMethod.finish(param);
        } else if (functionName.equals("pullTOrefreshWifiList")) {
            webView.jsMethod.pullTOrefreshWifiList(callbackStr);
        } else if (functionName.equals("buried")) {
            webView.jsMethod.buried(param);
        } else if (functionName.equals("getVersionCode")) {
            webView.jsMethod.h5callBack(callbackStr, AppGlobal.versionCode);
        } else if (functionName.equals("saveSSID")) {
            webView.jsMethod.saveSSID(param);
        } else if (functionName.equals("loadSSID")) {
            webView.jsMethod.loadSSID(callbackStr);
        }
    }

    /**
     * The split limit of 2 keeps any later "=" in the value, so "param=a=b" gives "a=b", which is
     * then URL-decoded, so "%21" becomes "!".
     */
    private static String valueOf(String pair) {
        String value = pair.split("=", 2)[1];
        try {
            return URLDecoder.decode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }

    private void resolveProtocol(String url) {
        String name = "", func = "", param = "";
        if (url.contains("method=")) {
            String body = url.split("://")[1];
            String[] querys = body.split("&");
            name = valueOf(querys[0]);
            if (url.contains("&callback=") && url.contains("&param=")) {
                func = valueOf(querys[1]);
                param = valueOf(querys[2]);
            }
            if (!url.contains("&callback=") && url.contains("&param=")) {
                param = valueOf(querys[1]);
            }
            if (url.contains("&callback=") && !url.contains("&param=")) {
                func = valueOf(querys[1]);
            }
        }

        callMethod(name, func, param);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Lg.debug("onPageFinished " + url);
        webView.webViewClientCallBack.refreshBackButton();
        // URLs containing chromewebdata are also treated as error pages, so the host's error state
        // stays visible.
        if (url != null && (url.equals(mFailingUrl) || url.contains("chromewebdata"))) {
            // Failed page: leave the error state as it is
        } else {
            if (url.startsWith("file:///")) {
                // Only local pages under h5Root get their page info pushed to the view.
                if (url.contains("h5Root")) {
                    webView.jsMethod.setPageInfoToView(url);
                }
            }
            webView.webViewClientCallBack.showSuccess();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Lg.debug("onPageStarted " + url);
        webView.webViewClientCallBack.refreshBackButton();
        if (url != null && url.equals(mFailingUrl)) {
            // Failed page: no loading state
        } else {
            // The loading state is shown only for http(s) and local file pages, not for custom
            // schemes such as pawifi.
            if (url.startsWith("http") || url.startsWith("file:///")) {
                webView.webViewClientCallBack.showLoading();
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Lg.info("onReceivedError url:" + failingUrl + ",errorCode:" + errorCode + ",description:" + description);

        // The URL is recorded before loading stops, so the start and finish events that follow are
        // recognised as the failed page.
        mFailingUrl = failingUrl;
        view.stopLoading();
        webView.webViewClientCallBack.onReceivedErrorInner(view, errorCode, description, failingUrl);
    }

    @TargetApi(11)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Lg.verbose("shouldInterceptRequest " + url);

        // Once the failed URL is fetched again, such as on a reload, later events for it are no
        // longer treated as the failed page.
        if (url != null && url.equals(mFailingUrl)) {
            mFailingUrl = null;
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Lg.verbose("shouldOverrideUrlLoading " + url);
        // Any new navigation clears the error mark.
        mFailingUrl = null;
        if (url.startsWith("pawifi")) {
            // The page asking is the one the view still shows.
            if (webView.isOwnPage(view.getUrl())) {
                resolveProtocol(url);
            }
        } else {
            // Returning true after loadUrl keeps every ordinary link inside this view instead of
            // handing it to another app.
            view.loadUrl(url);

        }
        return true;
    }
}
