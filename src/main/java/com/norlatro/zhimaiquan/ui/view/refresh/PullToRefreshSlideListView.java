/*
 * Supplies an ActionSlideExpandableListView, built from this view's XML attributes, as the list
 * that PullToRefreshListBase wraps.
 */
package com.norlatro.zhimaiquan.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.norlatro.zhimaiquan.ui.enterprise.view.slide.ActionSlideExpandableListView;

/**
 * A ActionSlideExpandableListView with pull-to-refresh and scroll loading.
 */
public class PullToRefreshSlideListView extends PullToRefreshListBase<ActionSlideExpandableListView> {

	public PullToRefreshSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ActionSlideExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		ActionSlideExpandableListView listView = new ActionSlideExpandableListView(context, attrs);
		// The standard android.R.id.list id lets lookups by that id find the inner list.
		listView.setId(android.R.id.list);
		return listView;
	}
}
