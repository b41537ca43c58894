package com.pingan.pinganwificore.connector.fengchuan;

import android.content.Context;

import com.pingan.pinganwificore.WifiConnectorListener;

public class FengChuanLogoutAsyncTask extends FengChuanLoginAsyncTask{

    public FengChuanLogoutAsyncTask(Context context, WifiConnectorListener listener) {
    	super(context, listener, null, null);
    }
    
    /**
     * Keeps the parent's callbacks but calls disconnect instead of login. openId and openKey are
     * both null here.
     */
    @Override
    protected final Void performLogin() {
        wifiAp.disconnect();
        return null;
    }

}
