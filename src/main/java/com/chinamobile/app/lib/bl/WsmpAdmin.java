/*
 * Builds the JSON request for going online or offline from a request head, a request body and
 * access-point parameters. It then hands that request, with the stored service address, to a
 * LoginHandler or LogoutHandler and starts it. Neither method waits for the reply: the outcome
 * arrives later as a Message on the Handler passed in, and the returned string is always empty.
 * logon uses the context argument it is given, while logout uses the one stored at construction.
 */
package com.chinamobile.app.lib.bl;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.app.lib.bl.handler.LoginHandler;
import com.chinamobile.app.lib.bl.handler.LogoutHandler;
import com.chinamobile.app.lib.model.ReqBody;
import com.chinamobile.app.lib.model.ReqHead;
import com.chinamobile.app.lib.util.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完成ws接口调用、解析
 */
public class WsmpAdmin {

    /** ws 地址 **/
    private String wsmpurl;

    /**
     * Only logout reads this context; logon passes its own ctx argument to LoginHandler instead.
     */
    private Context ctx;

    public WsmpAdmin(String wsmpurl, Context ctx) {
        this.wsmpurl = wsmpurl;
        this.ctx = ctx;
    }

    /**
     * 上线
     * @param wsmpHandler
     * @param apParamsMap
     * @param head
     * @param body
     * @param ctx
     * @param timeout 超时时间
     * @return
     */
    public String logon(Handler wsmpHandler, HashMap<String, String> apParamsMap, ReqHead head, ReqBody body, Context ctx, int timeout) {
        // Never reassigned, so callers always get ""; the real result is posted to wsmpHandler by
        // LoginHandler.
        String result = "";

        JSONObject head_val;
        JSONObject body_val;
        JSONObject param;
        // If any put throws JSONException, params stays "" and the handler is still started with
        // that empty request.
        String params = "";

        try {
            head_val = new JSONObject();
            head_val.put("action", head.action);
            head_val.put("vnoCode", head.vnoCode);

            body_val = new JSONObject();
            body_val.put("custCode", body.custCode);
            body_val.put("ssid", body.ssid);
            body_val.put("mac", body.mac);
            body_val.put("ip", body.ip);
            body_val.put("nasid", body.nasid);
            body_val.put("wlanapmac", body.wlanapmac);
            // These location, controller and AP fields come from apParamsMap, not from body; a
            // missing key gives null, and JSONObject.put with a null value leaves the key out of
            // the request.
            body_val.put("gisx", apParamsMap.get("gisx"));
            body_val.put("gisy", apParamsMap.get("gisy"));
            body_val.put("wlanacname", apParamsMap.get("wlanacname"));
            body_val.put("wlanacip", apParamsMap.get("wlanacip"));
            // Falls back to wlanparameter when wlanusermac is empty or absent, e.g. a map holding
            // only wlanparameter=X sends wlanusermac X.
            body_val.put("wlanusermac", StringUtil.isNotEmpty(apParamsMap.get("wlanusermac"))?apParamsMap.get("wlanusermac"):apParamsMap.get("wlanparameter"));
            body_val.put("apmac", apParamsMap.get("apmac"));
            body_val.put("pass", body.pass);

            param = new JSONObject();
            param.put("head", head_val);
            param.put("body", body_val);

            params = param.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole apParamsMap goes along too, because after a successful reply the handler reads
        // gwip, token and wlanacname from it.
        LoginHandler handler = new LoginHandler(wsmpHandler, this.wsmpurl, params, apParamsMap, body.custCode, ctx, timeout);
        handler.start();

        return result;

    }

    /**
     * 下线
     * @param quitHandler
     * @param head
     * @param body
     * @param timeout 超时时间
     * @return
     */
    public String logout(Handler quitHandler, ReqHead head, ReqBody body, int timeout) {
        String result = "";

        JSONObject head_val;
        JSONObject body_val;
        JSONObject param;
        String params = "";

        try {
            head_val = new JSONObject();
            head_val.put("action", head.action);
            head_val.put("vnoCode", head.vnoCode);
            // Unlike logon, the head also carries desKey, and the controller fields come from body
            // rather than from an access-point map.
            head_val.put("desKey", head.desKey);

            body_val = new JSONObject();
            body_val.put("custCode", body.custCode);
            body_val.put("mac", body.mac);
            body_val.put("ip", body.ip);
            body_val.put("acip", body.acip);
            body_val.put("wlanapmac", body.wlanapmac);
            body_val.put("nasid", body.nasid);
            body_val.put("wlanacname", body.wlanacname);
            body_val.put("wlanacip", body.wlanacip);

            param = new JSONObject();
            param.put("head", head_val);
            param.put("body", body_val);

            params = param.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogoutHandler handler = new LogoutHandler(quitHandler, this.ctx, this.wsmpurl, params, timeout);
        handler.start();

        return result;

    }
}
