package com.norlatro.zhimaiquan.ui.reward.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ViewPager of the happy-workplace tabs.
 */
public class MyViewPager extends android.support.v4.view.ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
