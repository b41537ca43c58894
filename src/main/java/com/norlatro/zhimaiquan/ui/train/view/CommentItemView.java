/*
 * Renders one course comment: avatar, name, star rating, time, text and a nested list of teacher
 * replies built from CommentReplyView children. setData resets the avatar and the reply list
 * before filling them, so the same view can take a different CommentModel without keeping the last
 * one's photo or replies.
 */
package com.norlatro.zhimaiquan.ui.train.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.ui.train.model.CommentModel;
import com.norlatro.zhimaiquan.ui.train.model.CommentReplyModel;
import com.norlatro.zhimaiquan.ui.view.RoundnessImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

public class CommentItemView extends LinearLayout{

	private RoundnessImageView mHeaderImg;
	private TextView mNameText;
	private RatingBar mRatingBar;
	private TextView mTimeText;
	private TextView mContentText;
	private LinearLayout mReplyLayout;

	public CommentItemView(Context context) {
		super(context);
		initView();
	}

	public CommentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.curriculum_comment_item, this,true);
		mHeaderImg=(RoundnessImageView)findViewById(R.id.header_img);
		mNameText=(TextView)findViewById(R.id.name);
		mRatingBar=(RatingBar)findViewById(R.id.score_rating_bar);
		mTimeText=(TextView)findViewById(R.id.time);
		mContentText=(TextView)findViewById(R.id.content);
		mReplyLayout=(LinearLayout)findViewById(R.id.reply_layout);
	}
	
	public void setData(CommentModel model){
		if(model!=null){
			// The default avatar is set before any load, so a model without a photo URL doesn't
			// keep an earlier comment's image; the loader is also given it as the fallback.
			mHeaderImg.setImageResource(R.drawable.ico_im_mrqz);
			if(!StringUtil.isNullOrEmpty(model.getPhotoUrl())){
				 ImageLoadManager.getInstance().loadImage(mHeaderImg, model.getPhotoUrl(), R.drawable.ico_im_mrqz);
			}
			mNameText.setText(model.getName());
			// Halves the score for the bar; for example, 7 gives 3.5 stars.
			mRatingBar.setRating(model.getScore()/2.0F);
			mTimeText.setText(model.getCreateTime());
			mContentText.setText(model.getContent());
			// Old reply rows are removed first; otherwise each setData call would add to the
			// previous comment's replies.
			if(mReplyLayout.getChildCount()>0){
				mReplyLayout.removeAllViews();
			}
			List<CommentReplyModel> replyModels=model.getTeacherCommentList();
			// Each teacher reply becomes its own CommentReplyView, added in list order; with no
			// replies the whole reply block is hidden.
			if(replyModels!=null&&!replyModels.isEmpty()){
				mReplyLayout.setVisibility(VISIBLE);
				for(CommentReplyModel replyModel:replyModels){
					CommentReplyView  commentReplyView=new CommentReplyView(getContext());
					commentReplyView.setData(replyModel);
					mReplyLayout.addView(commentReplyView);
				}
			}else{
				mReplyLayout.setVisibility(GONE);
			}
		}
	}
}
