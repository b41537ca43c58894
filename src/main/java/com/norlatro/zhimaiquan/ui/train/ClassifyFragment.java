/*
 * Shows a course category header and a paged course list below it, filtered by the selected tab
 * and category. When the activity is created, it sends the category request and the first page
 * request. Tab and category clicks in the header reset to page 1 and replace the list. Pulling up
 * loads the next page and appends it. The shared fields typeIndex, classifyId, pageNo and
 * isRefresh are read when each course request is built, and again when its response is applied.
 * Scroll loading stays on while the adapter holds fewer courses than the server's total, and a
 * failed append steps pageNo back.
 */
package com.norlatro.zhimaiquan.ui.train;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.LatestRequest;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.base.BaseFragment;
import com.norlatro.zhimaiquan.ui.train.adapter.CurriculumAdapter;
import com.norlatro.zhimaiquan.ui.train.model.ClassifyCurriculumModel;
import com.norlatro.zhimaiquan.ui.train.model.CurriculumClassifyListModel;
import com.norlatro.zhimaiquan.ui.train.model.CurriculumModel;
import com.norlatro.zhimaiquan.ui.train.view.ClassifyHeaderView;
import com.norlatro.zhimaiquan.ui.train.view.CurriculumRingHeaderView;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

import java.util.List;

public class ClassifyFragment extends BaseFragment implements View.OnClickListener{
	private LinearLayout mSearchLayout;
	private PullToRefreshListView mRefreshView;
	private ListView mListView;
	private CurriculumAdapter mCurriculumAdapter;
	private ClassifyHeaderView mHeaderView;
	
