/*
 * Sends a heartbeat POST to the configured heartbeat URL with the base class's default request
 * settings. It parses the reply into a HeartBeatResponse with the inherited gson instance,
 * returning null when there is no reply or the JSON is malformed.
 */
package com.pingan.pinganwifi.http.service;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pingan.pinganwifi.config.PAWifiConfig;
import com.pingan.pinganwifi.enums.RequestType;
import com.pingan.pinganwifi.http.Service;
import com.pingan.pinganwifi.http.ServiceRequest;
import com.pingan.pinganwifi.http.ServiceResponse;
import com.pingan.pinganwifi.http.response.HeartBeatResponse;
import com.pingan.pinganwifi.log.Lg;

import java.lang.reflect.Type;

public class HeartBeatService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String url = PAWifiConfig.getHeartBeatUrl();

        ServiceResponse result = null;
        String response = request(RequestType.POST, url, request);
        Lg.info("heart beat: "+response);
        if (response != null) {
            // The TypeToken gives Gson the target type; a plain class literal would serve equally,
            // since HeartBeatResponse is not generic.
            Type type = new TypeToken<HeartBeatResponse>() {}.getType();
            try{
                result = this.gson.fromJson(response, type);
            } catch (JsonSyntaxException e) {
                Lg.info("JSON解析出错");
            }
        }

        return result;
    }
}
