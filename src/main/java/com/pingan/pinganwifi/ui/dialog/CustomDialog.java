/*
 * Builder collects texts, listeners and the outside-touch flag, then create lays them out in code
 * as a vertical column: title, message, and a row where the buttons share the width equally.
 */
package com.pingan.pinganwifi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The page's dialog (showDialog): title, message and up to two buttons; a button without text
 * is left out, and a tap on either closes the dialog.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // requestWindowFeature must run before content is set, so it sits here ahead of the
        // setContentView call in create.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * Defaults to true, so a tap outside closes the dialog unless the caller turns it off.
         */
        private boolean touchOutsideClose = true;
        private String negativeText;
        private String positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTouchOutsideClose(boolean close) {
            this.touchOutsideClose = close;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // 16 dp in pixels, truncated: at density 2.0 this gives 32 pixels on each side, at
            // density 1.5 it gives 24.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(pad, pad, pad, pad);
            // A null title or message adds no view, so the column holds only what was set.
            addText(layout, title, 20);
            addText(layout, message, 16);
            LinearLayout buttons = new LinearLayout(context);
            // Negative is added before positive, so it comes first in the row; a single button
            // takes the whole row.
            addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            layout.addView(buttons);
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(touchOutsideClose);
            return dialog;
        }

        /**
         * size is in scaled pixels, the unit TextView.setTextSize uses when none is given.
         */
        private void addText(LinearLayout layout, String text, int size) {
            if (text != null) {
                TextView view = new TextView(context);
                view.setText(text);
                view.setTextSize(size);
                layout.addView(view);
            }
        }

        private void addButton(final CustomDialog dialog, LinearLayout buttons, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // Null text means no button, so a listener set without text is never called.
            if (text == null) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the listener runs; the listener may be null, and
                    // which hands it BUTTON_NEGATIVE or BUTTON_POSITIVE.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            // Width 0 with weight 1 gives each button an equal share of the row, half each when
            // both are shown.
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
