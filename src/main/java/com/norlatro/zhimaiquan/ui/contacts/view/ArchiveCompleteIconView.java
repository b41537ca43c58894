/*
 * Inflates archive_progress_item_icon_view into itself and offers three one-way switches for a
 * single task marker. finishTask swaps in the finished icon. doLast shows the line view.
 * hideLayout hides the whole layout and shows the hide_line view in its place. No call undoes
 * another, so returning to the inflated look needs a new view.
 */
package com.norlatro.zhimaiquan.ui.contacts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlatro.zhimaiquan.R;

// 档案进度

public class ArchiveCompleteIconView extends RelativeLayout {

	private RelativeLayout mLayout;

	private ImageView mIconImg;

	private View mLineView;
	
	private View mHideView;

	public ArchiveCompleteIconView(Context context) {
		super(context);

		initView();
	}

	public ArchiveCompleteIconView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.archive_progress_item_icon_view, this, true);

		mLayout = (RelativeLayout) findViewById(R.id.layout);
		mIconImg = (ImageView) findViewById(R.id.icon);
		mLineView = findViewById(R.id.line);
		mHideView = findViewById(R.id.hide_line);
	}
	
	public void finishTask() {
		mIconImg.setImageResource(R.drawable.ico_im_twjd_finished);
	}
	
	public void doLast() {
		mLineView.setVisibility(View.VISIBLE);
	}
	
	public void hideLayout() {
		mLayout.setVisibility(View.GONE);
		mHideView.setVisibility(View.VISIBLE);
	}

}
