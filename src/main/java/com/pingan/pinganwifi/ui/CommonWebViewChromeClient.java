/*
 * Handles one of the two bridge channels: a page calls prompt() with a message such as
 * PAWIFI|METHOD=name|PARAM=value, and onJsPrompt looks up the public IJsModel method of that name
 * taking one String, then invokes it on the view's jsMethod in a later pass of the handler.
 * Messages from pages that fail isOwnPage, or that don't match, fall through to the default prompt
 * handling. The client also logs console messages and progress and passes page titles to the host
 * callback.
 */
package com.pingan.pinganwifi.ui;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pingan.pinganwifi.log.Lg;
import com.pingan.pinganwifi.model.IJsModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CommonWebViewChromeClient extends WebChromeClient {

    /**
     * Example: "PAWIFI|METHOD=toast|PARAM=hi" gives method "toast" and param "hi". The lazy group
     * stops at the first "|PARAM=", and the last group runs to the end, so a param may contain "|"
     * or be empty.
     */
    private static final String PATTERN = "PAWIFI\\|METHOD=(.+?)\\|PARAM=(.*)";

    final CommonWebView webView;

    CommonWebViewChromeClient(CommonWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Lg.info("CONSOLE MESSAGE: line " + consoleMessage.lineNumber() + ": " + consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Lg.verbose(String.format("onJsPrompt %s %s", url, message));

        // Uses the URL the prompt reports, so only pages under the H5 root reach the bridge this
        // way.
        if (message != null && webView.isOwnPage(url)) {
            Matcher matcher = Pattern.compile(PATTERN).matcher(message);
            if (matcher.find() && matcher.groupCount() == 2) {
                final String method = matcher.group(1), param = matcher.group(2);
                // Answers the prompt at once so the page's script resumes; the native call's
                // result never comes back through the prompt.
                result.confirm();

                // Run the call on a later pass of the message loop
                webView.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The lookup needs the exact method name with a single String
                            // parameter; any other name or signature throws, and the exception is
                            // only logged.
                            IJsModel.class.getMethod(method, String.class).invoke(webView.jsMethod, param);
                        } catch (Exception e) {
                            Lg.error(e);
                        }
                    }
                });
                return true; // Tell WebView its dealt
            }
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Lg.debug("onProgressChanged " + newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        webView.webViewClientCallBack.setTitle(title);
        super.onReceivedTitle(view, title);
    }
}
