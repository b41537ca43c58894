/*
 * Declares a callback that receives a WheelView and an old and a new int value.
 */
package com.norlatro.zhimaiquan.ui.view.date;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
