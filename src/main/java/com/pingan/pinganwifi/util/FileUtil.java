package com.pingan.pinganwifi.util;

import android.content.Context;

import com.pingan.pinganwifi.config.H5CacheConfig;
import com.pingan.pinganwifi.log.Lg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtil {

    /** Assets folder of the H5 pages that ship with the plug-in. */
    private static final String ASSET_PAGES = "pawifi/www";

    /**
     * Copies the shipped H5 pages into H5CacheConfig's plugin folder, replacing older copies.
     */
    public static void initDefaultRes(Context context) {
        File dir = H5CacheConfig.getPluginRootDir(context);
        dir.mkdirs();
        try {
            for (String name : context.getAssets().list(ASSET_PAGES)) {
                InputStream in = context.getAssets().open(ASSET_PAGES + "/" + name);
                copy(in, new FileOutputStream(new File(dir, name)));
            }
        } catch (IOException e) {
            Lg.error("initDefaultRes failed", e);
        }
    }

    /**
     * Returns the file's text (UTF-8), or null when it cannot be read.
     */
    public static String readFileToString(File file) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(new FileInputStream(file), out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            Lg.warn("readFileToString " + file, e);
            return null;
        }
    }

    /**
     * Deletes the file or folder with all it holds. True when nothing is left at the path, so a
     * path that never existed counts as deleted.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getAbsolutePath());
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * Saves the body of a GET of url at path. Returns the file, or null when the server did not
     * answer 200 or the file could not be written.
     */
    public static File downloadFile(String path, String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Lg.info("download " + url + " answered " + conn.getResponseCode());
                return null;
            }
            File file = new File(path);
            file.getParentFile().mkdirs();
            copy(conn.getInputStream(), new FileOutputStream(file));
            return file;
        } catch (IOException e) {
            Lg.warn("download " + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
