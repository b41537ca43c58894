/*
 * Runs r on the view's next animation frame through View.postOnAnimation, an API 16 call marked
 * with TargetApi.
 */
package com.norlatro.zhimaiquan.ui.contacts.view;

import android.annotation.TargetApi;
import android.view.View;

// 可执行在Android 4.1 以上的方法
@TargetApi(16)
public class SDK16
{

	public static void postOnAnimation(View view, Runnable r)
	{
		view.postOnAnimation(r);
	}
}
