/*
 * Compound view that shows one user's ranking card from a RankUserInfoModel: avatar, name, intro,
 * current title icon, animated progress toward the next title, and two rank figures with up or
 * down arrows. Both constructors run initView, which inflates the layout and caches the child
 * views. initData must be called after that to bind a model. It queues timed progress steps that
 * each call doProgress, which moves the bar and slides the cursor image along it. getData returns
 * whatever model was last passed in, null included.
 */
package com.norlatro.zhimaiquan.ui.contacts.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.RankUserInfoModel;
import com.norlatro.zhimaiquan.ui.me.TinyResumeActivity;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

public class RankingInfoView extends LinearLayout
{

	/**
	 * Model from the latest initData call; null before the first call or after a null model is
	 * passed.
	 */
	private RankUserInfoModel mData;

	private ImageView mHeaderImg;
	private TextView mNameText;
	private TextView mPostText;

	private ImageView mArchiveImg;
	private ProgressBar mArchiveProgressBar;
	private ImageView mCursorImg;
	private StrokeTextView mNextArchiveText;

	private TextView mSynthesizeRankingNumText;
	private ImageView mSynthesizeRankingStatusImg;
	private TextView mSynthesizeRankingStatusText;

	private TextView mFriendRankingNumText;
	private ImageView mFriendRankingStatusImg;
	private TextView mFriendRankingStatusText;

	public RankingInfoView(Context context)
	{
		super(context);
		initView();
	}

	public RankingInfoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	private void initView()
	{
		// Inflating with attachToRoot true makes the layout's children part of this LinearLayout,
		// so the findViewById lookups below resolve on this view.
		LayoutInflater.from(getContext()).inflate(R.layout.ranking_info_view, this, true);

		mHeaderImg = (ImageView) findViewById(R.id.user_header);
		mNameText = (TextView) findViewById(R.id.user_name);
		mPostText = (TextView) findViewById(R.id.post);

		mArchiveImg = (ImageView) findViewById(R.id.archive_img);
		mArchiveProgressBar = (ProgressBar) findViewById(R.id.archive_progress);
		mCursorImg = (ImageView) findViewById(R.id.archive_arrow);
		mNextArchiveText = (StrokeTextView) findViewById(R.id.next_archive);

		mSynthesizeRankingNumText = (TextView) findViewById(R.id.synthesize_rank);
		mSynthesizeRankingStatusImg = (ImageView) findViewById(R.id.ranking_status_img);
		mSynthesizeRankingStatusText = (TextView) findViewById(R.id.ranking_status_num);

		mFriendRankingNumText = (TextView) findViewById(R.id.friend_rank);
		mFriendRankingStatusImg = (ImageView) findViewById(R.id.friend_ranking_status_img);
		mFriendRankingStatusText = (TextView) findViewById(R.id.friend_ranking_status_num);

		mNextArchiveText.setStrokeColor(getResources().getColor(R.color.text_stroke));
	}

	public void initData(final RankUserInfoModel model)
	{
		mData = model;
		// With a null model only mData changes; every child view keeps what it showed before.
		if (model != null)
		{
			// An empty or null head image URL skips loading, so the header keeps its current
			// drawable.
			if (!StringUtil.isNullOrEmpty(model.getHeadImg()))
			{
				ImageLoadManager.getInstance().loadImage(mHeaderImg, model.getHeadImg(), R.drawable.pic_mine_head);
			}
			// The listener captures this model, so tapping opens TinyResumeActivity with the id
			// and name of the model bound at that time.
			mHeaderImg.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(getContext(), TinyResumeActivity.class);
					intent.putExtra("user_id", model.getUsrId());
					intent.putExtra("user_name", model.getName());
					getContext().startActivity(intent);
				}
			});
			mNameText.setText(model.getName());
			mPostText.setText(model.getBriefIntro());

			mArchiveImg.setImageResource(AppUtils.getRankTitleIconResIdLight(model.getCurrentTitleId()));
			mNextArchiveText.setText("下个成就" + model.getNextTitleName());
			int progress = model.getCurrentTitleProcess();
			// Each index i posts step i + 1 at 300 + 20 * i ms, so progress 50 gives steps 1 to 50,
			// the last at 1280 ms. Zero or negative progress posts nothing.
			for (int i = 0; i < progress; i++)
			{
				// Copied into a final local because the anonymous Runnable needs a fixed value per
				// step.
				final int pro = i + 1;
				mArchiveProgressBar.postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						doProgress(pro);
					}
				}, 300 + 20 * i);
			}

			mSynthesizeRankingNumText.setText(String.valueOf(model.getComRank()));
			// A change of zero counts as a rise and shows the up arrow.
			if (model.getComChangeNum() >= 0)
			{
				mSynthesizeRankingStatusImg.setImageResource(R.drawable.ico_im_up);
			} else
			{
				mSynthesizeRankingStatusImg.setImageResource(R.drawable.ico_im_down);
			}
			int comChangeNum = model.getComChangeNum();
			String comChange;
			// Magnitudes above 1000 are shown in whole thousands by integer division: 2500 gives
			// "2K+", exactly 1000 stays "1000", and -37 shows "37" next to the down arrow.
			if (Math.abs(comChangeNum) > 1000)
			{
				comChange = Math.abs(comChangeNum) / 1000 + "K+";
			} else
			{
				comChange = String.valueOf(Math.abs(comChangeNum));
			}
			mSynthesizeRankingStatusText.setText(comChange);

			mFriendRankingNumText.setText(String.valueOf(model.getFriendRank()));
			if (model.getFriendChangeNum() >= 0)
			{
				mFriendRankingStatusImg.setImageResource(R.drawable.ico_im_up);
			} else
			{
				mFriendRankingStatusImg.setImageResource(R.drawable.ico_im_down);
			}
			int friendChangeNum = model.getFriendChangeNum();
			String friendChange;
			// Same thousands rule as the overall rank: -4300 gives "4K+" with the down arrow.
			if (Math.abs(friendChangeNum) > 1000)
			{
				friendChange = Math.abs(friendChangeNum) / 1000 + "K+";
			} else
			{
				friendChange = String.valueOf(Math.abs(friendChangeNum));
			}
			mFriendRankingStatusText.setText(friendChange);
		}
	}

	public RankUserInfoModel getData()
	{
		return mData;
	}

	/**
	 * Sets the bar, then places the cursor at the same fraction of the bar's width. Near the right
	 * end it is held 14 px from the edge, then shifted 18 px left. With width 200 and progress 50,
	 * left is 100 and the padding is 82. With progress 95, left 190 is within 14 px of the end, so
	 * it becomes 186 and the padding is 168.
	 */
	private void doProgress(int progress)
	{
		mArchiveProgressBar.setProgress(progress);

		int width = mArchiveProgressBar.getWidth();
		double left = width * (progress / 100.0);
		if ((width - left) < 14)
		{
			left = width - 14;
		}
		mCursorImg.setPadding((int) left - 18, 0, 0, 0);
	}
}
