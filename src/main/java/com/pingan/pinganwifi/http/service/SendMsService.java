/*
 * Requests an SMS verification code by POSTing to the configured send-message URL and parses the
 * JSON reply into a SendMsResponse with the inherited gson instance. It returns null when there is
 * no reply or anything throws.
 */
package com.pingan.pinganwifi.http.service;

import com.pingan.pinganwifi.config.PAWifiConfig;
import com.pingan.pinganwifi.enums.RequestType;
import com.pingan.pinganwifi.http.Service;
import com.pingan.pinganwifi.http.ServiceRequest;
import com.pingan.pinganwifi.http.ServiceResponse;
import com.pingan.pinganwifi.http.response.SendMsResponse;
import com.pingan.pinganwifi.log.Lg;

public class SendMsService extends Service {
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        SendMsResponse response = null;
        try {
            String url = PAWifiConfig.getSendMsgUrl();

            // The 5000 and 10000 values are passed as the base request's two timing arguments.
            String result = request(RequestType.POST, url, request,5000,10000);
            if (result == null) {
                return null;
            }
            response = gson.fromJson(result, SendMsResponse.class);
        } catch (Exception e) {
            // The exception is logged as a warning and a null response is returned in place of a
            // partial one.
            Lg.warn(e);
            response = null;
        }

        return response;
    }
}
