/*
 * Restores a saved login by POSTing to the persist-login URL and parsing the reply into a
 * PersistLoginResponse. Only when the server sets success is the body decoded with Des3, using the
 * key carried by the PersistLoginRequest, and parsed into UserData. A failure after the envelope
 * is parsed keeps the response but flips success to false.
 */
package com.pingan.pinganwifi.http.service;

import com.pingan.pinganwifi.config.PAWifiConfig;
import com.pingan.pinganwifi.data.user.UserData;
import com.pingan.pinganwifi.encrypt.Des3;
import com.pingan.pinganwifi.enums.RequestType;
import com.pingan.pinganwifi.http.Service;
import com.pingan.pinganwifi.http.ServiceRequest;
import com.pingan.pinganwifi.http.ServiceResponse;
import com.pingan.pinganwifi.http.request.PersistLoginRequest;
import com.pingan.pinganwifi.http.response.PersistLoginResponse;
import com.pingan.pinganwifi.log.Lg;
import com.pingan.pinganwificore.util.StringUtil;

public class PersistLoginService extends Service {
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        PersistLoginResponse response = null;
        try {
            
            // Two explicit values, 1000*5 and 1000*20, are passed to the base request instead of
            // its defaults.
            String result = request(RequestType.POST, PAWifiConfig.getPersistLoginUrl(), request, 1000*5, 1000*20);
            if (null == result) {
                return null;
            }
            response = gson.fromJson(result, PersistLoginResponse.class);

            if (null == response) {
                return null;
            }

            // A response with success false is returned as parsed, with userData left unset.
            if (response.success) { // 服务器验证通过
                /*
                 * 解密
                 */
                final String key = ((PersistLoginRequest) request).plainParam.key;
                final String body = Des3.decode(response.body, key);
                Lg.debug("PersistLogiService body decoded");
                response.userData = gson.fromJson(body, UserData.class);
                // Only the presence of cardInfos is logged, never its content, and only when
                // logging is enabled.
                if (!StringUtil.isEmpty(response.userData.cardInfos) && Lg.isEnabled()) {
                    Lg.debug("PersistLogiService cardInfos present");
                }

            }

            return response;
        } catch (Exception e) {
            Lg.warn(e);
            if (response != null) {
                response.success = false;
            }
        }
        return response;
    }
}
