/*
 * Draws a disc and an arc with BaseProgressView's bounds and paints; it starts spinning when built
 * and asks for another redraw after each onDraw while isSpinning holds.
 */
package com.pingan.pinganwifi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * A bar that runs round a white disc until stopSpinning.
 */
public class ProgressWheel extends BaseProgressView {

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        spin();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(circleBounds, circlePaint);
        // Subtracting 90 moves the arc's start from three o'clock, where Canvas angles begin, to
        // twelve: progress 0 starts drawing at the top.
        canvas.drawArc(circleBounds, progress - 90, barLength, false, barPaint);
        if (isSpinning) {
            scheduleRedraw(10);
        }
    }
}
