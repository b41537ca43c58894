/*
 * Fetches the app configuration with a POST and builds a ConfigResponse holding two ad lists,
 * ad_home and ad_connect. The reply is nested JSON: the body field and the configs field inside it
 * are each JSON text that is parsed again. Any JSONException along the way discards the partial
 * result and returns null.
 */
package com.pingan.pinganwifi.http.service;

import com.pingan.pinganwifi.config.PAConfig;
import com.pingan.pinganwifi.enums.RequestType;
import com.pingan.pinganwifi.http.Service;
import com.pingan.pinganwifi.http.ServiceRequest;
import com.pingan.pinganwifi.http.ServiceResponse;
import com.pingan.pinganwifi.http.response.ConfigResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigService extends Service {

	/**
	 * The URL is read from PAConfig once, when the service object is created.
	 */
	private String url = PAConfig
			.getValue("config");

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		ConfigResponse configResponse = null ;
		try {
		   // The two 5000 values are passed to the base class's request together with the method,
		   // URL and request.
		   String result = request(RequestType.POST, url,request, 5000, 5000);
		   if (null == result) {
			   return null;
		   }
		   JSONObject jsonObject = new JSONObject(result);
		   Object code = jsonObject.get("code");
		   // Only a code equal to the string "200" continues; any other value returns null without
		   // reading the body.
		   if(!code.equals("200")){
			   return null;
		   }
		   // body and configs are parsed with a cast to String, so both must arrive as JSON text
		   // inside a string field, not as nested objects.
		   JSONObject body = new JSONObject((String) jsonObject.get("body"));
		   JSONObject configs = new JSONObject((String)body.get("configs"));
		   org.json.JSONArray Ad_homeJsonArray = configs.getJSONArray("ad_home");
		   org.json.JSONArray Ad_connectJsonArray = configs.getJSONArray("ad_connect");
		   
		   configResponse = new ConfigResponse();
		   configResponse.body = configResponse.new Body();
		   ConfigResponse.Configs tmpConfigs =  configResponse.new Configs();
		   List<ConfigResponse.Ad_home> adHomes = new ArrayList<ConfigResponse.Ad_home>();
		   List<ConfigResponse.Ad_connect> adConnects = new ArrayList<ConfigResponse.Ad_connect>();
		   // An empty array yields an empty list, not null, so consumers always get lists when
		   // parsing succeeds.
		   if (Ad_homeJsonArray.length() > 0) {
		        for (int i = 0; i < Ad_homeJsonArray.length(); i++) {
		        	ConfigResponse.Ad_home adhome = configResponse.new Ad_home();
		        	JSONObject obj = Ad_homeJsonArray.getJSONObject(i);
		        	// getString throws if picurl, url or po is missing, and that single failure
		        	// makes the whole method return null.
		        	adhome.picurl = obj.getString("picurl");
		        	adhome.url = obj.getString("url");
		        	adhome.po = obj.getString("po");
		        	adHomes.add(adhome);
		         }
		     }
		   if (Ad_connectJsonArray.length() > 0) {
			   for (int i = 0; i < Ad_connectJsonArray.length(); i++) {
				   ConfigResponse.Ad_connect adconnect = configResponse.new Ad_connect();
				   JSONObject obj = Ad_connectJsonArray.getJSONObject(i);
				   adconnect.picurl = obj.getString("picurl");
				   adconnect.url = obj.getString("url");
				   adconnect.po = obj.getString("po");
				   adConnects.add(adconnect);
			   }
		   }
		   tmpConfigs.ad_connect = adConnects;
		   tmpConfigs.ad_home = adHomes;
		   configResponse.body.configs = tmpConfigs;
	} catch (JSONException e) {
		configResponse = null;
	}
		return configResponse;
	}
}
