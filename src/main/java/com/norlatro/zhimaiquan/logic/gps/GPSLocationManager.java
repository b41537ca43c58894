/*
 * Starts a Baidu LocationClient on the application context. On the first location it receives, it
 * stops the client before passing the location to the listener, so each startLocation call is
 * meant to deliver one result.
 */
package com.norlatro.zhimaiquan.logic.gps;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Locates the device once through Baidu's LocationClient and hands the result to the listener.
 */
public class GPSLocationManager implements BDLocationListener {
	private final LocationClient mClient;
	private final GPSCallbackListener mListener;

	public GPSLocationManager(Context context, GPSCallbackListener listener) {
		mClient = new LocationClient(context.getApplicationContext());
		mClient.registerLocationListener(this);
		mListener = listener;
	}

	public void startLocation() {
		mClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		mClient.stop();
		mListener.onCallback(location);
	}
}
