/*
 * Collects a star rating and a text comment for a teacher or a course and posts them to the
 * server. The comment type and target id come from intent extras in onCreate. The rating bar keeps
 * a score label in step as it moves. Tapping the right title text checks for a nonzero rating
 * before request() sends the JSON, and the callback closes the screen on success.
 */
package com.norlatro.zhimaiquan.ui.train;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;

/**
 * 
 * <p>文件名称: TrainCommentActivity.java</p>
 * <p>内容摘要: 培训评价</p>
 */

public class TrainCommentActivity extends BaseActivity implements OnClickListener{

	/** 评价类型 */
	public static final String KEY_COMMENT_TYPE = "comment_type";
	
	/** 评价对象id */
	public static final String KEY_OBJ_ID = "obj_id";
	
	/** 导师评价 */
	public static final int TYPE_TEACHER = 1;
	
	/** 课程评价 */
	public static final int TYPE_CURRICULUM = 2;
	
	private RatingBar mRatingBar;
	private TextView mScoreText;
	private EditText mContentEdit;
	
	/**
	 * Both stay -1 when the launching intent lacks the extra, and request() sends them unchanged.
	 */
	private int type = -1;
	private long objId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_comment);
		
		init();
		
		setTitleContent("评论");
		setRightText(R.color.orange, "完成");
		type = getIntent().getIntExtra(KEY_COMMENT_TYPE, -1);
		objId = getIntent().getLongExtra(KEY_OBJ_ID, -1);
	}

	@Override
	public void initView() {
		mRatingBar = (RatingBar) findViewById(R.id.score_rating_bar);
		mScoreText = (TextView) findViewById(R.id.score);
		mContentEdit = (EditText) findViewById(R.id.content);
		
		mRatingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// Shows the score on a ten-point scale, twice the star count: 3.5 stars gives the
				// double 7.0, so the label reads 7.0分.
				mScoreText.setText(rating * 2.0 + "分");
				
			}
		});
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mRightText.setOnClickListener(this);
		
	}

	/**
	 * Left empty because the result of this screen's request arrives through callBack instead.
	 */
	@Override
	public void onResult(int action, ResponseData data) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_text:
			// A zero rating blocks submission, but the text content may be empty.
			if (mRatingBar.getRating() == 0) {
				showToast("你还没给课程打分呐");
			} else {
				request();
			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * On failure the screen stays open with its input kept, so the user can tap 完成 again.
	 */
	private HttpRequestCallBack<String> callBack = new HttpRequestCallBack<String>() {

		@Override
		public void onRequestSuccess(String response,boolean cahced) {
			dismissLoadingDialog();
			showToast("评论成功");
			TrainCommentActivity.this.finish();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
			
		}
	};
	
	private void request() {
		// The dialog opened here is dismissed in both callback branches.
		showLoadingDialog();
		
		JSONObject request = new JSONObject();
    	request.put("type", type);
    	request.put("objId", objId);
    	// 存储的分数为星级的两倍
    	request.put("score", (int)(mRatingBar.getRating() * 2));
    	// Trims surrounding whitespace, so an entry of only spaces is sent as an empty string.
    	request.put("content", mContentEdit.getText().toString().trim());
    	
    	HttpRequestManager.sendRequest(HttpRequestURL.COMMENT_URL,request, callBack, String.class);
	}
}
