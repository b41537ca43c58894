/*
 * Screen for replying to one company comment. onCreate reads the comment id, author name and text
 * from the launching Intent and shows them with the "回复name：" prefix coloured. The right button
 * posts a non-blank reply tagged with that comment id. When the server's flag is true, the trimmed
 * reply text goes back to the caller with RESULT_OK before the screen finishes.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.ReplyResultModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * 公司评论回复
 */
public class CommentReplyActivity extends BaseActivity implements View.OnClickListener
{

	public static final String KEY_COMMENT_ID = "comment_id";
	public static final String KEY_COMMENT_NAME = "comment_name";
	public static final String KEY_COMMENT_CONTENT = "comment_content";

	public static final String KEY_REPLY_CONTENT = "reply_content";

	private TextView mCommentContentText;
	private EditText mReplyEdit;

	private long commentId;// 评论ID

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_reply);
		init();
		setTitleContent("回复");
		setRightButtonBackground(R.drawable.bg_corner_4dp_green2);
		setRightButtonText("发布");

		// Defaults to -1 when the extra is absent, and that value is sent to the server as is.
		commentId = getIntent().getLongExtra(KEY_COMMENT_ID, -1);
		String commentName = getIntent().getStringExtra(KEY_COMMENT_NAME);
		String commentContent = getIntent().getStringExtra(KEY_COMMENT_CONTENT);

		String content = "回复" + commentName + "：" + commentContent;
		// The span end is the name length plus 3, covering the two characters of "回复" and the
		// full-width colon: for name "Li" the span is 0 to 5, covering "回复Li：".
		mCommentContentText.setText(StringUtil.setSpan(this, content, R.color.comment_reply, 0, commentName.length() + 2 + 1));
	}

	@Override
	public void initView()
	{
		mCommentContentText = (TextView) findViewById(R.id.comment_content);
		mReplyEdit = (EditText) findViewById(R.id.reply_content);
	}

	@Override
	public void setOnclickListener()
	{
		mLeftImg.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data)
	{

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_btn:
			// The text is trimmed first, so a reply of only spaces shows the toast and sends
			// nothing.
			if (StringUtil.isNullOrEmpty(mReplyEdit.getText().toString().trim()))
			{
				showToast("请输入回复内容");
				break;
			}
			request();
			break;
		}
	}

	private void request()
	{
		// The loading dialog is dismissed in both the success and failure callbacks.
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("commentId", commentId);
		request.put("replyContent", mReplyEdit.getText().toString().trim());
		HttpRequestManager.sendRequest(HttpRequestURL.COMMENT_REPLY_URL, request, callBack, ReplyResultModel.class);
	}

	private HttpRequestCallBack<ReplyResultModel> callBack = new HttpRequestCallBack<ReplyResultModel>()
	{

		@Override
		public void onRequestSuccess(ReplyResultModel response, boolean fromCache)
		{
			dismissLoadingDialog();
			// A null response only dismisses the dialog: no toast, and the screen stays open.
			if (response != null)
			{
				boolean flag = response.isFlag();
				if (flag)
				{
					showToast("回复成功");
					Intent intent = new Intent();
					// The field is read again at success time. The caller adds this trimmed text
					// to the comment's reply list under KEY_REPLY_CONTENT.
					intent.putExtra(KEY_REPLY_CONTENT, mReplyEdit.getText().toString().trim());
					CommentReplyActivity.this.setResult(RESULT_OK, intent);
					finish();
				} else
				{
					showToast("回复失败");
				}
			}
		};

		@Override
		public void onRequestFailed(VolleyError error)
		{
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
}
