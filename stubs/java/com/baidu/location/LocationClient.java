// Stand-in for the Baidu location SDK's LocationClient. There is no positioning here: the position
// is the setting baidu.location, a system property "latitude,longitude,city" (e.g.
// "32.06,118.79,南京市"). Unset, the position found is none: city null, latitude and longitude 0.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** Locates once: the listeners get the position on the main thread, unless stop() came first. */
	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = locate();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private static BDLocation locate() {
		String setting = System.getProperty("baidu.location");
		if (setting == null || setting.isEmpty()) {
			return new BDLocation(0, 0, null);
		}
		String[] parts = setting.split(",", 3);
		return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
				parts.length > 2 ? parts[2].trim() : null);
	}
}
