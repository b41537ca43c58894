/*
 * Binds a context once, so that dip2px converts density-independent values to pixels through
 * StringUtil without the context being passed each time.
 */
package com.norlatro.zhimaiquan.util;

import android.content.Context;

/**
 * Screen measures of one context.
 */
public class ScreenTools {
	private final Context context;

	private ScreenTools(Context context) {
		this.context = context;
	}

	public static ScreenTools instance(Context context) {
		return new ScreenTools(context);
	}

	public int dip2px(float dipValue) {
		return StringUtil.dip2px(context, dipValue);
	}
}
