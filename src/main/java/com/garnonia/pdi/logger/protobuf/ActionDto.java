/*
 * Holds one logged action as six string fields and converts it to and from JSON text. parseFrom
 * reads each field with optString, so a key missing from the input becomes an empty string rather
 * than null. toString writes the same six keys back through a HashMap-backed JSONObject, so its
 * output uses the key names parseFrom expects. The getters and setters give plain field access
 * with no checks.
 */
package com.garnonia.pdi.logger.protobuf;

import com.pingan.pinganwifi.log.Lg;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionDto implements Serializable{
	private static final long serialVersionUID = -4301949451061731931L;
	String actionId;
	String processId;
	String actionInfo;
	String position;
	String timestamp;
	String uid;
	
	/**
	 * A DTO is returned in every case. When the text is not valid JSON, the JSONException is
	 * logged and every field stays null. When the JSON is valid, absent keys become empty strings,
	 * so callers can tell the two cases apart by null versus empty.
	 */
	public static ActionDto parseFrom(String json){
        ActionDto dto = new ActionDto();
        JSONObject jObject=null;
		try {
			jObject=new JSONObject(json);
			dto.actionId = jObject.optString("actionId");
			dto.processId = jObject.optString("processId");
			dto.actionInfo = jObject.optString("actionInfo");
			dto.position = jObject.optString("position");
			dto.timestamp = jObject.optString("timestamp");
			dto.uid = jObject.optString("uid");
			
			// Logs the fields through toString, which rebuilds JSON from the values just read
			// rather than echoing the input text.
			Lg.debug("chyRecord ActionDto parseFrom"+dto.toString());
		} catch (JSONException e) {
			Lg.error(" ActionDto parseFrom error", e);
		}
		return dto;
	};
	public String getActionId() {
		return actionId;
	}

	public String getActionInfo() {
		return actionInfo;
	}

	public String getPosition() {
		return position;
	}

	public String getProcessId() {
		return processId;
	}



	public String getTimestamp() {
		return timestamp;
	}

	public String getUid() {
		return uid;
	}



	public void setActionId(String actionId) {
		this.actionId = actionId;
	}
	public void setActionInfo(String actionInfo) {
		this.actionInfo = actionInfo;
	}



	public void setPosition(String position) {
		this.position = position;
	}



	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Uses the same six key names that parseFrom reads, so this output can be passed back to
	 * parseFrom.
	 */
	public String toString() {

		Map maps = new HashMap();
		
		maps.put("actionId", this.actionId);
		maps.put("processId", this.processId);
		maps.put("actionInfo", this.actionInfo);
		maps.put("position", this.position);
		maps.put("timestamp", this.timestamp);
		maps.put("uid", this.uid);

		 JSONObject json = new JSONObject(maps);

		return json.toString();

		
	}

}