	/**
	 * The selected header tab, sent as selectType; changeTab only requests when it differs.
	 */
	private int typeIndex = ClassifyHeaderView.TYPE_NEW;
	/**
	 * A 1-based page index; it goes up on pull-up and is reset to 1 by every tab or category
	 * change.
	 */
	private int pageNo = 1;
	/**
	 * When true, the next course response replaces the list; when false, it is appended.
	 */
	private boolean isRefresh = true;
	/**
	 * Sent as cId and stays -1 until a category is clicked in the header.
	 */
	private long classifyId = -1;
	/** 最新课程列表请求 */
	private final LatestRequest curriculumRequest = new LatestRequest();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_classify, container, false);
		initView(view);
		setOnclickListener();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both requests start together, but only the category request shows the loading dialog.
		classifyRequest();
		curriculumRequest();
	}
	
	/**
	 * 初始化控件
	 */
	public void initView(View view) {
		mSearchLayout = (LinearLayout) view.findViewById(R.id.search_layout);
		mRefreshView = (PullToRefreshListView) view.findViewById(R.id.refresh_view);
		mRefreshView.setOnRefreshListener(mOnRefreshListener);
		// Pull-down refresh is off, which is why onPullDownToRefresh is empty; new data comes only
		// from pull-up paging and header clicks.
		mRefreshView.setPullRefreshEnabled(false);
		mListView = mRefreshView.getRefreshableView();
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(mCurriculumOnItemClickListener);
		mHeaderView = new ClassifyHeaderView(getActivity());
		mHeaderView.setHeaderClickListener(mHeaderClickListener);
	}

	/**
	 * 初始化监听器
	 */
	public void setOnclickListener() {
		mSearchLayout.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData resultData) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_layout:
			startActivity(new Intent(getActivity(), CurriculumSearchActivity.class));
			break;
		default:
			break;
		}
	}
	
	private PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Switching to append mode before incrementing means the response for page pageNo+1 is
			// added after the rows already shown.
			isRefresh = false;
			pageNo++;
			curriculumRequest();
		}
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		}
	};
	
	/**
	 * 课程ListView listener
	 */
	private AdapterView.OnItemClickListener mCurriculumOnItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Taps on the header view fall below the header count and open nothing.
			if (position < mListView.getHeaderViewsCount()) {
				return;
			}
			Intent intent = new Intent(getActivity(), CurriculumDetailActivity.class);
			// position includes the list header view
			intent.putExtra("curriculum_id", mCurriculumAdapter.getItem(position - 1).getCourseId());
			startActivity(intent);
		}
	};
	
	private CurriculumRingHeaderView.HeaderClickListener mHeaderClickListener = new CurriculumRingHeaderView.HeaderClickListener() {
		
		@Override
		public void tabClick(int index) {
			changeTab(index);
		}

		@Override
		public void classifyClick(long id) {
			// Unlike changeTab, a category click always reloads page 1, even when the same
			// category is clicked again.
			classifyId = id;
			isRefresh = true;
			pageNo =1;
			curriculumRequest();
		}
	};
	
	private void changeTab(int index) {
		if (typeIndex != index) {
			typeIndex = index;
			isRefresh = true;
			pageNo = 1;
			curriculumRequest();
		}
	}
	
	/**
	 * 设置课程列表adapter
	 * @param responseData
	 */
	private void setCurriculumAdapter(ClassifyCurriculumModel responseData) {
		if (responseData != null) {
			List<CurriculumModel> rowsList = responseData.getRows();
			// An empty page clears the header's has-data state only on a refresh. An empty
			// appended page leaves it as it was, because earlier pages are still shown.
			if (rowsList== null || rowsList.isEmpty()) {
				if (isRefresh) {
					if (mHeaderView != null) {
						mHeaderView.setHasData(false);
					}
				}
			}else{
				if (mHeaderView != null) {
					mHeaderView.setHasData(true);
				}
			}
			// The first course response builds the adapter. The header is added before setAdapter,
			// which older Android ListView versions require, so the header appears only once this
			// response arrives.
			if (mCurriculumAdapter == null) {
				mCurriculumAdapter = new CurriculumAdapter(getActivity());
				mListView.addHeaderView(mHeaderView);
				mCurriculumAdapter.setDataList(rowsList);
				mListView.setAdapter(mCurriculumAdapter);
			} else {
				if (isRefresh) {
					mCurriculumAdapter.setDataList(rowsList);
				} else {
					mCurriculumAdapter.appendList(rowsList);
				}
			}
		}
	}
	
	/**
	 * 请求分类数据
	 */
	private void classifyRequest() {
		showLoadingDialog();
		JSONObject request = new JSONObject();
		HttpRequestManager.sendRequest(HttpRequestURL.CURRICULUM_CLASSIFY_URL, request, classifyCallBack, CurriculumClassifyListModel.class);
	}
	
	/**
	 * 请求课程数据
	 */
	private void curriculumRequest() {
		JSONObject request = new JSONObject();
		// Each request carries the current category, tab and page, with a fixed page size of 10.
		request.put("cId", classifyId);
		request.put("selectType", typeIndex);
		request.put("pageNo", pageNo);
		request.put("pageSize", 10);
		// Every course request's callback is wrapped through the same LatestRequest instance.
		HttpRequestManager.sendRequest(HttpRequestURL.CLASSIFY_CURRICULUM_URL, request,
				curriculumRequest.wrap(curriculumCallBack), ClassifyCurriculumModel.class);
	}
	
	/**
	 * 获取分类返回结果
	 */
	private HttpRequestCallBack<CurriculumClassifyListModel> classifyCallBack = new HttpRequestCallBack<CurriculumClassifyListModel>() {

		@Override
		public void onRequestSuccess(CurriculumClassifyListModel responseData,
				boolean resultCache) {
			dismissLoadingDialog();
			// The categories are passed to the header view, which builds its own category list
			// from them.
			mHeaderView.setClassifyAdapter(responseData);
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
	
	/**
	 * 获取课程列表返回结果
	 */
	private HttpRequestCallBack<ClassifyCurriculumModel> curriculumCallBack = new HttpRequestCallBack<ClassifyCurriculumModel>() {
		
		@Override
		public void onRequestSuccess(ClassifyCurriculumModel responseData,
				boolean resultCache) {
			mRefreshView.onPullUpRefreshComplete();
			mRefreshView.onPullDownRefreshComplete();
			setCurriculumAdapter(responseData);
			if (mCurriculumAdapter != null) {
				// The count is the server's total. For example, with 23 courses, after page 1 the
				// adapter holds 10, which is less than 23, so scroll loading stays on; after page
				// 3 it holds 23, so scroll loading is turned off.
				if (mCurriculumAdapter.getCount() >= responseData.getCount()) {
					mRefreshView.setScrollLoadEnabled(false);
				} else {
					mRefreshView.setScrollLoadEnabled(true);
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			mRefreshView.onPullUpRefreshComplete();
			mRefreshView.onPullDownRefreshComplete();
			// A failed append rolls pageNo back so the next pull-up asks for the same page again;
			// a failed refresh keeps page 1.
			if (!isRefresh) {
				pageNo--;
			}
			showErrorMsg(error);
		}
	};
}
