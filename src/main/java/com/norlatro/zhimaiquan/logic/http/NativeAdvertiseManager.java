package com.norlatro.zhimaiquan.logic.http;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.norlatro.zhimaiquan.ui.me.InviteFriendTaskActivity;
import com.norlatro.zhimaiquan.ui.me.ShareRewardsActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NativeAdvertiseManager {
	
	/**
	 * 广告列表
	 */
	private static SparseArray<Class> adverList = new SparseArray<Class>();
	
	static {
		adverList.put(1, InviteFriendTaskActivity.class);
		adverList.put(2, ShareRewardsActivity.class);
	}
	
	/**
	 * 是否有对应的广告
	 */
	public static boolean canAccept(int type) {
		return adverList.get(type) != null;
	}
	
	/**
	 * 解析广告类型
	 * @return 对应的类型、-1表示非法类型
	 */
	public static int parseNativeAdType(String adsInnerUrl) {
		try {
			Pattern pattern = Pattern.compile("^zmq://\\d+\\?");
			Matcher matcher = pattern.matcher(adsInnerUrl);
			int type = 0;
			if(matcher.find()) {
				String str = matcher.group(0);
				str = str.replaceAll("\\D", "");
				type = Integer.valueOf(str);
			}
			
			if(canAccept(type)) {
				return type;
			}
			else {
				return -1;
			}
		}
		catch(Exception ex) {
			// Reached for a null link, or for a digit run too large for an int, since both throw
			// above.
			return -1;
		}
	}
	
	/**
	 * 跳转指定应用内广告
	 */
	public static void jump(Context context, String adsInnerUrl){
		int type = parseNativeAdType(adsInnerUrl);
		if(type != -1) {
			Class<?> clazz = adverList.get(type);
			Intent i = new Intent(context, clazz);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
