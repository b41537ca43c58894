/*
 * Shows a paged article list for one category, where the first article of each fresh load is
 * pulled out into an image header and the rest fill the adapter. onActivityCreated reads the
 * category id from the arguments and fires the first request. Pull-down resets to page 1 and
 * replaces both header and rows, while pull-up asks for the next page and appends rows. The
 * isRefresh and pageNo fields are shared between the refresh listener, the request and its
 * callback, so the callback decides replace-or-append from the last gesture. Taps open the article
 * URL in a web view screen.
 */
package com.norlatro.zhimaiquan.ui.reward;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.ArticleListModel;
import com.norlatro.zhimaiquan.model.ArticleModel;
import com.norlatro.zhimaiquan.ui.base.BaseFragment;
import com.norlatro.zhimaiquan.ui.company.WebViewActivity;
import com.norlatro.zhimaiquan.ui.me.adapter.ArticleAdapter;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

import java.util.List;

/**
 * 文章列表
 *
 */
public class ArticleFragment extends BaseFragment {

	public static final String KEY_CAT_ID = "cat_id";
	private PullToRefreshListView mRefreshView;
	private ListView mListView;
	private ArticleAdapter mAdapter;
	/**
	 * The article shown in the header; it is taken out of the row list, so adapter position n maps
	 * to list position n + 1.
	 */
	private ArticleModel headerData;
	private ImageView mHeaderImg;
	private TextView mHeaderText;
	private long catId;
	/**
	 * True for first load and pull-down, false for pull-up; read by the callback to choose replace
	 * versus append and by the failure path to undo the page bump.
	 */
	private boolean isRefresh = true;
	private int pageNo = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_article, container,
				false);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Requires the fragment to be created with KEY_CAT_ID in its arguments; getArguments() is
		// read directly.
		catId = getArguments().getLong(KEY_CAT_ID);
		request();
	}

	@Override
	public void initView(View view) {
		mRefreshView = (PullToRefreshListView) view
				.findViewById(R.id.refresh_view);
		mRefreshView.setScrollLoadEnabled(true);
		mRefreshView.setOnRefreshListener(mRefreshListener);
		mListView = mRefreshView.getRefreshableView();
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setSelector(R.drawable.list_item_selector);
	}

	@Override
	public void setOnclickListener() {

	}

	private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			isRefresh = true;
			pageNo = 1;
			// A pull-down re-enables scroll loading, which the success callback may have turned
			// off once all rows were fetched.
			mRefreshView.setScrollLoadEnabled(true);
			request();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			isRefresh = false;
			// The page is bumped before the request; onRequestFailed subtracts it again so a
			// failed load-more retries the same page.
			pageNo = pageNo + 1;
			request();
		}
	};

	/**
	 * 列表项点击
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// Position 0 is the header view added in setAdapter, so row positions are shifted by
			// one when reading the adapter.
			if (position == 0) {
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("extra_string_url", headerData.getUrl());
				startActivity(intent);
			} else {
				ArticleModel article = mAdapter.getItem(position - 1);
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("extra_string_url", article.getUrl());
				startActivity(intent);
			}
		}
	};

	@Override
	public void onResult(int action, ResponseData response) {

	}

	private void setAdapter(ArticleModel headerData, List<ArticleModel> data) {
		// First successful load builds the adapter and header; the header is added before
		// setAdapter, which older ListView versions require.
		if (mAdapter == null) {
			mAdapter = new ArticleAdapter(getActivity());
			mAdapter.setDataList(data);
			mListView.addHeaderView(loadHeaderView());
			initHeaderData(headerData);
			mListView.setAdapter(mAdapter);
		} else {
			// With an existing adapter, a refresh replaces the header and rows, and a load-more
			// only appends rows, leaving the header untouched.
			if (isRefresh) {
				initHeaderData(headerData);
				mAdapter.setDataList(data);
			} else {
				mAdapter.appendList(data);
			}
		}
	}

	private View loadHeaderView() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.article_header, null);
		mHeaderImg = (ImageView) view.findViewById(R.id.image);
		mHeaderText = (TextView) view.findViewById(R.id.title);
		// Header image height is half the screen width; on a 1080-pixel-wide screen it is 540
		// pixels tall.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, getScreenWidth()/2);
		mHeaderImg.setLayoutParams(lp);
		return view;
	}

	private void initHeaderData(ArticleModel headerData) {
		ImageLoadManager.getInstance().loadImage(mHeaderImg,
				headerData.getImgUrl(), 0);
		mHeaderText.setText(headerData.getTitle());
	}

	private void request() {
		JSONObject param = new JSONObject();
		param.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		param.put("catId", catId);
		param.put("pageNo", pageNo);
		// Ten articles per page; page numbers start at 1.
		param.put("pageSize", 10);
		HttpRequestManager.sendRequest(HttpRequestURL.ARTICLE_LIST_URL, param, callBack,
				ArticleListModel.class);
	}

	private HttpRequestCallBack<ArticleListModel> callBack = new HttpRequestCallBack<ArticleListModel>() {

		@Override
		public void onRequestSuccess(ArticleListModel response, boolean isCache) {
			// Stops both pull indicators first, since the callback does not know which gesture
			// started the request.
			loadComplete();
			if (response != null) {
				List<ArticleModel> list = response.getRows();
				if (list != null && list.size() > 0) {
					// On a refresh, or when no adapter exists yet, the first returned article
					// becomes the header and is removed from the list before binding.
					if (isRefresh || mAdapter == null) {
						headerData = list.get(0);
						list.remove(0);
						setAdapter(headerData, list);
					} else {
						setAdapter(null, list);
					}
					if (mAdapter != null) {
						// The total count includes the header article, which is not in the
						// adapter, hence the minus one. With a total of 21, pages give 9, 19, then
						// 29 adapter rows; 29 ≥ 20 turns scroll loading off.
						if (mAdapter.getCount() >= response.getCount() - 1) {
							mRefreshView.setScrollLoadEnabled(false);
						}
					}
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			showErrorMsg(error);
			if (!isRefresh) {
				pageNo = pageNo - 1;
			}
			loadComplete();
		}
	};

	private void loadComplete() {
		// Both completions are called because the same completion path serves pull-up and
		// pull-down.
		mRefreshView.onPullUpRefreshComplete();
		mRefreshView.onPullDownRefreshComplete();
	}

	private int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
}
