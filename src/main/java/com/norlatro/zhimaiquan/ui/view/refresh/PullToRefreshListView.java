package com.norlatro.zhimaiquan.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView with pull-to-refresh and scroll loading.
 */
public class PullToRefreshListView extends PullToRefreshListBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		// The layout's visibility is this view's: the list inside always shows.
		listView.setVisibility(VISIBLE);
		return listView;
	}
}
