/*
 * Declares two callbacks, each receiving a WheelView, for when scrolling starts and when it
 * finishes.
 */
package com.norlatro.zhimaiquan.ui.view.date;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	
	void onScrollingFinished(WheelView wheel);
}
