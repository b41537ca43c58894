/*
 * Carries ten string fields that describe a device and its network identity, with plain getters
 * and setters. Two methods emit JSON with the same ten key names. toByteArray builds a JSONObject
 * from another instance passed as its argument and returns the text as bytes. toString builds the
 * JSON from this instance's own fields through a HashMap.
 */
package com.garnonia.pdi.logger.protobuf;

import com.pingan.pinganwifi.log.Lg;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDto implements Serializable {

	private static final long serialVersionUID = -1170223894188957211L;
	String imei;
	String imsi;
	String position;
	String versionId;
	String deviceType;
	String deviceVersion;
	String phoneBrand;
	String channelId;
	String mac;
	String ip;

	public String getChannelId() {
		return channelId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getDeviceVersion() {
		return deviceVersion;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getIp() {
		return ip;
	}

	public String getMac() {
		return mac;
	}

	public String getPhoneBrand() {
		return phoneBrand;
	}

	public String getPosition() {
		return position;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setPhoneBrand(String phoneBrand) {
		this.phoneBrand = phoneBrand;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	/**
	 * Reads every field from the device argument, not from this instance, so the receiver's own
	 * values play no part in the result. A null argument throws a NullPointerException on the
	 * first field access. A null field value makes put leave that key out of the output. If a put
	 * throws, the error is logged and the keys added up to that point are still returned. The
	 * bytes use the platform default charset of String.getBytes().
	 */
	public byte[] toByteArray(DeviceDto device){
		
		new DeviceDto();
		 
        JSONObject json=new JSONObject();

        try {
			json.put("imei", device.imei);       
	        json.put("imsi", device.imsi);
	        json.put("position", device.position);
	        json.put("versionId", device.versionId);
	        json.put("deviceType",device.deviceType);
	        json.put("deviceVersion",device.deviceVersion);
	        json.put("phoneBrand", device.phoneBrand);
	        json.put("channelId", device.channelId);
	        json.put("mac", device.mac);
	        json.put("ip", device.ip);
		} catch (JSONException e) {
			Lg.error("DeviceDto toByteArray error", e);
		}
		return json.toString().getBytes();
		
	}
	
	
	/**
	 * Uses the same keys as toByteArray but reads this object's fields, so the two give the same
	 * JSON only when the argument passed to toByteArray is this.
	 */
	public String toString() {

		Map maps = new HashMap();
		
		maps.put("imei", this.imei);
		maps.put("imsi", this.imsi);
		maps.put("position", this.position);
		maps.put("versionId", this.versionId);
		maps.put("deviceType", this.deviceType);
		maps.put("deviceVersion", this.deviceVersion);
		maps.put("phoneBrand", this.phoneBrand);
		maps.put("channelId", this.channelId);
		maps.put("mac", this.mac);
		maps.put("ip", this.ip);

		 JSONObject json = new JSONObject(maps);

		return json.toString();
	}
}
