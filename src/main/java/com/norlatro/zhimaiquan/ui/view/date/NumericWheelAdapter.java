/*
 * Serves a fixed list of strings to a wheel by index.
 */
package com.norlatro.zhimaiquan.ui.view.date;

import java.util.List;

public class NumericWheelAdapter implements WheelAdapter {

	private List<String> values;

	public NumericWheelAdapter(List<String> values) {
		this.values = values;
	}

	@Override
	public String getItem(int index) {
		return values.get(index);
	}

	@Override
	public int getItemsCount() {
		return values.size();
	}

	@Override
	public int getMaximumLength() {
		// Uses the length of the last value, not of the longest one. An empty list throws here.
		return values.get(values.size() - 1).length();
	}
}
