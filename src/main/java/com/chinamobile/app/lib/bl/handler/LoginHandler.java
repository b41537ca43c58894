/*
 * Sends the logon request through doIPO and reads retflag and reason from the reply's head. When
 * retflag is "0" it finishes going online: it authorizes at the gateway portal if the map holds no
 * wlanacname, broadcasts the logged-in action, saves the customer code and controller name, and
 * starts CheckOnlineService if it is not already running. Whatever the outcome, it posts one
 * Message to wsmpHandler. Its what is the retflag as a number and its obj is a JSON string holding
 * the request, the raw reply and any error text.
 */
package com.chinamobile.app.lib.bl.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.app.lib.service.CheckOnlineService;
import com.chinamobile.app.lib.util.DeviceIDUtil;
import com.chinamobile.app.lib.util.L;
import com.chinamobile.app.lib.util.NetUtil;
import com.chinamobile.app.lib.util.SettingUtility;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录业务处理类，启动定时线程为上网维持用户状态
 */
public class LoginHandler extends BaseHandler {

    private String urlstr;
    private String params;
    private Handler wsmpHandler;
    private String custcode;

    /**
     * Supplies the wlanacname check, the portal URL values and the saved controller name.
     */
    private HashMap<String, String> apParamsMap;

    private Context ctx;

    private int timeout;

    public LoginHandler(Handler wsmpHandler, String urlstr, String params, HashMap<String, String> apParamsMap, String custcode, Context ctx, int timeout) {
        super();
        this.wsmpHandler = wsmpHandler;
        this.urlstr = urlstr;
        this.params = params;

        this.apParamsMap = apParamsMap;

        this.custcode = custcode;
        this.ctx = ctx;
        this.timeout = timeout;
    }

    @Override
    public void run() {

        String result = doIPO(urlstr, params, timeout);
        // Stays "999" when the reply cannot be parsed or lacks head fields, so a failed call still
        // reports a numeric code.
        String retFlag = "999";
        String reason = "";
        // Never changed here, so msg.arg1 is always 1800.
        String hbInterval = "1800";
        // Never filled, so the portal request always sends an empty sessionid.
        String sessionid = "";

        String ExceptionInfo = "";

        try {
            JSONObject resultJson = new JSONObject(result);
            retFlag = resultJson.getJSONObject("head").getString("retflag");
            reason = resultJson.getJSONObject("head").getString("reason");
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionInfo = e.getMessage();
        } finally {
            // Runs in finally so the caller hears back even after a parse failure; success needs
            // retflag "0" parsed from a valid reply.
            if ("0".equals(retFlag)) {
                // The check is on the key, so a map holding wlanacname even with a null value
                // skips portal authorization.
                if (!apParamsMap.containsKey("wlanacname")) {
                    doAuthorization(sessionid, custcode, apParamsMap);
                }

                sendLogonOkMsg();
                SettingUtility.setUserInfo(this.custcode);
                startCheckOnline();

                // Saves null when the map has no wlanacname, which is exactly the case where
                // portal authorization ran.
                SettingUtility.setWlanacname(apParamsMap.get("wlanacname"));
            }

            Message msg = Message.obtain();
            // For example a reply with retflag "0" gives what 0, and an unparsable reply gives
            // 999.
            msg.what = new Integer(retFlag);
            msg.arg1 = new Integer(hbInterval);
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
            this.wsmpHandler.sendMessage(msg);
        }
    }

    private void sendLogonOkMsg() {
        L.i(this, "============> .sendMsg");
        Intent intent = new Intent();
        intent.setAction("cn.10086.wifi.message.logged");
        this.ctx.sendBroadcast(intent);
    }

    public void startCheckOnline() {
        // Checks by the service's full name so that repeated logons do not restart a service that
        // is already running.
        if (!isServiceRunning(this.ctx, CheckOnlineService.selfFullName)) {
            startSrv(CheckOnlineService.selfFullName);
        }
    }

    /**
     * The intent is built from the CheckOnlineService class, not from the argument.
     */
    public void startSrv(String username) {
        Intent it = new Intent(this.ctx, CheckOnlineService.class);
        ctx.startService(it);
    }

    /**
     * 
     * <p>
     * Function : 向网关门户发起认证
     * <p>
     * 
     * @param sessionid
     */
    public void doAuthorization(String sessionid, String username, HashMap<String, String> apParamsMap) {
        String authUrl = "http://" + apParamsMap.get("gwip") + "/portal/auth";

        String url = authUrl + "?" + "gwip=" + apParamsMap.get("gwip") + "&" + "ssid=" + apParamsMap.get("ssid") + "&" + "apmac=" + apParamsMap.get("apmac") + "&" + "apsn=null" + "&"
                + "token=" + apParamsMap.get("token") + "&" + "wlanuserip=" + DeviceIDUtil.getLocalWifiIpAddress(this.ctx) + "&" + "wlanusermac="
                + DeviceIDUtil.getLocalMacAddress(this.ctx).toUpperCase() + "&" + "retflag=0" + "&" + "sessionid=" + sessionid + "&" + "custcode=" + username + "&" + "wlanuserfirsturl="
                + apParamsMap.get("wlanuserfirsturl");

        NetUtil.getApAuth(url);
    }
}
