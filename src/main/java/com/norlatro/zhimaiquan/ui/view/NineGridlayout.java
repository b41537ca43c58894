/*
 * Lays out up to nine image views as square cells separated by a fixed gap. setImagesData replaces
 * the children and starts each load; onMeasure gives every cell a third of the inner width and
 * sets the height from the row count; onLayout puts child i at column i % columns() and row i /
 * columns(). Four children use two columns, but the cell size is still based on three.
 */
package com.norlatro.zhimaiquan.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;

import java.util.List;

/**
 * Shows up to nine pictures in a grid of square cells: three a row, or two a row for four
 * pictures. Each is fetched as a thumbnail of its Image's size.
 */
public class NineGridlayout extends ViewGroup {

	private static final int MAX_COUNT = 9;
	private final int mGap;

	public NineGridlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Four density-independent pixels, for example 8 px at density 2.
		mGap = Math.round(4 * getResources().getDisplayMetrics().density);
	}

	public void setImagesData(List<Image> images) {
		removeAllViews();
		for (int i = 0; i < images.size() && i < MAX_COUNT; i++) {
			Image image = images.get(i);
			ImageView view = new ImageView(getContext());
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(view);
			// Appends a thumbnail query, so width 200 and height 150 give
			// ?imageMogr2/thumbnail/200x150.
			ImageLoadManager.getInstance().loadImage(view,
					image.getUrl() + "?imageMogr2/thumbnail/" + image.getWidth() + "x" + image.getHeight(), 0);
		}
	}

	private int columns() {
		return getChildCount() == 4 ? 2 : 3;
	}

	private int cellSize(int width) {
		// With width 300, no padding and an 8 px gap: (300 - 16) / 3 = 94 px per cell.
		return (width - getPaddingLeft() - getPaddingRight() - 2 * mGap) / 3;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cell = cellSize(width);
		// Rounds up: five children in three columns give (5 + 2) / 3 = 2 rows.
		int rows = (getChildCount() + columns() - 1) / columns();
		int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(cellSpec, cellSpec);
		}
		// No children means zero height; two rows of 94 give 2 * 94 + 8 = 196.
		int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mGap;
		setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = cellSize(r - l);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// With four children, child 3 lands at column 1, row 1: left and top both 94 + 8 =
			// 102.
			int left = getPaddingLeft() + (i % columns()) * (cell + mGap);
			int top = getPaddingTop() + (i / columns()) * (cell + mGap);
			child.layout(left, top, left + cell, top + cell);
		}
	}
}
