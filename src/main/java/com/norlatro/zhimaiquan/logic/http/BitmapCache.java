/*
 * Least-recently-used bitmaps are evicted once the total size passes the limit; keys are the image
 * URLs.
 */
package com.norlatro.zhimaiquan.logic.http;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * The memory cache of ImageLoadManager's ImageLoader: the bitmaps last used, up to 10 MB.
 */
public class BitmapCache implements ImageCache {
	private static final int MAX_SIZE = 10 * 1024 * 1024;

	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(MAX_SIZE) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Size is counted in bytes; for example, a 100x100 ARGB_8888 bitmap counts 40,000.
			return bitmap.getByteCount();
		}
	};

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}
}
