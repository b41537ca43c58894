/*
 * Wraps its children into rows, with 8dp of spacing both between neighbours and between rows.
 * onMeasure and onLayout walk the children in the same order with the same wrap rule, so the
 * laid-out positions agree with the measured size. GONE children are skipped in both passes.
 */
package com.norlatro.zhimaiquan.ui.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new line when the next one does not fit.
 */
public class FlowLayout extends ViewGroup {

	private final int mSpacing;

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts 8dp to pixels; for example, a density of 2.0 gives 16px.
		mSpacing = Math.round(8 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// AT_MOST caps every child at the content width, so no single child can be measured wider
		// than a line.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
		int x = 0, lineHeight = 0, height = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The x > 0 check keeps a child that is first on its line in place even if it is too
			// wide, so a wrap never leaves an empty line.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				height += lineHeight + mSpacing;
				x = 0;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth() + mSpacing;
			// Removes the trailing spacing. For example, children 100px and 50px wide with 16px
			// spacing take x to 116 and then 182, giving a width of 166.
			width = Math.max(width, x - mSpacing);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// The last line's height is added only after the loop, because only a wrap adds the line
		// above it.
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The right limit is in this view's own coordinates, because children are laid out
		// relative to it.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// Uses the same wrap test as onMeasure, shifted by the left padding.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + mSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + mSpacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
