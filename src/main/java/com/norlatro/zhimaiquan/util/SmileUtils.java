package com.norlatro.zhimaiquan.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.norlatro.zhimaiquan.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows the smiley codes of chat text, such as "[微笑]", as their pictures.
 */
public class SmileUtils {
	private static final Map<String, Integer> SMILEYS = new LinkedHashMap<String, Integer>();

	static {
		SMILEYS.put("[微笑]", R.drawable.smiley_smile);
		SMILEYS.put("[大笑]", R.drawable.smiley_laugh);
		SMILEYS.put("[流泪]", R.drawable.smiley_cry);
	}

	/**
	 * The text with an image span over each smiley code; its characters are unchanged.
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = new SpannableString(text);
		String str = text.toString();
		for (Map.Entry<String, Integer> smiley : SMILEYS.entrySet()) {
			int start = str.indexOf(smiley.getKey());
			while (start >= 0) {
				int end = start + smiley.getKey().length();
				spannable.setSpan(new ImageSpan(context, smiley.getValue()), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = str.indexOf(smiley.getKey(), end);
			}
		}
		return spannable;
	}
}
