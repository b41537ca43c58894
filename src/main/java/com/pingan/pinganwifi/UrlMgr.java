/*
 * Keeps service endpoint URLs as mutable static strings, each built by putting Server in front of
 * a fixed path. The field initializers run once, when the class loads, so a later change to Server
 * reaches the URL fields only after refersh rebuilds them. refersh also chooses URL_CheckVersion
 * from configuration according to the NeedInvatationCode flag. The two getter methods instead read
 * welcome_server from PAConfig on every call.
 */
package com.pingan.pinganwifi;

import android.content.Context;

import com.pingan.pinganwifi.config.PAConfig;

public class UrlMgr {
	public static String Server = "";
	/**
	 * 配置主接口
	 */
	public static String URL_ValidationMs = Server+"/pawf-core/rest/validationMsgV4";

	public static String URL_PersistLogi =  Server+"/pawf-core/rest/v5/persistLogin";//持续登录

	public static  String URL_CheckVersion ="";

	public static  String URL_CheckNet =  Server+"/pawf-core/rest/checkNet";

	public static  String URL_FeedBack = Server + "/pawf-core/rest/login/addFDBackQuestionV2";

	public static  String URL_GetSupplierConfig = Server + "/pawf-core/rest/v5/getGlobalConfig";
	public static  String URL_heartBeat = Server +"/pawf-core/rest/login/v2/heartBeat";// 提交心跳包

	public static  boolean invitationState = false;//邀请码模块开启标志，默认不开启

	
	public static String getTopOneUrl(){
		return PAConfig.getValue("welcome_server")+"/pawf-op/rest/activityList/v2/getTopOne";
	}
	
	public static String getWelcomeUrl(){
		return PAConfig.getValue("welcome_server")+"/pawf-op/rest/appHome/getWelcome";
	}

    public static void refersh(Context context){
    
    	  // Boolean.parseBoolean returns true only for "true", in any letter case. A missing or
    	  // different value therefore selects CheckVersionUrl.
    	  invitationState = Boolean.parseBoolean(PAConfig.getValue("NeedInvatationCode"));
          if (invitationState){
          URL_CheckVersion = PAConfig.getValue("InvatationUpgradeAddress");
          }
          else{
        	  URL_CheckVersion = PAConfig.getValue("CheckVersionUrl");
          }

          // Rebuilds each URL from the current value of Server. For example, Server "X" makes
          // URL_CheckNet "X/pawf-core/rest/checkNet".
          URL_ValidationMs = Server+"/pawf-core/rest/validationMsgV4";
          URL_PersistLogi =  Server+"/pawf-core/rest/v5/persistLogin";
          URL_CheckNet =  Server+"/pawf-core/rest/checkNet";
          URL_FeedBack = Server + "/pawf-core/rest/login/addFDBackQuestionV2";
          URL_GetSupplierConfig = Server + "/pawf-core/rest/v5/getGlobalConfig";
          URL_heartBeat = Server +"/pawf-core/rest/login/v2/heartBeat";// 提交心跳包
    }
	
	public static final String SIGNATURE_KEY = "YOUR_SIGNATURE_KEY";

}
