/*
 * Paged list of company comments with pull-to-refresh and replies. request sends the shared pageNo
 * with a page size of 10. Its callback replaces the list for page 1 and appends for later pages,
 * updates the count text, and turns off scroll loading once the adapter holds the server's total.
 * Tapping reply saves the row in replyPosition and opens CommentReplyActivity for a result. A
 * successful reply is added locally to that row's reply list without refetching.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.CompanyCommentListModel;
import com.norlatro.zhimaiquan.model.CompanyCommentModel;
import com.norlatro.zhimaiquan.model.ReplyModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.enterprise.adapter.CompanyCommentAdapter;
import com.norlatro.zhimaiquan.ui.enterprise.view.OnReplyClickListener;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司评论
 */
public class CompanyCommentActivity extends BaseActivity implements View.OnClickListener
{
	private static final int REPLY_REQUEST_CODE = 100;

	private PullToRefreshListView mRefreshView;
	private ListView mListView;
	private CompanyCommentAdapter mAdapter;
	private TextView mCommentCountText;

	/**
	 * Page of the latest request: pull-down resets it to 1, pull-up increments it, and a failed
	 * request on a later page steps it back.
	 */
	private int pageNo = 1;
	/**
	 * Stays -1 until a reply is tapped; addReply reads it when the result returns.
	 */
	private int replyPosition = -1;// 回复评论的位置

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_comments);
		init();
		setTitleContent("公司评论");

		// The first request runs with pageNo 1, and its success creates the adapter.
		request();
	}

	@Override
	public void initView()
	{
		mCommentCountText = (TextView) findViewById(R.id.comment_count);
		mRefreshView = (PullToRefreshListView) findViewById(R.id.refresh_view);
		mRefreshView.setOnRefreshListener(mRefreshListener);
		mListView = mRefreshView.getRefreshableView();

		mListView.setDivider(getResources().getDrawable(R.color.line));
		mListView.setDividerHeight((int) getResources().getDimension(R.dimen.one_px));
		mListView.setSelector(getResources().getDrawable(R.color.transparent));
	}

	@Override
	public void setOnclickListener()
	{
		mLeftImg.setOnClickListener(this);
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
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK is handled, so backing out of the reply screen leaves the list unchanged.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case REPLY_REQUEST_CODE:
				String replyContent = data.getStringExtra(CommentReplyActivity.KEY_REPLY_CONTENT);
				addReply(replyContent);
				break;
			}
		}
	}

	/**
	 * 添加回复记录
	 */
	private void addReply(String content)
	{
		ReplyModel model = new ReplyModel();
		model.setReplyName("我的回复：");
		model.setContent(content);

		// Relies on replyPosition having been set by mReplyListener before the reply screen
		// opened.
		CompanyCommentModel commentModel = mAdapter.getItem(replyPosition);
		List<ReplyModel> replyList = commentModel.getReplyList();
		// Creates the reply list on demand, so the first reply to a comment with none is still
		// stored on the model.
		if (replyList == null)
		{
			replyList = new ArrayList<ReplyModel>();
			commentModel.setReplyList(replyList);
		}
		replyList.add(model);
		mAdapter.notifyDataSetChanged();
	}

	private void setAdapter(List<CompanyCommentModel> list)
	{
		// The first successful response creates the adapter whatever pageNo is.
		if (mAdapter == null)
		{
			mAdapter = new CompanyCommentAdapter(this);
			mAdapter.setReplyListener(mReplyListener);
			mAdapter.setDataList(list);
			mListView.setAdapter(mAdapter);
		} else
		{
			// Page 1 replaces the rows and later pages append: a pull-down after three pages swaps
			// 30 rows for the fresh 10.
			if (pageNo == 1)
			{
				mAdapter.setDataList(list);
			} else
			{
				mAdapter.appendList(list);
			}
		}
	}

	private void request()
	{
		JSONObject request = new JSONObject();
		request.put("pageNo", pageNo);
		request.put("pageSize", 10);
		HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_COMMENT_URL, request, callBack, CompanyCommentListModel.class);
	}

	private void refreshComplete()
	{
		// Both completion calls run because the callback does not track which gesture started the
		// request.
		mRefreshView.onPullUpRefreshComplete();
		mRefreshView.onPullDownRefreshComplete();
	}

	private OnReplyClickListener mReplyListener = new OnReplyClickListener()
	{

		@Override
		public void reply(int position)
		{
			replyPosition = position;
			CompanyCommentModel model = mAdapter.getItem(position);
			Intent intent = new Intent(CompanyCommentActivity.this, CommentReplyActivity.class);
			intent.putExtra(CommentReplyActivity.KEY_COMMENT_ID, model.getCommentId());
			intent.putExtra(CommentReplyActivity.KEY_COMMENT_NAME, model.getRandomNickName());
			intent.putExtra(CommentReplyActivity.KEY_COMMENT_CONTENT, model.getContent());
			startActivityForResult(intent, REPLY_REQUEST_CODE);
		}
	};

	private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>()
	{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			pageNo = 1;
			request();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			pageNo++;
			request();
		}
	};

	private HttpRequestCallBack<CompanyCommentListModel> callBack = new HttpRequestCallBack<CompanyCommentListModel>()
	{

		@Override
		public void onRequestSuccess(CompanyCommentListModel response, boolean fromCache)
		{
			refreshComplete();
			if (response != null)
			{
				mCommentCountText.setText(getString(R.string.comment_num, response.getCount()));
				setAdapter(response.getRows());

				// With a total count of 25, scroll loading stays on after pages 1 and 2 (20 rows)
				// and turns off after page 3 (25 rows).
				if (mAdapter.getCount() >= response.getCount())
				{
					mRefreshView.setScrollLoadEnabled(false);
				} else
				{
					mRefreshView.setScrollLoadEnabled(true);
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error)
		{
			refreshComplete();
			// Undoes the pull-up increment so the next pull-up asks for the same page again; page
			// 1 never drops below 1.
			if (pageNo > 1)
			{
				pageNo--;
			}
			showErrorMsg(error);
		}
	};

}
