package com.pingan.pinganwifi.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class UiUtil {

    /**
     * Does nothing for a view that is not there (yet).
     */
    public static void setVisibilitySafe(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
