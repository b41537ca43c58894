/*
 * Creates a new TouchImageView for each page from the path list and removes it when the pager
 * drops that page. Each view is either loaded over the network through ImageLoadManager or decoded
 * from disk. The view itself serves as the page's key object, and setPrimaryItem passes the page
 * in front to the pager.
 */
package com.norlatro.zhimaiquan.ui.base.photoshow;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;

import java.util.List;

/**
 * One zoomable page per photo: a local file path, or an http(s) URL that is fetched. The page in
 * view becomes the PhotoPreviewViewPager's mCurrentView.
 */
public class PhotoPreviewPagerAdapter extends PagerAdapter {

	private final Context mContext;
	private final List<String> mPaths;

	public PhotoPreviewPagerAdapter(Context context, List<String> paths) {
		mContext = context;
		mPaths = paths;
	}

	@Override
	public int getCount() {
		return mPaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TouchImageView view = new TouchImageView(mContext);
		String path = mPaths.get(position);
		if (path.startsWith("http://") || path.startsWith("https://")) {
			ImageLoadManager.getInstance().loadImage(view, path, 0);
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 decodes half the width and half the height, which is a quarter of
			// the pixels.
			options.inSampleSize = 2;
			view.setImageBitmap(BitmapFactory.decodeFile(path, options));
		}
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The container must be a PhotoPreviewViewPager, or the cast below throws.
		super.setPrimaryItem(container, position, object);
		((PhotoPreviewViewPager) container).mCurrentView = (TouchImageView) object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
