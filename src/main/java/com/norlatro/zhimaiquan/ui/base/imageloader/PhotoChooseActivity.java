/*
 * Fills a grid with the image paths the media store returns for external storage, lets the adapter
 * track picks, and on the right-hand text returns the picks to the caller. Paths are loaded once
 * in onCreate, so pictures added while the screen is open do not show.
 */
package com.norlatro.zhimaiquan.ui.base.imageloader;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.resume.WorkProductActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device's gallery, newest first; "完成" returns the picked files' paths
 * as the string list extra WorkProductActivity.KEY_PHOTOS.
 */
public class PhotoChooseActivity extends BaseActivity implements View.OnClickListener {

	private GridView mGridView;
	private PhotoChooseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_choose);
		init();
		setTitleContent("相册");
		setRightText(R.color.orange, "完成");

		mAdapter = new PhotoChooseAdapter(this);
		mAdapter.setDataList(loadPhotoPaths());
		// mGridView is assigned only in initView, so it is null until that has run and the adapter
		// cannot be attached before then.
		mGridView.setAdapter(mAdapter);
	}

	@Override
	public void initView() {
		mGridView = (GridView) findViewById(R.id.grid_view);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mRightText.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			// Leaving without setResult hands the caller RESULT_CANCELED and no data.
			finish();
			break;
		case R.id.right_text:
			Intent intent = new Intent();
			// The list may be empty; it is still returned with RESULT_OK.
			intent.putStringArrayListExtra(WorkProductActivity.KEY_PHOTOS, mAdapter.getChoosePaths());
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	private List<String> loadPhotoPaths() {
		List<String> paths = new ArrayList<String>();
		// Only the DATA column is projected, so getString(0) below reads it.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// query may return null; then the list stays empty and the grid shows nothing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		return paths;
	}
}
