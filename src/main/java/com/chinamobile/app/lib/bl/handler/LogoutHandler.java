/*
 * Sends the logout request through doIPO and reads retflag and reason from the reply's head. When
 * retflag is "0" it broadcasts the offline action and stops CheckOnlineService. Whatever the
 * outcome, it posts one Message to quitHandler whose what is the numeric retflag and whose obj is
 * a JSON summary; unlike login, it sets no arg1.
 */
package com.chinamobile.app.lib.bl.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.app.lib.service.CheckOnlineService;
import com.chinamobile.app.lib.util.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登出业务处理类
 */
public class LogoutHandler extends BaseHandler {

    private Context ctx;
    private String urlstr;
    private String params;
    private Handler quitHandler;

    private int timeout;

    public LogoutHandler(Handler quitHandler, Context ctx, String urlstr, String params, int timeout) {
        this.quitHandler = quitHandler;
        this.ctx = ctx;
        this.urlstr = urlstr;
        this.params = params;
        this.timeout = timeout;
    }

    @Override
    public void run() {

        String result = doIPO(urlstr, params, timeout);
        // Keeps "999" when the reply cannot be parsed, so quitHandler always receives a numeric
        // code.
        String retFlag = "999";
        String reason = "";

        String ExceptionInfo = "";

        try {
            JSONObject resultJson = new JSONObject(result);
            retFlag = resultJson.getJSONObject("head").getString("retflag");
            reason = resultJson.getJSONObject("head").getString("reason");
        } catch (Exception e) {
            e.printStackTrace();
            // Puts the raw reply before the exception text, so a non-JSON body such as an HTML
            // page shows up in the error field.
            ExceptionInfo = result + " " + e.getMessage();
        } finally {
            // Only a successful logout stops the service, so after a failed one the online check
            // keeps running.
            if ("0".equals(retFlag)) {
                sendLogoutMsg();
                stopCheckOnline();
            }

            Message msg = Message.obtain();
            msg.what = new Integer(retFlag);
            JSONObject obj = new JSONObject();
            try {
                obj.put("retFlag", retFlag);
                obj.put("reason", reason);
                obj.put("urlstr", urlstr);
                obj.put("params", params);
                obj.put("result", result);
                obj.put("error", ExceptionInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            msg.obj = obj.toString();
            this.quitHandler.sendMessage(msg);
        }
    }

    private void sendLogoutMsg() {
        L.i(this, "============> .sendMsg");
        Intent intent = new Intent();
        intent.setAction("cn.10086.wifi.message.offline");
        this.ctx.sendBroadcast(intent);
    }

    public void stopCheckOnline() {
        // Errors from the check or from stopService are caught so run still goes on to post the
        // result message.
        try {
            if (isServiceRunning(this.ctx, CheckOnlineService.selfFullName)) {
                Intent i = new Intent(this.ctx, CheckOnlineService.class);
                ctx.stopService(i);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
