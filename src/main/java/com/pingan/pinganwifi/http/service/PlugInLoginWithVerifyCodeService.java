/*
 * Posts a verify-code login to the common validation URL and parses the reply into a
 * PlugInLoginWithVerifyCodeResponse; execute returns it with the body still encoded.
 * decodeUserData decodes such a response with a Des3 key. It marks the result successful only for
 * code "200" with a login token, and stores the user number through LocalData using the Context
 * given at construction.
 */
package com.pingan.pinganwifi.http.service;

import android.content.Context;

import com.pingan.pinganwifi.config.PAWifiConfig;
import com.pingan.pinganwifi.data.user.LocalData;
import com.pingan.pinganwifi.data.user.UserData;
import com.pingan.pinganwifi.encrypt.Des3;
import com.pingan.pinganwifi.enums.RequestType;
import com.pingan.pinganwifi.http.Service;
import com.pingan.pinganwifi.http.ServiceRequest;
import com.pingan.pinganwifi.http.ServiceResponse;
import com.pingan.pinganwifi.http.response.PlugInLoginWithVerifyCodeResponse;
import com.pingan.pinganwifi.log.Lg;

/**
@description 插件式登录请求，使用验证码登录。
*/
public class PlugInLoginWithVerifyCodeService extends Service {
    
    public static final int TIMEOUT = 30 * 1000;
    
    /**
     * Held only so decodeUserData can pass it to LocalData when saving the user number.
     */
    private Context mContext;
    
    public PlugInLoginWithVerifyCodeService(Context context) {
        this.mContext = context;
    }

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        PlugInLoginWithVerifyCodeResponse response = null;
        try {
            
            String result = request(RequestType.POST, PAWifiConfig.getCommonValidationMsgUrl(), request);
            if (result == null) {
                return null;
            }
            
            // Any exception, from the request or from Gson, discards the result and returns null.
            response = gson.fromJson(result, PlugInLoginWithVerifyCodeResponse.class);
            
        } catch (Exception e) {
            Lg.warn(e);
            response = null;
        }

        return response;
    }
    
    
    /**
     * Mutates obj in place: it sets success, msg and data, and as a side effect saves the user
     * number locally.
     */
    private void decodeUserData(PlugInLoginWithVerifyCodeResponse obj, String key){
        if (obj != null) {
            Lg.debug("get validataion ms response, obj.success : " + obj.success);
        } else {
            Lg.debug("obj is null");
        }

        // Anything but code "200" leaves obj untouched, so its success and msg stay as the server
        // sent them.
        if (obj == null || !"200".equals(obj.code)) {
            return;
        }
        // success is forced true first so the token check below can only downgrade it.
        obj.success = true;
        obj.msg = "操作成功";

        // 解密，密钥是key
        final String body = Des3.decode(obj.body, key);
        Lg.debug("ValidationMsService body decoded");

        UserData userData = gson.fromJson(body, UserData.class);

        // 增加校验
        if (userData != null && obj.success
                && (userData.loginToken == null || userData.loginToken.loginToken == null)) {
            obj.success = false;
        }

        obj.data = userData;

        // 缓存用户主账号
        LocalData.Factory.create().saveUserNum(this.mContext, obj.data.userNum);
        
        if (null != obj.data.cardInfos && Lg.isEnabled()) {
            Lg.debug("ValidationMsService cardInfos present");
        }
    }
}
