/*
 * Posts a validation request and parses the envelope into a LoginResponse. If the envelope has a
 * body, that body is decoded with Des3 using the key from the request's plainParam and parsed into
 * a LoginResponseBody. Any exception anywhere returns null instead of a partial response.
 */
package com.pingan.pinganwifi.http.service;

import com.pingan.pinganwifi.encrypt.Des3;
import com.pingan.pinganwifi.enums.RequestType;
import com.pingan.pinganwifi.http.Service;
import com.pingan.pinganwifi.http.ServiceRequest;
import com.pingan.pinganwifi.http.ServiceResponse;
import com.pingan.pinganwifi.http.request.LoginRequest;
import com.pingan.pinganwifi.http.response.LoginResponse;
import com.pingan.pinganwifi.log.Lg;

public class LoginService extends Service {

    private String url = "http://test-open.example:51083/pawf-open/rest/open/logger/commonValidationMsg";

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        LoginResponse response = null;
        try {
            String result = request(RequestType.POST, url, request);

            if (result == null)
                return null;

            response = gson.fromJson(result, LoginResponse.class);
            if (response != null && response.body != null) {
                // The request must be a LoginRequest; any other type throws ClassCastException,
                // which the catch turns into a null result.
                final String key = ((LoginRequest) request).plainParam.key;
                final String body = Des3.decode(response.body, key);
                final LoginResponse.LoginResponseBody lrBody = gson.fromJson(body, LoginResponse.LoginResponseBody.class);
                // If the decoded text parses to null, the envelope is still returned, with
                // responseBody left unset.
                if (lrBody != null) {
                    response.responseBody = lrBody;
                }
            }

        } catch (Exception e) {
            Lg.warn(e);
            response = null;
        }
        return response;
    }

}
