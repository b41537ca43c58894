/*
 * Requests a one-off network-provider location fix and stores its latitude and longitude in
 * AppSession. init must run first, because it puts the LocationManager into a static field that
 * startListening uses. startListening builds a listener, keeps it in a second static field and
 * registers it for updates every 1000 ms with no minimum distance. The listener unregisters itself
 * after the first fix whose coordinates are both non-zero. If the network provider is disabled,
 * nothing is registered.
 */
package com.bw.wftapi.wifi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.bw.wftapi.AppSession;
import com.bw.wftapi.core.Logger;

/**
 * 定位信息类
 */
public final class GpsLocator {

	final String TAG = this.getClass().getSimpleName();

	/**
	 * Static, so it is shared by every instance; only init sets it, and startListening
	 * dereferences it.
	 */
	static LocationManager locationManager;

	/**
	 * Holds the latest listener so onLocationChanged can unregister it; each startListening call
	 * replaces it.
	 */
	static LocationListener locationListener;

	private GpsLocator() {
	}

	/**
	 * 生成定位信息类对象
	 * @return GpsLocator
	 */
	public static GpsLocator create() {
		return new GpsLocator();
	}

	/**
	 * 初始化location管理器
	 * @param context
	 */
	public static void init(Context context) {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * 开始定位监听
	 */
	public final void startListening() {

		Logger.debug(TAG, "Gps no Location,开始网络监听位置");
		// 确认provider类型
		String provider = LocationManager.NETWORK_PROVIDER;
		// 定位监听器
		locationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				// 当位置为0时也忽略
				if (location == null || location.getLongitude() == 0.0
						|| location.getLatitude() == 0.0) {
					return;
				}

				Logger.debug("WFTLocationManager", "=============位置监听");
				if (location != null) {
					AppSession.getInstance().setLatitude(location.getLatitude());
					AppSession.getInstance().setLongitude(location.getLongitude());
				}

				// 在获取到位置之后停止监听
				if (locationManager != null && locationListener != null) {
					Logger.debug(TAG, "位置获取到，取消监听");
					// Removing the listener after one accepted fix makes this a single lookup; the
					// session coordinates are not refreshed unless startListening is called again.
					locationManager.removeUpdates(locationListener);
				}
			}

			public void onProviderDisabled(String provider) {
				Logger.debug(TAG, "provider disAbled");
			}

			public void onProviderEnabled(String provider) {
				Logger.debug(TAG, "provider enAbled");
			}

			public void onStatusChanged(String provider, int status,
					Bundle extras) {
				switch (status) {
				// 当定位源处于可见状态时的状态码
				case LocationProvider.AVAILABLE:
					Logger.debug(TAG, "位置服务可用");

					break;
				// 定位源不可用或暂时不可用
				case LocationProvider.OUT_OF_SERVICE:
				case LocationProvider.TEMPORARILY_UNAVAILABLE:
					Logger.debug(TAG, "位置服务不可用状态");

					break;
				}
			}
		};

		// 注册定位监听
		if (locationManager.isProviderEnabled(provider)) {

			// Registers only when the network provider is enabled, with a 1000 ms minimum interval
			// and 0 m minimum distance.
			locationManager.requestLocationUpdates(provider, 1000, 0,
					locationListener);

		}
	}

}
