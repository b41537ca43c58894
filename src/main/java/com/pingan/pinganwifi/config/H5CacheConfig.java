/*
 * Builds fixed file locations for the H5 pages under the app's external files folder h5Root: two
 * subfolders, each with its own login.html and list.html. Every path is computed fresh from the
 * context on each call.
 */
package com.pingan.pinganwifi.config;

import android.content.Context;

import java.io.File;

/**
 * Where the H5 pages live: h5Root/wwwRoot holds the bundle that FolderSynchronizer downloads,
 * h5Root/plugin the copy that ships in the assets (FileUtil.initDefaultRes).
 */
public class H5CacheConfig {

    public static File getRootDir(Context context) {
        // getExternalFilesDir can return null when external storage is unavailable; new File(null,
        // name) then treats name as a plain relative path.
        return context.getExternalFilesDir("h5Root");
    }

    public static File getWwwRootDir(Context context) {
        return new File(getRootDir(context), "wwwRoot");
    }

    public static File getPluginRootDir(Context context) {
        return new File(getRootDir(context), "plugin");
    }

    public static File getWwwLoginFile(Context context) {
        return new File(getWwwRootDir(context), "login.html");
    }

    public static File getWwwListFile(Context context) {
        return new File(getWwwRootDir(context), "list.html");
    }

    public static File getPluginLoginFile(Context context) {
        return new File(getPluginRootDir(context), "login.html");
    }

    public static File getPluginListFile(Context context) {
        return new File(getPluginRootDir(context), "list.html");
    }
}
