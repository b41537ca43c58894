/*
 * Shows a small modal dialog that holds only a spinning ProgressWheel in a wrap-content
 * LinearLayout. The window is 50 by 50 dp, has a transparent background and a dim amount of 0. The
 * back key cancels it, but touches outside it do not. On dismissal the wheel is stopped, and a
 * cancel ends in dismissal too.
 */
package com.pingan.pinganwifi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pingan.pinganwifi.ui.ProgressWheel;
import com.pingan.pinganwifi.util.DimensUtils;

public class ProgressDialog extends Dialog {
    ProgressWheel progressWheel;

    public ProgressDialog(Context context) {
        super(context);
        // Android requires window features to be requested before content is added, so this call
        // must come before addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout dialogView = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogView.setLayoutParams(lp);
        progressWheel = new ProgressWheel(context, null);
        dialogView.addView(progressWheel);
        this.addContentView(dialogView, lp);
        initView(context);
        setProperty(context);
    }

    private void initView(Context context) {
        // Registered as the dismiss listener so the spinner stops however the dialog closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                progressWheel.stopSpinning();
            }
        });
    }

    private void setProperty(Context context) {
        ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // With a dim amount of 0, FLAG_DIM_BEHIND leaves the screen behind visibly unchanged.
        lp.dimAmount = 0.0f;
        lp.width = DimensUtils.dip2px(context, 50);
        lp.height = DimensUtils.dip2px(context, 50);
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setBackgroundDrawable(dw);
        // Only the back key can close the dialog; taps outside the 50 dp window are ignored.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }


}
