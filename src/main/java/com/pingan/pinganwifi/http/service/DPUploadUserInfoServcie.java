/*
 * Uploads user information by POSTing the request to the open server's save-user-info path and
 * maps the JSON reply with Gson onto DPUploadUserInfoResponse. A null result or a parse failure is
 * logged and gives null.
 */
package com.pingan.pinganwifi.http.service;

import com.google.gson.Gson;
import com.pingan.pinganwifi.config.PAWifiConfig;
import com.pingan.pinganwifi.enums.RequestType;
import com.pingan.pinganwifi.http.Service;
import com.pingan.pinganwifi.http.ServiceRequest;
import com.pingan.pinganwifi.http.ServiceResponse;
import com.pingan.pinganwifi.http.response.DPUploadUserInfoResponse;
import com.pingan.pinganwifi.log.Lg;

/** 用户信息 **/
public class DPUploadUserInfoServcie extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {

        String url = PAWifiConfig.getOpenServerUrl() + "/logger/V2/plugSaveUserInfo";
        // The 30 * 1000 arguments match the action-log upload, so both uploads wait equally long.
        String result = request(RequestType.POST, url,request, 30 * 1000, 30 * 1000);
        try {
            DPUploadUserInfoResponse response = null;
            if (result != null) {
                Gson gson = new Gson();
                response = gson.fromJson(result, DPUploadUserInfoResponse.class);
            }
            else {
                Lg.info(this + " result is null");
            }
            return response;
        }   catch (Exception e) {
            Lg.error(this + " result convert to DPUploadUserInfoResponse failed ", e.getCause());
        }
        
        return null;
    }
}
