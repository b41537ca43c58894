/*
 * Fetches images through one Volley ImageLoader, built on the first getInstance call from the
 * application's request queue and a BitmapCache, and either binds each image to an ImageView or
 * hands it to a caller's listener.
 */
package com.norlatro.zhimaiquan.logic.http;

import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.norlatro.zhimaiquan.ZMQApplication;

public class ImageLoadManager {
	private static ImageLoadManager mInstance = null;
	
	private ImageLoader mImageLoader = null;
	
	private ImageLoadManager(){
		mImageLoader = new ImageLoader(ZMQApplication.getInstance().getRequestQueue(), new BitmapCache());
	}
	
	public static ImageLoadManager getInstance(){
		if(mInstance == null){
			mInstance = new ImageLoadManager();
		}
		
		return mInstance;
	}
	
	public void loadImage(ImageView view, String imageUrl, int defImageId){
		// defImageId serves as both the placeholder and the error image, so the view keeps it
		// whenever loading fails.
		ImageListener listener = ImageLoader.getImageListener(view, defImageId, defImageId);
		mImageLoader.get(imageUrl, listener);
	}
	
	public void downLoadImage(String imageUrl, ImageListener listener){
		mImageLoader.get(imageUrl, listener);
	}
}
