/*
 * Stores and reads a boolean in a private, named preferences file; the write uses commit, so it
 * has been written out when the call returns.
 */
package com.pingan.pinganwifi.util;

import android.content.Context;

public class SharedPreferencesUtil {

    public static void setBooleanPreferences(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanWithDefault(Context context, String file, String key, boolean defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
