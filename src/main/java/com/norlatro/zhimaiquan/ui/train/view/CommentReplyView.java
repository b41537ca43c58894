package com.norlatro.zhimaiquan.ui.train.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.ReplyModel;
import com.norlatro.zhimaiquan.ui.train.model.CommentReplyModel;

/**
 * One reply (name and content): a teacher's under a course comment (CommentItemView), or the
 * company's under a company comment (CompanyCommentAdapter).
 */
public class CommentReplyView extends LinearLayout{

	private TextView mNameText;
	private TextView mReplyText;

	public CommentReplyView(Context context) {
		super(context);
		initView();
	}
	
	public CommentReplyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.comment_reply_view, this, true);
		mNameText=(TextView)findViewById(R.id.teacher_name);
		mReplyText=(TextView)findViewById(R.id.reply_content);
	}
	
	/**
	 * A null model leaves both texts unchanged.
	 */
	public void setData(CommentReplyModel mCommentReplyModel){
		if(mCommentReplyModel!=null){
			mNameText.setText(mCommentReplyModel.getName());
			mReplyText.setText(mCommentReplyModel.getContent());
		}
	}

	/**
	 * A company's reply: its replyName stands where the teacher's name does.
	 */
	public void setData(ReplyModel replyModel){
		if(replyModel!=null){
			mNameText.setText(replyModel.getReplyName());
			mReplyText.setText(replyModel.getContent());
		}
	}

}
