/*
 * Shows a swipeable full-screen preview of image paths passed in the launching Intent, starting at
 * a given index. The optional delete bar removes the photo on screen and then rebuilds the pager.
 * A page listener keeps currentPosition in step with the pager, and the delete handler and
 * initViewPager both read it. A delete removes the same index from this activity's list and from
 * WorkProductActivity.chooseImages, so those two lists must stay index-aligned. The activity
 * closes once the last photo is deleted.
 */
package com.norlatro.zhimaiquan.ui.base.photoshow;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.resume.WorkProductActivity;

import java.util.ArrayList;

public class PhotoPreviewActivity extends BaseActivity implements View.OnClickListener{
	public static final String KEY_PHOTOS_PATH = "photos_path";
	public static final String KEY_CAN_DEL = "can_del";
	public static final String KEY_POSITION = "position";
	
	private PhotoPreviewViewPager image_pager;
	
	private ArrayList<String> imagePaths;
	/**
	 * Index of the photo on screen: set from the Intent, updated on each page change, and clamped
	 * after a delete.
	 */
	private int currentPosition = 0;
	
	private PhotoPreviewPagerAdapter mAdapter;
	private ImageView download;
	private LinearLayout delLayout;
	
	@Override
	public void initView() {
		image_pager = (PhotoPreviewViewPager) findViewById(R.id.image_pager);
		download = (ImageView) findViewById(R.id.download);
		delLayout = (LinearLayout) findViewById(R.id.del_layout);
		
		image_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
			}});
	}

	@Override
	public void setOnclickListener() {
		delLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Both removals use the same index, so they must happen before initViewPager,
				// which may clamp currentPosition.
				imagePaths.remove(currentPosition);
				WorkProductActivity.chooseImages.remove(currentPosition);
				// An empty list would leave nothing to page through, so the activity finishes
				// instead of rebuilding.
				if (imagePaths.size() == 0) {
					finish();
				}else{
					initViewPager();
				}
			}});
	}

	@Override
	public void onResult(int flag, ResponseData result) {}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_preview);
		init();
		
		boolean canDel = getIntent().getBooleanExtra(KEY_CAN_DEL, false);
		delLayout.setVisibility(canDel?View.VISIBLE:View.GONE);
		imagePaths = getIntent().getStringArrayListExtra(KEY_PHOTOS_PATH);
		currentPosition = getIntent().getIntExtra(KEY_POSITION, 0);
		
		initViewPager();
	}

	private void initViewPager() {
		mAdapter = new PhotoPreviewPagerAdapter(getApplicationContext(), imagePaths);
		image_pager.setAdapter(mAdapter);
		// The index is clamped after deleting the last page, for example from 3 photos at index 2
		// down to 2 photos, where 2 becomes 1.
		if (currentPosition >= mAdapter.getCount())
			currentPosition = mAdapter.getCount()-1;
		image_pager.setCurrentItem(currentPosition);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only left_btn has an action; clicks from any other view fall through and do nothing.
		case R.id.left_btn:
			finish();
			break;

		default:
			break;
		}
	}
}
