/*
 * Asks the Wi-Fi SDK synchronously whether the current network is safe and maps its code and
 * message to one of four WifiSdk verdict constants in an AntiFishResponse. The SDK's exparm value
 * is copied into the response before the verdict is chosen.
 */
package com.pingan.pinganwifi.http.service;

import com.pingan.pinganwifi.http.Service;
import com.pingan.pinganwifi.http.ServiceRequest;
import com.pingan.pinganwifi.http.ServiceResponse;
import com.pingan.pinganwifi.http.response.AntiFishResponse;
import com.pingan.pinganwifi.log.Lg;
import com.pingan.pinganwificore.WifiSdk;
import com.pingan.pinganwificore.service.response.VerifySafetyResponse;

public class AntiFishService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		AntiFishResponse response = new AntiFishResponse();
		try{
			Lg.debug("chyVerifySafetyResponse start ");
			VerifySafetyResponse safetyResponse = WifiSdk.DefaultInstance().syncVerifySafety();
			response.exparam = safetyResponse.exparm;
			Lg.debug("chyVerifySafetyResponse =  "+ safetyResponse.exparm+ "code"+safetyResponse.code);
			// Code "200" with msg "Y" means safe and "N" means unsafe. A "200" with any other msg
			// skips both branches and lands in the final else.
			if("200".equals(safetyResponse.code) && "Y".equals(safetyResponse.msg)){ //安全
				response.data = WifiSdk.VERIFY_SAFETY_SUCCESS;
			}else if("200".equals(safetyResponse.code) && "N".equals(safetyResponse.msg)){ //不安全
				response.data = WifiSdk.VERIFY_SAFETY_FAILED;
			}else if("600".equals(safetyResponse.code)){
				response.data = WifiSdk.VERIFY_SAFETY_ERROR;
			}else{
				response.data = WifiSdk.VERIFY_SAFETY_NO_NETWORK;
			}
		
		}catch(Exception e){
			Lg.debug("chyVerifySafetyResponse start "+ e);
			// Any exception, including one caused by a null result from the SDK call, maps to
			// VERIFY_SAFETY_ERROR, so this method never returns null.
			response.data = WifiSdk.VERIFY_SAFETY_ERROR;
			}
		return response;
	}
}
