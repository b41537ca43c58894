package com.norlatro.zhimaiquan.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;

public class StringUtil {

	// Weights and check characters of the 18-digit resident identity number (GB 11643).
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK_CODES = "10X98765432";

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Null-safe; two nulls are equal.
	 */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * A mainland mobile number: 11 digits with a leading 1.
	 */
	public static boolean isMobile(String phone) {
		return phone != null && phone.matches("^1\\d{10}$");
	}

	/**
	 * An 18-character identity number whose birth date is real and whose last character matches
	 * the check code of the first 17 digits.
	 */
	public static boolean personIdValidation(String id) {
		if (id == null || !id.matches("^\\d{17}[\\dXx]$")) {
			return false;
		}
		String birth = id.substring(6, 14);
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			if (format.parse(birth).after(new java.util.Date())) {
				return false;
			}
		} catch (java.text.ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
	}

	/**
	 * Two decimals, e.g. 12.5 gives "12.50".
	 */
	public static String getMoney(double money) {
		return new DecimalFormat("0.00").format(money);
	}

	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Colours [start, end) of text with the colour resource colorResId.
	 */
	public static SpannableStringBuilder setSpan(Context context, String text, int colorResId,
			int start, int end) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorResId)),
				start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * Colours [start, end) of text with the colour value color and sets it in textSize dp.
	 */
	public static SpannableStringBuilder setSpan(Context context, String text, int start, int end,
			int color, int textSize) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		builder.setSpan(new ForegroundColorSpan(color), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new AbsoluteSizeSpan(textSize, true), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * The file path of a picked image: a file: Uri gives its path, a content: Uri the DATA
	 * column of its row. Null when the path cannot be found.
	 */
	public static String getImageAbsolutePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
