/*
 * Forwards activity resume and pause to Umeng MobclickAgent; call these from the matching
 * lifecycle methods.
 */
package com.norlatro.zhimaiquan.util;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

public class AppTracker {

	public static void startUMSession(Activity context) {
		MobclickAgent.onResume(context);
	}
	
	public static void StopUMSession(Activity context){
		MobclickAgent.onPause(context);
	}
}
