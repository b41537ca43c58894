/*
 * Reports whether external storage is mounted. Any other state, read-only included, gives false.
 */
package com.norlatro.zhimaiquan.util;

import android.os.Environment;

/**
 * sd卡帮助类
 * 
 */
public class SdcardUtil {

    public static boolean hasSdcard() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }

    }
}
