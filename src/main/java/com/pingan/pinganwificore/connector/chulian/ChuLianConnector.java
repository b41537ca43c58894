/*
 * Connects to the vendor network by starting a background task with the ssid and the last location
 * it was given. setBdLocationData stores the location in fields that connect reads, and also
 * passes it to a callback. init must run first, since it sets the context, listener and callback
 * that the other methods use.
 */
package com.pingan.pinganwificore.connector.chulian;

import android.content.Context;

import com.pingan.pinganwificore.CardInfo;
import com.pingan.pinganwificore.WifiConnectorListener;
import com.pingan.pinganwificore.WifiType;
import com.pingan.pinganwificore.connector.BaseConnector;
import com.pingan.pinganwificore.util.TDLog;

import java.util.List;

/**
 * 处理初联网连接
 * 
 */
public class ChuLianConnector extends BaseConnector {

	private MyIWifiinWifiCallback callback;
	/**
	 * Every location field starts empty, so a connect made before any location is set sends an
	 * empty province and takes the task's ssid-only path.
	 */
	private String country="";
	private String province="";
	private String district="";
	private String city="";
	private String street="";
	private String streetNumber="";
	private String latitude="";
	private String longitude="";

	@Override
	public void init(Context context, WifiConnectorListener listener, String[] data) {
		this.context = context;
		this.listener = listener;
		callback = new MyIWifiinWifiCallback(context, listener);
	}
	
	@Override
	public void connect(CardInfo infos,String ssid) {
		TDLog.logInfo(logTag + "开始连接运营商初联网络");
		List<String> list=listener.cancleConnect();
		// The task starts only when the listener returns null or a list naming this connector; a
		// non-null list without "ChuLianConnector" is logged and stops here.
		if(list!=null&&!list.contains("ChuLianConnector")){
			TDLog.printDebug(logTag, "cancleconnect called in "+"ChuLianConnector"+" connect --> 截断");
		}else{
			// ChuLianAsyncTask reads this array by index: action, ssid, country, province,
			// city, district, street, street number, latitude, longitude. The connector itself is
			// passed as the listener.
			new ChuLianAsyncTask(context, this).execute(new String[]{"login",ssid,country,province,city,
					district,street,streetNumber,latitude,longitude});
		}
	}
	
	@Override
	public void disconnect() {
		TDLog.logInfo(logTag + "开始断开运营商北玮网络");
		// A one-element array is enough, since the logout branch of the task reads only the
		// action.
		new ChuLianAsyncTask(context, this).execute(new String[]{"logout"});
	}

	@Override
	public boolean isSupportVendor(WifiType vendor) {
		if (WifiType.CHU_LIAN == vendor) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isNeedConnectToAp() {
		return false;
	}
	@Override
	public void setBdLocationData(String country,String province,String district,String city,String street,String streetNumber,String latitude,String longitude){
		super.setBdLocationData(country,province,district,city,street,streetNumber,latitude,longitude);
		this.country=country;
		this.province=province;
		this.district=district;
		this.city=city;
		this.street=street;
		this.streetNumber=streetNumber;
		this.latitude=latitude;
		this.longitude=longitude;
		// This callback is a separate instance from the one each task builds, and it reports to
		// the outer listener rather than to this connector.
		callback.setAddressByConnectSuccess(country,province,district,city,street,streetNumber,latitude,longitude);
		TDLog.logInfo(logTag+"province="+this.province+"district="+this.district+"city="+this.city);
		TDLog.logInfo(logTag+"street="+this.street+"streetNumber="+this.streetNumber+"latitude="+this.latitude+"longitude="+this.longitude);
	}
}
