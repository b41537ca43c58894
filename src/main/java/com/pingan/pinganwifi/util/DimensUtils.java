package com.pingan.pinganwifi.util;

import android.content.Context;

public class DimensUtils {

    /**
     * Density-independent pixels to pixels, rounded: 45 dp at density 2.0 gives 90.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
