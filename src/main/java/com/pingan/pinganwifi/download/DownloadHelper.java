/*
 * Hands a URL to the system DownloadManager after percent-encoding any square brackets in its
 * path, then attaches the WebView cookies for that URL and the caller's user agent as request
 * headers. The single static method builds the request, allows mobile and Wi-Fi but not roaming,
 * shows a notification and a Downloads entry, and returns the id assigned by the download manager,
 * or -1 when enqueue throws.
 */
package com.pingan.pinganwifi.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;

import com.pingan.pinganwifi.log.Lg;

public class DownloadHelper {
	/**
	 * Request download by download manager
	 * @see android.app.DownloadManager
	 * @param context
	 * @param url
	 * @param userAgent
	 * @param mimeType
	 * @return the download id, or -1 if the request could not be enqueued
	 */
    public static long enqueueDownload(Context context, String url, String userAgent, String mimeType) {
        long downloadReference = -1;

        WebAddress uri = new WebAddress(url);
        String path = uri.getPath();
        boolean hasSquareBrackets = false;
        // Scans first so the path is rebuilt only when a bracket is actually present.
        final char path_chars[] = path.toCharArray();
        for (char c : path_chars) {
            if (c == '[' || c == ']') {
                hasSquareBrackets = true;
                break;
            }
        }
        if (hasSquareBrackets) {
            StringBuilder buf = new StringBuilder("");
            for (char c : path_chars) {
                // break all '[' and ']' to '%##'
                if (c == '[' || c == ']') {
                    buf.append('%');
                    // Integer.toHexString gives lowercase hex of the character code, so '['
                    // becomes "%5b" and ']' becomes "%5d".
                    buf.append(Integer.toHexString(c));
                } else {
                    buf.append(c);
                }
            }
            path = buf.toString();
        }
        uri.setPath(path);

        String baseUrl = uri.toString();
        Uri parsedUri = Uri.parse(baseUrl);
        DownloadManager.Request request = new DownloadManager.Request(parsedUri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE |
                DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setMimeType(mimeType);
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);
        
        // Cookies are looked up with the original url, not the rewritten one, so bracket encoding
        // does not change which cookies are sent.
        request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));
        request.addRequestHeader("User-Agent", userAgent);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        // Any exception from enqueue is logged and leaves the -1 sentinel in place, so callers
        // must check for it.
        try {
            downloadReference = manager.enqueue(request);
        } catch (Exception e) {
            Lg.warn(e);
        }
        return downloadReference;
    }
}
