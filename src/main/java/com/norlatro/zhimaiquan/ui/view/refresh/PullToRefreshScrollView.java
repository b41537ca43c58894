package com.norlatro.zhimaiquan.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.norlatro.zhimaiquan.ui.me.view.MyScrollView;

/**
 * A MyScrollView with pull-to-refresh; the caller adds the content to getRefreshableView().
 */
public class PullToRefreshScrollView extends PullToRefreshBase<MyScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected MyScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new MyScrollView(context, attrs);
	}
}
