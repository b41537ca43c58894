package com.pingan.pinganwifi.data.user;

import android.content.Context;

/**
 * Caches UserData after the first read. Methods are synchronized so the loaded flag and the value
 * always change together.
 */
public class LocalDataMemoryImpl extends LocalDataImpl {
	private boolean userDataLoaded;
	private UserData userData;
	
	@Override
	public synchronized UserData getUserData(Context context) {
		if (userDataLoaded) {
			return userData;
		}
		userData = super.getUserData(context);
		userDataLoaded = true;
		return userData;
	}
	
	@Override
	public synchronized void saveUserData(Context context, UserData userData) {
		// The file is written first, then the cache updated. Saving null caches null as loaded, so
		// logout is not re-read from disk. Other values are re-read through the base class on the next get.
		super.saveUserData(context, userData);
		this.userDataLoaded = userData == null;
		this.userData = userData;
	}
}
