/*
 * Uploads behaviour logs by POSTing the request to the open server's action-logger path and parses
 * the JSON reply with Gson into a DPUploadActionListResponse. It returns null when the POST yields
 * no result or the reply cannot be parsed.
 */
package com.pingan.pinganwifi.http.service;

import com.google.gson.Gson;
import com.pingan.pinganwifi.config.PAWifiConfig;
import com.pingan.pinganwifi.enums.RequestType;
import com.pingan.pinganwifi.http.Service;
import com.pingan.pinganwifi.http.ServiceRequest;
import com.pingan.pinganwifi.http.ServiceResponse;
import com.pingan.pinganwifi.http.response.DPUploadActionListResponse;
import com.pingan.pinganwifi.log.Lg;

/**
 * 行为日志上传
 */
public class DPUploadActionListService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        
        String url = PAWifiConfig.getOpenServerUrl() + "/logger/V2/plugActionLogger";
        // Both 30 * 1000 values are passed to the base request, which suits a potentially large
        // log payload.
        String result = request(RequestType.POST, url,request, 30 * 1000, 30 * 1000);
        
        try {
            DPUploadActionListResponse response = null;
            if (result != null) {
                Gson gson = new Gson();
                response = gson.fromJson(result, DPUploadActionListResponse.class);
            }
            else {
                Lg.info(this + " result is null");
            }
            return response;
            
        }   catch (Exception e) {
            Lg.error(this + " result convert to DPUploadActionListResponse failed ", e.getCause());
        }
        
        return null;
    }
}
