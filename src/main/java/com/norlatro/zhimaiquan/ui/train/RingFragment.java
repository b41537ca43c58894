/*
 * Shows a pageable list of rings for training, filtered by a course classification and a tab type
 * picked in a header view, with a search entry above it. Once the activity exists it requests the
 * classification list, which fills the header, and the first page of rings. Tab changes,
 * classification clicks and pull-up loading all set the shared typeIndex, classifyId, pageNo and
 * isRefresh fields and then call ringRequest, which sends them. ringCallBack then replaces or
 * appends rows according to isRefresh, and turns scroll loading on or off by comparing the row
 * count with the server's total.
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
import com.norlatro.zhimaiquan.model.GroupInfoModel;
import com.norlatro.zhimaiquan.model.GroupListModel;
import com.norlatro.zhimaiquan.ui.base.BaseFragment;
import com.norlatro.zhimaiquan.ui.contacts.GroupInfoActivity;
import com.norlatro.zhimaiquan.ui.contacts.GroupSearchActivity;
import com.norlatro.zhimaiquan.ui.contacts.adapter.GroupAdapter;
import com.norlatro.zhimaiquan.ui.train.model.CurriculumClassifyListModel;
import com.norlatro.zhimaiquan.ui.train.view.CurriculumRingHeaderView;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

import java.util.List;

public class RingFragment extends BaseFragment implements View.OnClickListener {
	/** 搜索框 */
	private LinearLayout mSearchLayout;
	/** 列表 */
	private PullToRefreshListView mRefreshView;
	private ListView mListView;
	/** 列表头部 */
	private CurriculumRingHeaderView mHeaderView;
	/** 适配器 */
	private GroupAdapter mRingAdapter;
	/** tab索引 */
	private int typeIndex = 1;
	/** 页码 */
	private int pageNo = 1;
	/** 是否刷新 */
	private boolean isRefresh = true;
	/** 课程分类 ID */
	private long classifyId = -1;
	/** 最新圈子列表请求 */
	private final LatestRequest ringRequest = new LatestRequest();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_study_ring, container, false);
		initView(rootView);
		setOnclickListener();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only the classification request shows a loading dialog, which classifyCallBack
		// dismisses; the ring request runs alongside it without one.
		classifyRequest();
		ringRequest();
	}

	@Override
	public void initView(View rootView) {
		mSearchLayout = (LinearLayout) rootView.findViewById(R.id.search_layout);

		mRefreshView = (PullToRefreshListView) rootView.findViewById(R.id.refresh_view);
		mRefreshView.setOnRefreshListener(mOnRefreshListener);
		// Pull-down is off, so rows are reloaded only by tab or classification changes; loading
		// more is switched on and off by ringCallBack.
		mRefreshView.setPullRefreshEnabled(false);
		mListView = mRefreshView.getRefreshableView();
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(mRingOnItemClickListener);

		// Created here but added to the list only in setRingAdapter, on the first successful ring
		// response.
		mHeaderView = new CurriculumRingHeaderView(getActivity());
		mHeaderView.setHeaderClickListener(mHeaderClickListener);
	}

	@Override
	public void setOnclickListener() {
		mSearchLayout.setOnClickListener(this);
	}

	@Override
	public void onResult(int what, ResponseData model) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_layout:
			Intent intent = new Intent(getActivity(), GroupSearchActivity.class);
			intent.putExtra("is_contact", false);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	private PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// The page advances before sending; if the request fails, ringCallBack steps pageNo
			// back so the next pull asks for the same page again, e.g. 2 becomes 3, and a failure
			// restores 2.
			isRefresh = false;
			pageNo++;
			ringRequest();
		}

	};

	private CurriculumRingHeaderView.HeaderClickListener mHeaderClickListener = new CurriculumRingHeaderView.HeaderClickListener() {

		@Override
		public void tabClick(int index) {
			changeTab(index);
		}

		@Override
		public void classifyClick(long id) {
			// A classification click always restarts at page 1 and replaces the rows, even for the
			// id already chosen, unlike changeTab, which ignores the current tab.
			classifyId = id;
			isRefresh = true;
			pageNo = 1;
			ringRequest();
		}

	};

	private AdapterView.OnItemClickListener mRingOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Header rows are ignored; ListView positions count the one header added in
			// setRingAdapter, so position 1 is adapter row 0.
			if (position < mListView.getHeaderViewsCount()) {
				return;
			}
			Intent intent = new Intent(getActivity(), GroupInfoActivity.class);
			intent.putExtra("ring_id", mRingAdapter.getItem(position-1).getRingId());
			startActivity(intent);
		}

	};

	/**
	 * 初始化分类
	 */
	private HttpRequestCallBack<CurriculumClassifyListModel> classifyCallBack = new HttpRequestCallBack<CurriculumClassifyListModel>() {

		@Override
		public void onRequestSuccess(CurriculumClassifyListModel result, boolean isCach) {
			dismissLoadingDialog();
			mHeaderView.setClassifyAdapter(result);
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}

	};

	/**
	 * 获取圈子列表
	 */
	private HttpRequestCallBack<GroupListModel> ringCallBack = new HttpRequestCallBack<GroupListModel>() {

		@Override
		public void onRequestSuccess(GroupListModel result, boolean isCach) {
			// Both refresh states are ended, since this callback serves tab, classification and
			// pull-up requests alike.
			mRefreshView.onPullUpRefreshComplete();
			mRefreshView.onPullDownRefreshComplete();
			setRingAdapter(result);
			if (mRingAdapter != null) {
				// Loading more stays on only while fewer rows are shown than result.getCount()
				// reports, e.g. with a total of 25, 10 or 20 rows keep it on and 25 turns it off.
				if (mRingAdapter.getCount() >= result.getCount()) {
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
			// Only a pull-up advanced pageNo, so only then is it rolled back; refreshes already
			// set it to 1.
			if (!isRefresh) {
				pageNo--;
			}
			showErrorMsg(error);
		}

	};

	/**
	 * 变换tab
	 * 
	 * @param index
	 */
	private void changeTab(int index) {
		// typeIndex starts at 1, so a tabClick(1) before any other tab sends nothing.
		if (typeIndex != index) {
			typeIndex = index;
			isRefresh = true;
			pageNo = 1;
			ringRequest();
		}
	}

	private void setRingAdapter(GroupListModel model) {
		if (model != null) {
			List<GroupInfoModel> list = model.getRows();
			// An empty page marks the header as having no data only on a refresh; an empty
			// appended page leaves the header unchanged.
			if (list == null || list.isEmpty()) {
				if (isRefresh && mHeaderView != null) {
					mHeaderView.setHasData(false);
				}
			} else {
				if (mHeaderView != null) {
					mHeaderView.setHasData(true);
				}
			}

			// On the first response the header is added before setAdapter, even when the list is
			// empty; later responses replace rows on refresh or append them on pull-up.
			if (mRingAdapter == null) {
				mRingAdapter = new GroupAdapter(getActivity());
				mListView.addHeaderView(mHeaderView);
				mRingAdapter.setDataList(list);
				mListView.setAdapter(mRingAdapter);
			} else {
				if (isRefresh) {
					mRingAdapter.setDataList(list);
				} else {
					mRingAdapter.appendList(list);
				}
			}
		}
	}

	/**
	 * 获取分类请求
	 */
	private void classifyRequest() {
		showLoadingDialog();
		JSONObject requestJson = new JSONObject();
		HttpRequestManager.sendRequest(HttpRequestURL.CURRICULUM_CLASSIFY_URL, requestJson, classifyCallBack,
				CurriculumClassifyListModel.class);
	}

	/**
	 * 获取圈子列表
	 */
	private void ringRequest() {
		JSONObject requestJson = new JSONObject();
		// cId is -1 until a classification is clicked.
		requestJson.put("cId", classifyId);
		requestJson.put("selectType", typeIndex);
		requestJson.put("pageNo", pageNo);
		requestJson.put("pageSize", 10);
		HttpRequestManager.sendRequest(HttpRequestURL.CURRICULUM_RING_URL, requestJson,
				ringRequest.wrap(ringCallBack), GroupListModel.class);
	}

}
