/*
 * Header above a course's comment list. It shows the score, a star rating and the comment count,
 * and has a comment button whose background and click action the caller sets.
 */
package com.norlatro.zhimaiquan.ui.train.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;

public class CommentHeaderView extends LinearLayout{

	private RelativeLayout mScoreLayout;
	private TextView mScoreText;
	private RatingBar mRatingBar;
	private TextView mCommentCountText;
	private Button mCommentBtn;

	public CommentHeaderView(Context context) {
		super(context);
		initView();
	}
	
	public CommentHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.comment_header_view, this, true);
		mScoreLayout=(RelativeLayout)findViewById(R.id.score_layout);
		mScoreText=(TextView)findViewById(R.id.score);
		mRatingBar=(RatingBar)findViewById(R.id.score_rating_bar);
		mCommentCountText=(TextView)findViewById(R.id.comment_num);
		mCommentBtn=(Button)findViewById(R.id.comment);
	}
	public void setScoreBg(int resId){
		mScoreLayout.setBackgroundResource(resId);
	}
	
	/**
	 * The score is shown unchanged and the stars get half of it; for example, 8.0 shows the text
	 * "8.0" and a rating of 4. The count is formatted into the curriculum_comment string.
	 */
	public void setData(int commentCount,float score){
		mScoreText.setText(String.valueOf(score));
		mRatingBar.setRating(score/2);
		mCommentCountText.setText(getResources().getString(R.string.curriculum_comment, commentCount));
	}
	
	/**
	 * Only true changes anything, switching the button to the blue rounded background; false
	 * leaves the current background in place.
	 */
	public void setCommentBtnEnabled(boolean enabled){
		if(enabled){
	      mCommentBtn.setBackgroundResource(R.drawable.bg_corner_4dp_blue);
		}
	}
	
	public void setCommentClickListener(View.OnClickListener listener){
		mCommentBtn.setOnClickListener(listener);
	}

}
