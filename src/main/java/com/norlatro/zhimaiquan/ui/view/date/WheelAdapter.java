/*
 * Supplies a wheel with an item count, each item's text by index, and a maximum length.
 */
package com.norlatro.zhimaiquan.ui.view.date;

public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);

	int getMaximumLength();
}
