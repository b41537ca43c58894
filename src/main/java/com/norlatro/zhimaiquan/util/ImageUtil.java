package com.norlatro.zhimaiquan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {

	/**
	 * Decodes the image file at path scaled down, keeping its proportions, so that its longer
	 * side is at most maxSize pixels; a smaller image keeps its size. Null when it cannot be read.
	 */
	public static Bitmap zoomBitmap(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longer = Math.max(options.outWidth, options.outHeight);
		if (longer <= 0) {
			return null;
		}
		// Decode at the largest power-of-two reduction that stays at least maxSize, then scale.
		int sample = 1;
		while (longer / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer <= maxSize) {
			return bitmap;
		}
		float scale = (float) maxSize / longer;
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	/**
	 * Saves bitmap as a JPEG to dir/fileName.
	 */
	public static void saveFile(Bitmap bitmap, String dir, String fileName) {
		FileUtils.saveBitmapToFile(dir, fileName, bitmap);
	}
}
