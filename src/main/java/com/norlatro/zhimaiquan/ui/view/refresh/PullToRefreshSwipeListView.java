/*
 * Supplies the list that PullToRefreshListBase wraps: a SwipeMenuListView built from the same XML
 * attributes as the container itself.
 */
package com.norlatro.zhimaiquan.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenuListView;

/**
 * A SwipeMenuListView with pull-to-refresh and scroll loading.
 */
public class PullToRefreshSwipeListView extends PullToRefreshListBase<SwipeMenuListView> {

	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
		SwipeMenuListView listView = new SwipeMenuListView(context, attrs);
		// Gives the inner list the platform's standard list id, so lookups by android.R.id.list
		// find it.
		listView.setId(android.R.id.list);
		return listView;
	}
}
