/*
 * ARGB text color constants, all with full alpha 0xFF, named by the screen role each color serves.
 */
package com.pingan.pinganwifi.util;

public class ConstantUtil {
    public static final int COLOR_TEXT_TITLE = 0xFFFFAEAE;

    public static final int COLOR_TEXT_CANCLE_NORMAL = 0XFFAEAEAE;
    public static final int COLOR_TEXT_CANCLE_PRESS = 0XFF666666;


    public static final int COLOR_TEXT_ORANGE = 0XFFAC4026;

    public static final int COLOR_TEXT_OK_PRESS = 0XFFFF5A34;


}
