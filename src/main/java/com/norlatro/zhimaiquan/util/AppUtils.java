package com.norlatro.zhimaiquan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.company.WebViewActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class AppUtils {

	/**
	 * Start and end offsets of a highlighted part of a text.
	 */
	public static class Pair {
		public int left;
		public int right;
	}

	/** Banks by their CNAPS code: name, icon (ico_bank_<code>, as the enterprise list looks it up) and card colour. */
	private static final Map<String, Object[]> BANKS = new HashMap<String, Object[]>();

	static {
		addBank("102", "中国工商银行", R.drawable.ico_bank_102, R.color.bank_red);
		addBank("103", "中国农业银行", R.drawable.ico_bank_103, R.color.bank_green);
		addBank("104", "中国银行", R.drawable.ico_bank_104, R.color.bank_red);
		addBank("105", "中国建设银行", R.drawable.ico_bank_105, R.color.bank_blue);
		addBank("301", "交通银行", R.drawable.ico_bank_301, R.color.bank_blue);
		addBank("302", "中信银行", R.drawable.ico_bank_302, R.color.bank_red);
		addBank("303", "中国光大银行", R.drawable.ico_bank_303, R.color.bank_purple);
		addBank("305", "中国民生银行", R.drawable.ico_bank_305, R.color.bank_blue);
		addBank("306", "广发银行", R.drawable.ico_bank_306, R.color.bank_red);
		addBank("308", "招商银行", R.drawable.ico_bank_308, R.color.bank_red);
		addBank("309", "兴业银行", R.drawable.ico_bank_309, R.color.bank_blue);
		addBank("310", "浦发银行", R.drawable.ico_bank_310, R.color.bank_blue);
		addBank("403", "中国邮政储蓄银行", R.drawable.ico_bank_403, R.color.bank_green);
	}

	private static void addBank(String code, String name, int icon, int background) {
		BANKS.put(code, new Object[] { name, icon, background });
	}

	/** Rank title icons by title id: lit (reached) and normal. */
	private static final int[] RANK_TITLE_LIGHT = { R.drawable.ico_rank_title_1_light,
			R.drawable.ico_rank_title_2_light, R.drawable.ico_rank_title_3_light,
			R.drawable.ico_rank_title_4_light, R.drawable.ico_rank_title_5_light };
	private static final int[] RANK_TITLE_NORMAL = { R.drawable.ico_rank_title_1_normal,
			R.drawable.ico_rank_title_2_normal, R.drawable.ico_rank_title_3_normal,
			R.drawable.ico_rank_title_4_normal, R.drawable.ico_rank_title_5_normal };

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Brings the main screen back on top of the others, showing tab index.
	 */
	public static void startMainActivity(Context context, int index) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("extra_int", index);
		start(context, intent);
	}

	/**
	 * Opens login over the current screen, which the user returns to afterwards.
	 */
	public static void startLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra(LoginActivity.FROM_TYPE_KEY, LoginActivity.FROM_TYPE_OTHER);
		start(context, intent);
	}

	public static void startWebViewActivity(Context context, String url, String title) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("extra_string_url", url);
		intent.putExtra("extra_string", title);
		start(context, intent);
	}

	public static String getCurrentVersionName(Context context) {
		return DeviceUtils.getAppVersion(context);
	}

	/**
	 * Compares dotted version numbers part by part, a missing part counting as 0: "1.10" is newer
	 * than "1.9", "2.0" equals "2". Negative when a is older than b.
	 */
	private static int compareVersion(String a, String b) {
		String[] as = a.trim().split("\\.");
		String[] bs = b.trim().split("\\.");
		for (int i = 0; i < Math.max(as.length, bs.length); i++) {
			int x = i < as.length ? parseVersionPart(as[i]) : 0;
			int y = i < bs.length ? parseVersionPart(bs[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private static int parseVersionPart(String part) {
		try {
			return Integer.parseInt(part.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * True unless the server's version is newer than the installed one. No server version counts
	 * as latest.
	 */
	public static boolean isLatestVersion(String serverVersion, Context context) {
		if (StringUtil.isNullOrEmpty(serverVersion)) {
			return true;
		}
		return compareVersion(getCurrentVersionName(context), serverVersion) >= 0;
	}

	/**
	 * True when the installed version is older than the oldest one the server still accepts.
	 */
	public static boolean mustUpdate(String mustVersion, Context context) {
		if (StringUtil.isNullOrEmpty(mustVersion)) {
			return false;
		}
		return compareVersion(getCurrentVersionName(context), mustVersion) < 0;
	}

	public static void saveHasNewVersion(Context context, boolean hasNewVersion) {
		SharedPreferenceUtils.setSharedPreferences("has_new_version", hasNewVersion, context);
	}

	/**
	 * Days from date2 to date1, both yyyy-MM-dd: ("2015-03-05", "2015-03-01") gives 4. 0 when
	 * either cannot be read.
	 */
	public static long getTwoDay(String date1, String date2) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			long diff = format.parse(date1).getTime() - format.parse(date2).getTime();
			return Math.round(diff / (24 * 60 * 60 * 1000.0));
		} catch (ParseException e) {
			return 0;
		}
	}

	/** "3000-5000" */
	public static String getSalaryWithoutIcon(String min, String max) {
		return min + "-" + max;
	}

	/** "￥3000-5000" */
	public static String getSalary(String min, String max) {
		return "￥" + getSalaryWithoutIcon(min, max);
	}

	/** "月薪：￥3000-5000", the amount from index 3 on. */
	public static String parseSalary(String min, String max) {
		return "月薪：" + getSalary(min, max);
	}

	/**
	 * Colours the text inside each [ ] of a message with the colour resource colorResId; the
	 * brackets stay. Null gives "".
	 */
	public static SpannableStringBuilder parseMessage(String message, int colorResId,
			Context context) {
		SpannableStringBuilder builder = new SpannableStringBuilder(message == null ? "" : message);
		int color = context.getResources().getColor(colorResId);
		int start = builder.toString().indexOf('[');
		while (start >= 0) {
			int end = builder.toString().indexOf(']', start + 1);
			if (end < 0) {
				break;
			}
			builder.setSpan(new ForegroundColorSpan(color), start + 1, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = builder.toString().indexOf('[', end + 1);
		}
		return builder;
	}

	/** The bank's name, "" for an unknown code. */
	public static String getBankName(String code) {
		Object[] bank = BANKS.get(code);
		return bank == null ? "" : (String) bank[0];
	}

	/** The bank's icon, 0 (none) for an unknown code. */
	public static int getBankIconResId(String code) {
		Object[] bank = BANKS.get(code);
		return bank == null ? 0 : (Integer) bank[1];
	}

	/** The colour of the bank's card, grey for an unknown code. */
	public static int getBankBgResId(String code) {
		Object[] bank = BANKS.get(code);
		return bank == null ? R.color.bank_gray : (Integer) bank[2];
	}

	/** Icon of a reached title (ids from 1), 0 (none) for an unknown id. */
	public static int getRankTitleIconResIdLight(Integer titleId) {
		return rankTitleIcon(RANK_TITLE_LIGHT, titleId);
	}

	/** Icon of a title not reached yet, 0 (none) for an unknown id. */
	public static int getRankTitleIconResIdNormal(Integer titleId) {
		return rankTitleIcon(RANK_TITLE_NORMAL, titleId);
	}

	private static int rankTitleIcon(int[] icons, Integer titleId) {
		if (titleId == null || titleId < 1 || titleId > icons.length) {
			return 0;
		}
		return icons[titleId - 1];
	}

	/**
	 * A black on white QR code of content, width pixels square.
	 */
	public static Bitmap encodeQRCode(String content, int width) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, width,
				hints);
		int[] pixels = new int[width * width];
		for (int y = 0; y < width; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
		return bitmap;
	}

	/**
	 * Focuses editText and shows the keyboard once the screen is laid out.
	 */
	public static void showInputManager(Context context, final EditText editText) {
		final InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		editText.requestFocus();
		editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 300);
	}

	/**
	 * Hides the keyboard when it is up.
	 */
	public static void closeInputManager(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (context instanceof Activity) {
			View view = ((Activity) context).getCurrentFocus();
			if (view == null) {
				view = ((Activity) context).getWindow().getDecorView();
			}
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} else if (imm.isActive()) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
