/*
 * Draws a white full-circle rim, a progress arc that starts at the top and sweeps clockwise by
 * progress degrees, and the progress as a whole percent in the centre. While the base class is in
 * spin mode, each draw adds a degree and requests another draw, so the arc keeps moving until
 * setProgress, incrementProgress or stopSpinning clears the flag.
 */
package com.pingan.pinganwifi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.pingan.pinganwifi.util.DimensUtils;

public class CircleProgressView extends BaseProgressView {

    private Paint rimPaint = new Paint();
    private Paint textPaint = new Paint();
    private int textSize = 20;
    private int textColor = 0xFF000000;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    /**
     * rimColor and rimWidth are read after super() has set them in parseAttributes.
     */
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);

        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        // Takes effect because the bar stroke and circleBounds are computed later, in
        // onSizeChanged.
        barWidth = DimensUtils.dip2px(context, 4f);
        // Replaces the rim colour set above, so the rim is drawn white.
        rimPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A start angle of 360 is the same as 0, and a sweep of 360 closes the full circle.
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);

        // Draw the progress bar
        canvas.drawArc(circleBounds, -90, progress, false, barPaint);
        // Draw the progress text
        float textWidth = textPaint
                .measureText(String.valueOf((int) (progress / 3.6)));
        // Example: progress 180 gives 180 / 3.6 = 50, drawn as "50"; 359 gives 99. The text is
        // centred horizontally, and its baseline sits at the vertical centre, so the digits appear
        // just above it.
        canvas.drawText(String.valueOf((int) (progress / 3.6)), getWidth()
                / 2 - textWidth / 2, getHeight() / 2 + textSize * 0,
                textPaint);
        // scheduleRedraw invalidates from inside onDraw, which queues the next frame and keeps the
        // spin running.
        if (isSpinning) {
            scheduleRedraw(1f);
        }
    }
}
