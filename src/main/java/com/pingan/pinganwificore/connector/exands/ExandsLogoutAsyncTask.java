/*
 * Reuses the login task's callback handling, but replaces the login with a disconnect on the same
 * access point.
 */
package com.pingan.pinganwificore.connector.exands;

import android.content.Context;

import com.pingan.pinganwificore.WifiConnectorListener;

public class ExandsLogoutAsyncTask extends ExandsLoginAsyncTask {

	public ExandsLogoutAsyncTask(Context context,
			WifiConnectorListener listener) {
		super(context, listener, null);
	}

	@Override
	protected final Void doLogin() {
		wifiAp.disconnect();
		return null;
	}

}
