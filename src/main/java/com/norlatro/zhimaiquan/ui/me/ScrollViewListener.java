/*
 * Callback through which MyScrollView reports new and previous scroll offsets.
 */
package com.norlatro.zhimaiquan.ui.me;

import com.norlatro.zhimaiquan.ui.me.view.MyScrollView;

public interface ScrollViewListener {
	
	void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);

}
