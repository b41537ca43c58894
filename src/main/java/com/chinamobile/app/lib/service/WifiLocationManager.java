/*
 * A singleton over the system LocationManager, built from the application context on the first
 * init call. getLocation checks each enabled provider's last known fix and keeps the newest one,
 * by timestamp, in lastLocation. getLastLocation returns that stored value without a new check.
 */
package com.chinamobile.app.lib.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * 本机位置(登录时作为AP的经纬度上报)
 */
public class WifiLocationManager {
	private static WifiLocationManager instance;
	private final LocationManager manager;
	private Location lastLocation;

	private WifiLocationManager(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static void init(Context context) {
		// Later init calls are ignored; getInstance returns null until the first init.
		if (instance == null) {
			instance = new WifiLocationManager(context.getApplicationContext());
		}
	}

	public static WifiLocationManager getInstance() {
		return instance;
	}

	/** 取各定位源最近的位置 */
	public Location getLocation() {
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			// Only a strictly newer fix replaces the stored one, so lastLocation never goes back
			// in time; it stays null while no provider has a fix.
			if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
				lastLocation = location;
			}
		}
		return lastLocation;
	}

	public Location getLastLocation() {
		return lastLocation;
	}
}
