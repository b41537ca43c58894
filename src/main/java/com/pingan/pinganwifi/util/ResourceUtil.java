package com.pingan.pinganwifi.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.pingan.pinganwifi.log.Lg;

import java.io.IOException;
import java.io.InputStream;

/**
 * The plug-in builds its screens in code: colours come from the framework, images by file name
 * from the assets folder pawifi/.
 */
public class ResourceUtil {

    public static int getColor(Context context, int colorId) {
        return context.getResources().getColor(colorId);
    }

    /**
     * Returns the image, or null when there is no such file.
     */
    public static BitmapDrawable getBitmapDrawable(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open("pawifi/" + fileName);
            try {
                return new BitmapDrawable(context.getResources(), in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Lg.warn("no image " + fileName, e);
            return null;
        }
    }
}
