/*
 * Background task that hands a login or logout command to a CmccCardWebView it creates. The first
 * string chooses the action. For login, the second and third strings are the mobile number and
 * password, which are stored on the web view before the login is posted. The task returns null and
 * reports nothing itself; every outcome reaches the listener through the web view's resultHandler.
 */
package com.pingan.pinganwificore.connector.cmcccard;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.pingan.pinganwificore.WifiConnectorListener;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.util.BasicHttpClient;

public class CmccCardAsyncTask extends AsyncTask {
    private WifiType wifiType = WifiType.CMCC_CARD;
    private Context context;
    private WifiConnectorListener listener;
    private CmccCardWebView webView;

    public CmccCardAsyncTask(Context context, WifiConnectorListener listener) {
        this.context = context;
        this.listener = listener;
        // The web view is built in the constructor, so its resultHandler field binds to the looper
        // of the thread that creates this task, not to the background thread.
        webView = new CmccCardWebView(context, listener);
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
    }

    @Override
    protected Object doInBackground(Object... p) {
        // An empty array or an unknown command string does nothing, but a login with fewer than
        // three strings throws on the index.
        String[] params = (String[]) p;
        BasicHttpClient client = new BasicHttpClient();
        Message msg = Message.obtain();
        if (params.length != 0) {
            if (params[0].equals("login")) {
                String mobile = params[1];
                String password = params[2];
                webView.setMobile(mobile);
                webView.setPassword(password);
                // The login result arrives later through the web view's handler, not through this
                // task's return value. The web view is driven on its own thread, through that handler.
                webView.resultHandler.post(new Runnable() {
                    public void run() {
                        webView.startLogin();
                    }
                });
            } else if (params[0].equals("logout")) {
                webView.resultHandler.post(new Runnable() {
                    public void run() {
                        webView.startLogout();
                    }
                });
            }
        }

        return null;
    }
}
