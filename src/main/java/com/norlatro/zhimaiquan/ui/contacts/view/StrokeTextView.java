/*
 * Outlines a TextView's letters by drawing the text layout once in stroke style before the normal
 * fill drawing. setStrokeColor turns the outline on, and a fully transparent color, the default,
 * turns it off.
 */
package com.norlatro.zhimaiquan.ui.contacts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView whose letters have an outline in the stroke color.
 */
public class StrokeTextView extends TextView {

	private int mStrokeColor = Color.TRANSPARENT;

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStrokeColor(int strokeColor) {
		mStrokeColor = strokeColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Skipped before the first layout and for any color with zero alpha.
		if (getLayout() != null && Color.alpha(mStrokeColor) != 0) {
			TextPaint paint = getPaint();
			paint.setStyle(Paint.Style.STROKE);
			// 2 dp wide; at density 3 this is 6 pixels, half of it outside the glyph edges.
			paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
			paint.setColor(mStrokeColor);
			canvas.save();
			// Moves to where TextView draws the text, using the same padding and vertical gravity
			// offset.
			canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + getTextVerticalOffset());
			getLayout().draw(canvas);
			canvas.restore();
			// Reset to FILL because super.onDraw draws with this same paint.
			paint.setStyle(Paint.Style.FILL);
		}
		super.onDraw(canvas);
	}

	private int getTextVerticalOffset() {
		int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
		if (gravity == Gravity.TOP) {
			return 0;
		}
		int boxHeight = getMeasuredHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
		int textHeight = getLayout().getHeight();
		if (textHeight >= boxHeight) {
			return 0;
		}
		if (gravity == Gravity.BOTTOM) {
			return boxHeight - textHeight;
		}
		// For centered text, a box of 100 and text of 40 give 30; bottom gravity would give 60.
		return (boxHeight - textHeight) >> 1;
	}
}
