/*
 * A ScrollView that forwards every scroll change, after the normal handling, to one listener set
 * through setScrollViewListener.
 */
package com.norlatro.zhimaiquan.ui.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.norlatro.zhimaiquan.ui.me.ScrollViewListener;

/**
 * A ScrollView that reports each scroll change to its ScrollViewListener.
 */
public class MyScrollView extends ScrollView {

	private ScrollViewListener mScrollViewListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		mScrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// There is no listener until one is set, so earlier scrolls are not reported.
		if (mScrollViewListener != null) {
			mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
