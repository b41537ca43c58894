/*
 * Shows a paged list of the articles in one category, which arrives in the launching Intent. Each
 * request asks for 30 rows, and a further page is appended when the list is scrolled to its end.
 * onCreate reads the category and calls getData for page 1. The callback appends the rows to the
 * adapter and turns off scroll loading once the adapter holds at least the server's total count.
 * mPageIndex is shared: the pull-up listener raises it before a request, and the failure handler
 * lowers it again so the same page is asked for next time.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.ArticleClassifyModel;
import com.norlatro.zhimaiquan.model.ArticleListModel;
import com.norlatro.zhimaiquan.model.ArticleModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.company.WebViewActivity;
import com.norlatro.zhimaiquan.ui.me.adapter.ArticleAdapter;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

import java.util.List;

public class ArticleListActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Intent extra key for the ArticleClassifyModel that callers pass in. If the extra is missing,
	 * articleClassifyModel is null and the getCatName call in onCreate throws.
	 */
	public static final String KEY_ARTICLE_INFO = "article_info";
	/** 默认一页数据30条 **/
	private static final int PAGE_SIZE = 30;
	private PullToRefreshListView mRefreshView;
	private ListView mListView;
	private ArticleClassifyModel articleClassifyModel;
	/** 加载的页码 **/
	private int mPageIndex = 1;
	private ArticleAdapter mAdapter;
	/** 刷新回调接口 **/
	private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 不使用下拉刷新

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The index is raised before the request so that getData asks for the next page. For
			// example, after page 1 the next scroll sends pageNo 2, which covers rows 31 to 60.
			mPageIndex++;
			getData();
		}
	};
	/** 网络回调接口 **/
	private HttpRequestCallBack<ArticleListModel> mCallBack = new HttpRequestCallBack<ArticleListModel>() {

		@Override
		public void onRequestSuccess(ArticleListModel response, boolean cached) {
			// 更新刷新列表状态
			mRefreshView.onPullUpRefreshComplete();
			// A null response leaves both the list and scroll loading unchanged.
			if (response != null) {
				setAdapter(response.getRows());
				// 如果当前页面收到的数据大于或等于总共的数量，就禁止上拉加载功能
				if (mAdapter != null
						&& mAdapter.getCount() >= response.getCount().intValue()) {
					mRefreshView.setScrollLoadEnabled(false);
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			// 更新刷新列表状态
			mRefreshView.onPullUpRefreshComplete();
			// This undoes the increment from onPullUpToRefresh so that the next scroll retries the
			// failed page. The guard keeps the index at 1 when the first load fails.
			if (mPageIndex > 1) {
				mPageIndex--;
			}
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			ArticleModel model = mAdapter.getItem(position);
			Intent intent = new Intent(ArticleListActivity.this,
					WebViewActivity.class);
			intent.putExtra("extra_string_url", model.getUrl());
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_list);
		init();
		// This must come before getData, which reads catId from this model.
		articleClassifyModel = (ArticleClassifyModel) getIntent()
				.getSerializableExtra(KEY_ARTICLE_INFO);
		setTitleContent(articleClassifyModel.getCatName());
		getData();
	}

	@Override
	public void initView() {
		mRefreshView = (PullToRefreshListView) findViewById(R.id.article_list);
		mListView = mRefreshView.getRefreshableView();
		mRefreshView.setOnRefreshListener(mRefreshListener);
		// Both pull gestures are off, so further pages load only by scrolling to the end of the
		// list.
		mRefreshView.setPullRefreshEnabled(false);
		mRefreshView.setPullLoadEnabled(false);
		mRefreshView.setScrollLoadEnabled(true);
		mListView.setDivider(getResources().getDrawable(R.color.line));
		mListView.setDividerHeight(((int) getResources().getDimension(
				R.dimen.one_px)));
		mListView.setSelector(android.R.color.transparent);
		mListView.setOnItemClickListener(mOnItemClickListener);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_btn:
			finish();
			break;

		default:
			break;
		}
	}

	private void setAdapter(List<ArticleModel> model) {
		// The first successful response creates the adapter with page 1. Later responses append,
		// so rows are never replaced.
		if (mAdapter == null) {
			mAdapter = new ArticleAdapter(this);
				mAdapter.setDataList(model);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.appendList(model);
		}
	}

	/**
	 * The request is built from the current mPageIndex, so the caller must set the index first.
	 */
	private void getData() {
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance()
				.getSessionKey());
		request.put("catId", articleClassifyModel.getCatId());
		request.put("pageNo", mPageIndex);
		request.put("pageSize", PAGE_SIZE);
		HttpRequestManager.sendRequest(HttpRequestURL.ARTICLE_LIST_URL,
				request, mCallBack, ArticleListModel.class);
	}

}
