/*
 * Shows one archive title row from an ArchiveTitleModel and routes taps on it by the model's
 * finish and gain flags. initData stores the model and styles the row. The click listener set at
 * inflation reads that stored model, so initData must have run with non-null data before the row
 * can be tapped.
 */
package com.norlatro.zhimaiquan.ui.contacts.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.ArchiveTitleModel;
import com.norlatro.zhimaiquan.ui.contacts.ArchiveTitleActivity;
import com.norlatro.zhimaiquan.ui.contacts.ArchiveUnlockActivity;
import com.norlatro.zhimaiquan.ui.me.MoneyRewardDetailActivity;
import com.norlatro.zhimaiquan.util.AppUtils;

// 档案列表

public class ArchiveItemView extends LinearLayout {

	private LinearLayout mItemLayout;
	private ImageView mBloodStatusImg, mArchiveTitleImg, mGoldImg, mStatusImg;
	private StrokeTextView mContentView;
	
	private ArchiveTitleModel mData;

	public ArchiveItemView(Context context) {
		super(context);

		initView();
	}

	public ArchiveItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.archive_title_item,
				this, true);

		mItemLayout = (LinearLayout) findViewById(R.id.item_layout);
		mBloodStatusImg = (ImageView) findViewById(R.id.blood_status_img);
		mArchiveTitleImg = (ImageView) findViewById(R.id.archive_img);
		mContentView = (StrokeTextView) findViewById(R.id.content);
		mGoldImg = (ImageView) findViewById(R.id.gold_icon);
		mStatusImg = (ImageView) findViewById(R.id.status);
		
		// The stroke starts transparent; initData switches it to white only for finished titles.
		mContentView.setStrokeColor(getResources().getColor(R.color.transparent));
		
		mItemLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An unfinished title (isFinish 0) ignores taps. A finished title not yet gained
				// opens the unlock screen with its title id. A finished and gained title opens the
				// reward detail screen.
				if(mData.getIsFinish() == 0) {
				} else {
					if(mData.getIsGain() == 0) {
						// 显示解锁页面
						((ArchiveTitleActivity) getContext()).setNeedRefresh();
						Intent intent = new Intent(getContext(), ArchiveUnlockActivity.class);
						intent.putExtra("title_id", mData.getTitleId());
						getContext().startActivity(intent);
					} else {
						// 跳转到悬赏
						getContext().startActivity(new Intent(getContext(), MoneyRewardDetailActivity.class));
					}
				}
			}
		});
	}
	
	public void initData(ArchiveTitleModel data) {
		// Null data is ignored, leaving the previous model and look. Only isFinish 1 restyles the
		// background, blood icon, text and status icon; any other value keeps what the row already
		// shows.
		if(data != null) {
			mData = data;
			mArchiveTitleImg.setImageResource(AppUtils.getRankTitleIconResIdLight(data.getTitleId()));
			mContentView.setText(data.getTitleNote());
			if(data.getIsFinish() == 1) {
				mItemLayout.setBackgroundResource(R.drawable.bg_archive_item_hover);
				mBloodStatusImg.setImageResource(R.drawable.bg_im_blood);
				mContentView.setTextColor(getResources().getColor(R.color.archive_title_complete));
				mContentView.setStrokeColor(getResources().getColor(R.color.white));
				if(data.getIsGain() == 1) {
					// 已领取奖励
					mGoldImg.setVisibility(View.VISIBLE);
					mStatusImg.setImageResource(R.drawable.ico_im_hongbao1);
				} else {
					mStatusImg.setImageResource(R.drawable.ico_im_hongbao2);
				}
			}
		}
	}
}
