/*
 * A ListView that lays out every row at full height instead of scrolling within a bounded height,
 * and switches off its own focus in each of its three constructors.
 */
package com.norlatro.zhimaiquan.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomerListView extends ListView {

	public CustomerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(false);
	}

	public CustomerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);
	}

	public CustomerListView(Context context) {
		super(context);
		setFocusable(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two because MeasureSpec keeps the mode in the top two bits
		// and leaves 30 bits for the size. With AT_MOST and that very large bound, ListView
		// measures all its rows and reports their total height.
		int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, mExpandSpec);
	}
}
