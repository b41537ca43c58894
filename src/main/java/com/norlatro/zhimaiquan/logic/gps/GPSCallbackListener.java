package com.norlatro.zhimaiquan.logic.gps;

import com.baidu.location.BDLocation;

/**
 * Told once, on the main thread, where the device is; the location's fields are unset when it
 * could not be found.
 */
public interface GPSCallbackListener {
	void onCallback(BDLocation location);
}
