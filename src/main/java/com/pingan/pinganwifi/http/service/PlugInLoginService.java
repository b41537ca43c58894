/*
 * Performs the plug-in login by POSTing to the logger validation URL and parsing the JSON reply
 * with a fresh Gson into a PlugInLoginResponse. A null reply or any exception gives null.
 */
package com.pingan.pinganwifi.http.service;

import com.google.gson.Gson;
import com.pingan.pinganwifi.config.PAWifiConfig;
import com.pingan.pinganwifi.enums.RequestType;
import com.pingan.pinganwifi.http.Service;
import com.pingan.pinganwifi.http.ServiceRequest;
import com.pingan.pinganwifi.http.ServiceResponse;
import com.pingan.pinganwifi.http.response.PlugInLoginResponse;
import com.pingan.pinganwifi.log.Lg;

/** 插件登陆 */
public class PlugInLoginService extends Service {
    /**
     * Ten seconds, passed for both timing arguments of the base request.
     */
    public static final int TIMEOUT = 10 * 1000;
    
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String url = PAWifiConfig.getLoggerValidationUrl();
        PlugInLoginResponse response = null;
        try {
            String result = request(RequestType.POST, url, request, TIMEOUT, TIMEOUT);
            if (result != null) {
                // A new Gson is built on each call instead of the inherited gson field.
                Gson gson = new Gson();
                response = gson.fromJson(result, PlugInLoginResponse.class);
                return response;
            }
        }catch (Exception e) {
            Lg.error("PlugInLoginService Exception ", e);
        }
        
        return null;
    }
}
