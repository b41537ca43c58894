/*
 * Hands files the WebView wants to download to DownloadHelper with the view's context and tells
 * the user through a toast when that can't be done.
 */
package com.pingan.pinganwifi.ui;

import android.webkit.DownloadListener;

import com.pingan.pinganwifi.download.DownloadHelper;
import com.pingan.pinganwifi.log.Lg;
import com.pingan.pinganwifi.util.UiUtil;

class CommonWebViewDownloadListener implements DownloadListener {

    final CommonWebView webView;

    CommonWebViewDownloadListener(CommonWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Lg.info("onDownloadStart url:" + url + ",contentDisposition:" + contentDisposition + ",mimetype:" + mimetype + ",contentLength:" + contentLength);
        try {
            // Other return values are only logged; any exception is caught and ends in a generic
            // failure toast, so a download error never reaches the WebView.
            long r = DownloadHelper.enqueueDownload(webView.context, url, userAgent, mimetype);
            Lg.info("download r:" + r);
            if (r == -1) {
                // 系统下载器被卸载或停用
                UiUtil.toast(webView.context, "系统下载器被卸载或停用");
            }
        } catch (Exception e) {
            Lg.error(e);
            UiUtil.toast(webView.context, "下载失败");
        }
    }
}
