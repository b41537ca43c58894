package com.norlatro.zhimaiquan.logic.gps;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finds the device once through Android's location service (last known fix, else one fresh fix
 * from the network or GPS provider) and its city through the Geocoder, then hands both to the
 * listener as a BDLocation.
 */
public class GPSLocationManager implements LocationListener {
	private final Context mContext;
	private final GPSCallbackListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public GPSLocationManager(Context context, GPSCallbackListener listener) {
		mContext = context.getApplicationContext();
		mListener = listener;
	}

	public void startLocation() {
		LocationManager manager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		try {
			List<String> enabled = manager.getProviders(true);
			String[] providers = { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER };
			for (String provider : providers) {
				Location last = enabled.contains(provider) ? manager.getLastKnownLocation(provider) : null;
				if (last != null) {
					onLocationChanged(last);
					return;
				}
			}
			for (String provider : providers) {
				if (enabled.contains(provider)) {
					manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
					return;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		deliver(new BDLocation());
	}

	/**
	 * Looks the city up off the main thread, since the Geocoder may ask a server.
	 */
	@Override
	public void onLocationChanged(final Location location) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				BDLocation result = new BDLocation();
				result.setLatitude(location.getLatitude());
				result.setLongitude(location.getLongitude());
				result.setCity(findCity(location));
				deliver(result);
			}
		}).start();
	}

	private String findCity(Location location) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> addresses = new Geocoder(mContext, Locale.CHINA).getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				return address.getLocality() != null ? address.getLocality()
						: address.getAdminArea();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void deliver(final BDLocation location) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.onCallback(location);
			}
		});
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
