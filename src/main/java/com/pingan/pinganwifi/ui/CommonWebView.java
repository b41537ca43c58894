/*
 * A WebView that hosts the app's H5 pages and exposes native actions to them through a JsModelImp.
 * Construction builds that bridge, removes some default JavaScript interfaces on newer platform
 * versions, applies the settings, installs the page, chrome and download clients, and writes the
 * session cookie. The clients share this view's package-level fields: handler, jsMethod,
 * goBackCallBack and webViewClientCallBack. isOwnPage decides which pages may call the bridge, and
 * runBackAction hands the back button to the page once it has registered a callback.
 */
package com.pingan.pinganwifi.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pingan.pinganwifi.config.H5CacheConfig;
import com.pingan.pinganwifi.data.user.LocalData;
import com.pingan.pinganwifi.data.user.UserData;
import com.pingan.pinganwifi.log.Lg;
import com.pingan.pinganwifi.modelimp.JsModelImp;
import com.pingan.pinganwifi.util.AppUtil;

import java.io.File;
import java.io.IOException;

public class CommonWebView extends WebView {

    Context context;
    /**
     * Left null by the AttributeSet constructor; the clients call it on page start, finish, title
     * and error events.
     */
    WVClientCallBack webViewClientCallBack;
    /**
     * Created on the thread that builds the view; the chrome client posts bridge calls through it.
     */
    Handler handler = new Handler();

    JsModelImp jsMethod;

    /**
     * Name of a page callback registered through setBackAction; while it is null, back is handled
     * natively.
     */
    String goBackCallBack = null;

    public CommonWebView(Context context, WVClientCallBack webViewClientCallBack) {
        super(context);
        this.context = context;
        this.webViewClientCallBack = webViewClientCallBack;
        initWebView();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWebView();
    }

    /**
     * Only acts when the stored user has a session id. It clears every cookie the WebView holds,
     * including other sites' cookies, then sets wifi_jsessionid for each domain and calls sync so
     * the cookies are written out.
     */
    private void syncCookie() {
        UserData userData = LocalData.Factory.create().getUserData(context);

        Lg.debug("synchronize cookie: " + userData);
        Lg.debug("WebView USER DATA --> " + userData);
        if (userData != null && !TextUtils.isEmpty(userData.jsessionid)) {
            Lg.debug("WebView jsessionid --> [hidden]");
            String[] domains = {".provider.example", ".provider.cn.example"};
            String cookie;

            //noinspection deprecation
            CookieSyncManager syncManager = CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptFileSchemeCookies(true);
            cookieManager.setAcceptCookie(true);
            cookieManager.removeAllCookie();

            for (int i = 0; i < domains.length; i++) {
                cookie = "wifi_jsessionid=" + userData.jsessionid;
                cookieManager.setCookie(domains[i], cookie);
                Lg.debug("domain: " + domains[i]);
            }
            //noinspection deprecation
            syncManager.sync();
        }
    }

    /**
     * Subclasses can override this; LOAD_NO_CACHE makes every load go to the network instead of
     * the cache.
     */
    protected void initWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * 子类有需要可重写此方法
     */
    protected void initWebView() {
        // Created first because the clients installed below read jsMethod; the cookie is written
        // last, after the clients are in place.
        jsMethod = new JsModelImp(context, CommonWebView.this);

        if (AppUtil.isVersionMoreThenHONEYCOMB()) { // 防止被javascript利用
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
        initWebSettings(this.getSettings());
        setWebViewClient(new CommonWebViewClient(this));
        setWebChromeClient(new CommonWebViewChromeClient(this));
        setDownloadListener(new CommonWebViewDownloadListener(this));
        requestFocus();
        syncCookie();
    }

    /** Only the plug-in's own pages under h5Root may call the bridge; other sites the view navigates to may not. */
    boolean isOwnPage(String url) {
        try {
            return url != null && url.startsWith("file:") && new File(Uri.parse(url).getPath()).getCanonicalPath()
                    .startsWith(H5CacheConfig.getRootDir(context).getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Passes teardown to the bridge; the owner calls this when the view is discarded.
     */
    public void onDestroy() {
        jsMethod.onDestroy();
    }

    /**
     * 点击backbutton是否是执行强的h5回退代码
     */
    public boolean runBackAction() {
        Lg.debug("lmx goBackCallBack == " + goBackCallBack);
        // The stored callback is kept after use, so every later back press goes to the page and
        // returns true.
        if (goBackCallBack == null) {
            return false;
        } else {
            jsMethod.h5callBack(goBackCallBack, "");
            return true;
        }
    }

    /**
     * Implemented by the screen that hosts the view; the clients use it to update the title, back
     * button and loading, success and error states.
     */
    public interface WVClientCallBack {

        void setTitle(String title);

        void refreshBackButton();

        void showSuccess();

        void showLoading();

        void onReceivedErrorInner(WebView webView, int errorCode, String description, String failingUrl);

    }

}
