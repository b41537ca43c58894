/*
 * Shows two pageable nearby lists on one screen, posts (rewards) and companies, switched through a
 * popup under the title, with posts shown first. onCreate starts location and requests one filter
 * model (CompanySortModel). The first location fix loads page one of posts, while the company list
 * loads only when the user first switches to it. That filter model feeds the company industry and
 * sort lists and a three-page ViewPager that drills from industry to job category to job for
 * posts. Both lists share the isLoadMore flag and the orderBy field but keep separate page
 * counters, and their success callbacks append or replace adapter rows.
 */
package com.norlatro.zhimaiquan.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.gps.GPSCallbackListener;
import com.norlatro.zhimaiquan.logic.gps.GPSLocationManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.CompanyHomeModel;
import com.norlatro.zhimaiquan.model.CompanySortModel;
import com.norlatro.zhimaiquan.model.NearbyRewardModel;
import com.norlatro.zhimaiquan.model.SortIndustryModel;
import com.norlatro.zhimaiquan.model.SortJobCategoryModel;
import com.norlatro.zhimaiquan.model.SortJobModel;
import com.norlatro.zhimaiquan.model.SortModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.company.adapter.CompanySectionListAdapter;
import com.norlatro.zhimaiquan.ui.company.model.CompanyDescriptionModel;
import com.norlatro.zhimaiquan.ui.reward.RewardDetailActivity;
import com.norlatro.zhimaiquan.ui.reward.adapter.FilterAdapter;
import com.norlatro.zhimaiquan.ui.reward.adapter.RewardAdapter;
import com.norlatro.zhimaiquan.ui.reward.model.RewardModel;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase.OnRefreshListener;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click handler for the back image, title, filter headers, panel overlays and
 * breadcrumb texts registered in setOnclickListener.
 */
public class NearbyCompanyActivity extends BaseActivity implements OnClickListener {
	
	private ImageView mBackImg;
	private LinearLayout mTitleLayout;
	private TextView mTitleText;
	private LinearLayout mIndustryLayout;
	private TextView mIndustryNameText;
	private LinearLayout mSortLayout;
	private TextView mSortNameText;
	
	private PullToRefreshListView mRefreshView;
	private ListView mListView;
	private CompanySectionListAdapter mListAdapter;
	
	private PullToRefreshListView mPostRefreshView;
	private ListView mPostListView;
	private RewardAdapter mPostAdapter;
	
	/** company filter */
	private RelativeLayout mCompanyFilterLayout;
	private ListView mCompanyIndustryListView;
	private ListView mCompanySortListView;
	private FilterAdapter mCompanyIndustryAdapter;
	private FilterAdapter mCompanySortAdapter;
	
	/** post filter */
	private RelativeLayout mPostFilterLayout;
	private ViewPager mViewPager;
	private ListView mPostSortListView;
	private ViewPagerAdapter mViewPagerAdapter;
	/**
	 * Holds the three pager ListViews in a fixed order (industry, job category, job) once
	 * initViewPagerCache has run; the pager is fed sublists of these same view objects.
	 */
	private List<View> mFilterListViews = new ArrayList<View>();
	/**
	 * Adapters of those three ListViews in the same order, appended by addView; the pager
	 * listeners read index 0, 1 and 2 directly, so this list must be filled before any of them
	 * fires.
	 */
	private List<FilterAdapter> mFilterAdapters = new ArrayList<FilterAdapter>();
	private FilterAdapter mPostSortAdapter;
	private TextView mFirstText;
	private ImageView mFirstImg;
	private TextView mSecondText;
	private ImageView mSecondImg;
	private TextView mThirdText;
	
	/**
	 * One-based page numbers for the company and post requests; pull-down resets to 1, pull-up
	 * adds one, and a failed load-more takes the step back.
	 */
	private int pageNo = 1;
	private int postPageNo = 1;
	/**
	 * Shared by both lists: it is set just before each request and read by the matching callback
	 * to choose between appending and replacing rows.
	 */
	private boolean isLoadMore;
	private static final int PAGE_SIZE = 10;
	/**
	 * Filter model from COMPANY_FILTER; it stays null until that request succeeds, and every
	 * filter list and getPostRefreshData read it.
	 */
	private CompanySortModel mSortData;
	/**
	 * Filter values sent with the requests; industryId stays null until a company industry row is
	 * picked, and orderBy is written by both the company and the post sort lists and read by both
	 * request builders.
	 */
	private Integer industryId;
	private String orderBy;
	/**
	 * Which list is visible; it starts at 0, which is TYPE_POST, matching the title set in
	 * onCreate.
	 */
	private int type;
	private static final int TYPE_POST = 0;
	private static final int TYPE_COMPANY = 1;
	/**
	 * The flags tell whether a filter panel is open, and the tab index records which header opened
	 * it (0 industry, 1 sort), so a second tap on the same header closes the panel.
	 */
	private boolean isCompanyShow;
	private int companyTabIndex;
	private boolean isPostShow;
	private int postTabIndex;
	
	/**
	 * Last fix from the location callback; requests send lng and lat only when both are set.
	 */
	private Double longitude;
	private Double latitude;
	
	/** filter top data click index */
	private Integer industryIndex;
	private Integer jobCategoryIndex;
	private Integer jobIndex;
	
	/** view pager page listener */
	private OnPageChangeListener mPageChangeListener = new OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			mFirstText.setTextColor(getResources().getColor(R.color.gray_text));
			mSecondText.setTextColor(getResources().getColor(R.color.gray_text));
			mThirdText.setTextColor(getResources().getColor(R.color.gray_text));
			switch (position) {
			case 0:
				mFirstText.setTextColor(getResources().getColor(R.color.edit));
				break;
			case 1:
				mSecondText.setTextColor(getResources().getColor(R.color.edit));				
				break;
			case 2:
				mThirdText.setTextColor(getResources().getColor(R.color.edit));
				break;
			}
		}
		
	};

	// pull to refresh listener
	private OnRefreshListener<ListView> mRefreshListener = new OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Pull-down reloads page one and replaces the rows; pull-up asks for the next page and
			// appends it.
			isLoadMore = false;
			pageNo = 1;
			getCompanyData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			isLoadMore = true;
			pageNo++;
			getCompanyData();
		}
	};

	// pull to refresh listener
	private OnRefreshListener<ListView> mPostRefreshListener = new OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			isLoadMore = false;
			postPageNo = 1;
			// Goes through getPostRefreshData so the reloaded page keeps the current industry,
			// category and job selection.
			getPostRefreshData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			isLoadMore = true;
			postPageNo++;
			getPostRefreshData();
		}
	};
	
	private OnItemClickListener mCompanyIndustryListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int pos, long id) {
			// Marks the row, closes the panel, shows the name on the header and reloads page one
			// filtered by the chosen industry's ID.
			mCompanyIndustryAdapter.setIndex(pos);
			mCompanyIndustryAdapter.notifyDataSetChanged();
			hideCompanyFilterView();
			mIndustryNameText.setText(mSortData.getIndustrys().get(pos).getName());
			industryId = mSortData.getIndustrys().get(pos).getIdI();
			isLoadMore = false;
			pageNo = 1;
			getCompanyData();
		}
	};
	
	private OnItemClickListener mCompanySortListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int pos, long id) {
			// Follows the same reset steps as the industry list, but stores the company sort key
			// in orderBy.
			mCompanySortAdapter.setIndex(pos);
			mCompanySortAdapter.notifyDataSetChanged();
			hideCompanyFilterView();
			mSortNameText.setText(mSortData.getCompanySorts().get(pos).getName());
			orderBy = mSortData.getCompanySorts().get(pos).getOrderBy();
			isLoadMore = false;
			pageNo = 1;
			getCompanyData();
		}
	};
	
	private OnItemClickListener mPostSortListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int pos, long id) {
			mPostSortAdapter.setIndex(pos);
			mPostSortAdapter.notifyDataSetChanged();
			hidePostFilterView();
			// The position indexes the reward sort list, because setPostSortAdapter filled this
			// list through getSortData while type was TYPE_POST.
			mSortNameText.setText(mSortData.getRewardSorts().get(pos).getName());
			orderBy = mSortData.getRewardSorts().get(pos).getOrderBy();
			isLoadMore = false;
			postPageNo = 1;
			getPostRefreshData();
		}
	};
	
	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int pos, long id) {
			// Opens the company detail screen, passing the row's cidx as search_id.
			CompanyDescriptionModel data = mListAdapter.getItem(pos);
			Intent intent = new Intent(NearbyCompanyActivity.this,
					CompanyDetailActivity.class);
			intent.putExtra("search_id", data.getCidx());
			startActivity(intent);
		}

	};
	
	private OnItemClickListener mPostOnItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int pos, long id) {
			// Opens the reward detail screen, passing the row's idx as reward_id.
			RewardModel data = mPostAdapter.getItem(pos);
			Intent intent = new Intent(NearbyCompanyActivity.this,
					RewardDetailActivity.class);
			intent.putExtra("reward_id", data.getIdx());			
			startActivity(intent);
		}

	};
	
	/** industry list item click  */
	private OnItemClickListener mIndustryListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int pos, long id) {
			// Each pick marks the row, shows the name in the first breadcrumb and the header, and
			// clears the deeper category and job selections.
			mFilterAdapters.get(0).setIndex(pos);
			mFilterAdapters.get(0).notifyDataSetChanged();
			mFirstText.setVisibility(View.VISIBLE);
			mFirstText.setText(mSortData.getIndustrys().get(pos).getName());
			mIndustryNameText.setText(mSortData.getIndustrys().get(pos).getName());
			jobCategoryIndex = null;
			jobIndex = null;
			// Position 0 collapses the pager to the industry page, hides the deeper breadcrumbs
			// and reloads posts with no industry, category or job ID.
			if (pos == 0) {
				mFirstImg.setVisibility(View.INVISIBLE);
				mSecondText.setVisibility(View.INVISIBLE);
				mSecondImg.setVisibility(View.INVISIBLE);
				mThirdText.setVisibility(View.INVISIBLE);
				List<View> views = new ArrayList<View>();
				views.add(mFilterListViews.get(0));
				setViewPagerAdapter(views);
				isLoadMore = false;
				hidePostFilterView();
				postPageNo = 1;
				industryIndex = null;
				getPostData(null, null, null);
			} else {
				mFirstImg.setVisibility(View.VISIBLE);
				// Picking a different industry clears the marks on the category and job pages,
				// since their rows will be replaced; picking the same industry again keeps them.
				if (industryIndex == null || industryIndex != pos) {
					mFilterAdapters.get(1).setIndex(-1);
					mFilterAdapters.get(1).notifyDataSetChanged();
					mFilterAdapters.get(2).setIndex(-1);
					mFilterAdapters.get(2).notifyDataSetChanged();
					mSecondText.setVisibility(View.INVISIBLE);
					mSecondImg.setVisibility(View.INVISIBLE);
					mThirdText.setVisibility(View.INVISIBLE);
				}
				industryIndex = pos;
				// Layer 2 gives pages [industry, category]; any other layer lists jobs directly
				// under the industry, so the job ListView becomes page 1. For example, layer 1
				// gives pages [industry, job].
				int layer = mSortData.getIndustrys().get(pos).getLayer();
				if (layer == 2) {
					mFilterAdapters.get(1).setData(getCategoryData(mSortData.getIndustrys().get(pos).getJobCategoryDtoList()));
					List<View> views = new ArrayList<View>();
					views.add(mFilterListViews.get(0));
					views.add(mFilterListViews.get(1));
					setViewPagerAdapter(views);
				} else {
					mFilterAdapters.get(2).setData(getJobData(mSortData.getIndustrys().get(pos).getJobList()));
					List<View> views = new ArrayList<View>();
					views.add(mFilterListViews.get(0));
					views.add(mFilterListViews.get(2));
					setViewPagerAdapter(views);
				}
				// Moves to the new second page so the user can keep drilling down.
				mViewPager.setCurrentItem(1, true);
			}
		}
	};
	
	private OnItemClickListener mCategoryListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int pos, long id) {
			mFilterAdapters.get(1).setIndex(pos);
			mFilterAdapters.get(1).notifyDataSetChanged();
			// Names come from the category list of the industry in industryIndex, which
			// mIndustryListener set before this page could be shown.
			mSecondText.setVisibility(View.VISIBLE);
			mSecondText.setText(mSortData.getIndustrys().get(industryIndex).getJobCategoryDtoList().get(pos).getName());
			mIndustryNameText.setText(mSortData.getIndustrys().get(industryIndex).getJobCategoryDtoList().get(pos).getName());
			jobIndex = null;
			// Position 0 stops at the category level: two pages remain, and posts reload filtered
			// by the industry ID alone.
			if (pos == 0) {
				mSecondImg.setVisibility(View.INVISIBLE);
				mThirdText.setVisibility(View.INVISIBLE);
				List<View> views = new ArrayList<View>();
				views.add(mFilterListViews.get(0));
				views.add(mFilterListViews.get(1));
				setViewPagerAdapter(views);
				isLoadMore = false;
				hidePostFilterView();
				Integer industryId = mSortData.getIndustrys().get(industryIndex).getIdI();
				postPageNo = 1;
				jobCategoryIndex = null;
				getPostData(industryId, null, null);
			} else {
				mSecondImg.setVisibility(View.VISIBLE);
				// Picking a different category clears the job page mark because its rows are about
				// to change.
				if (jobCategoryIndex == null || jobCategoryIndex != pos) {
					mFilterAdapters.get(2).setIndex(-1);
					mFilterAdapters.get(2).notifyDataSetChanged();
					mThirdText.setVisibility(View.INVISIBLE);
				}
				jobCategoryIndex = pos;
				mFilterAdapters.get(2).setData(getJobData(mSortData.getIndustrys().get(industryIndex)
						.getJobCategoryDtoList().get(pos).getJobList()));
				// Shows all three cached pages and moves to the job page.
				setViewPagerAdapter(mFilterListViews);
				mViewPager.setCurrentItem(2, true);
			}
		}
	};
	
	private OnItemClickListener mJobListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int pos, long id) {
			mFilterAdapters.get(2).setIndex(pos);
			mFilterAdapters.get(2).notifyDataSetChanged();
			jobIndex = pos;
			hidePostFilterView();
			Integer categoryId = null;
			Integer jobId = null;
			// firstId is always the industry's ID; a category ID is added only on layer 2, where
			// the job list sits under a category.
			Integer firstId = mSortData.getIndustrys().get(industryIndex).getIdI();
			int layer = mSortData.getIndustrys().get(industryIndex).getLayer();
			if (layer == 2) {
				// On layer 2 the job name goes in the third breadcrumb; otherwise the job page is
				// the second page, so the second breadcrumb shows it.
				mThirdText.setVisibility(View.VISIBLE);
				mThirdText.setText(mSortData.getIndustrys().get(industryIndex).getJobCategoryDtoList().get(jobCategoryIndex)
						.getJobList().get(pos).getName());
				mIndustryNameText.setText(mSortData.getIndustrys().get(industryIndex).getJobCategoryDtoList().get(jobCategoryIndex)
						.getJobList().get(pos).getName());
				categoryId = mSortData.getIndustrys().get(industryIndex).getJobCategoryDtoList().get(jobCategoryIndex).getIdJ();
				jobId = mSortData.getIndustrys().get(industryIndex).getJobCategoryDtoList().get(jobCategoryIndex).getJobList().get(pos).getIdJ();
			} else {
				mSecondText.setVisibility(View.VISIBLE);
				mSecondText.setText(mSortData.getIndustrys().get(industryIndex).getJobList().get(pos).getName());
				mIndustryNameText.setText(mSortData.getIndustrys().get(industryIndex).getJobList().get(pos).getName());
				jobId = mSortData.getIndustrys().get(industryIndex).getJobList().get(pos).getIdJ();
			}
			isLoadMore = false;
			postPageNo = 1;
			getPostData(firstId, categoryId, jobId);
		}
	};
	
	/**
	 * Maps category models to their display names for a FilterAdapter; an empty list gives an
	 * empty result.
	 */
	private List<String> getCategoryData(
			List<SortJobCategoryModel> jobCategoryDtoList) {
		List<String> datas = new ArrayList<String>();
		int size = jobCategoryDtoList.size();
		for (int i = 0; i < size; i++) {
			datas.add(jobCategoryDtoList.get(i).getName());
		}
		return datas;
	}
	
	/**
	 * Maps job models to their display names in list order.
	 */
	private List<String> getJobData(List<SortJobModel> jobList) {
		List<String> datas = new ArrayList<String>();
		int size = jobList.size();
		for (int i = 0; i < size; i++) {
			datas.add(jobList.get(i).getName());
		}
		return datas;
	}
		
	private HttpRequestCallBack<CompanyHomeModel> mCompanyCallBack = new HttpRequestCallBack<CompanyHomeModel>() {
		@Override
		public void onRequestFailed(VolleyError error) {
			// Both completion calls are made because either pull direction may have started the
			// request.
			mRefreshView.onPullUpRefreshComplete();
			mRefreshView.onPullDownRefreshComplete();
			// Undoes the page step of a failed load-more so the next pull-up asks for the same
			// page; for example, pageNo goes from 3 to 4, the request fails, and pageNo returns to
			// 3.
			if (isLoadMore) {
				pageNo--;
			}
		}

		@Override
		public void onRequestSuccess(CompanyHomeModel response, boolean cached) {
			mRefreshView.onPullUpRefreshComplete();
			mRefreshView.onPullDownRefreshComplete();
			if (response != null) {
				List<CompanyDescriptionModel> data = response.getList();
				setAdapter(data, isLoadMore);
				// Scroll loading stays on while fewer rows are shown than the server total; 20
				// shown of 25 keeps it on, and 30 of 25 turns it off.
				if (mListAdapter.getCount() >= response.getCount()) {
					mRefreshView.setScrollLoadEnabled(false);
				} else {
					mRefreshView.setScrollLoadEnabled(true);
				}
			}
		}
	};
	
	private HttpRequestCallBack<CompanySortModel> mSortCallBack = new HttpRequestCallBack<CompanySortModel>() {
		// A failure leaves mSortData null, so getIndustryData and getSortData keep returning null.
		@Override
		public void onRequestFailed(VolleyError error) {
			
		}

		@Override
		public void onRequestSuccess(CompanySortModel response, boolean cached) {
			mSortData = response;
			// Labels the first breadcrumb with the first industry's name; if the post pager was
			// opened before this reply arrived, its industry page is refilled here.
			mFirstText.setText(mSortData.getIndustrys().get(0).getName());
			if (!mFilterAdapters.isEmpty()) {
				mFilterAdapters.get(0).setData(getIndustryData());
				mFilterAdapters.get(0).notifyDataSetChanged();
			}
		}
	};
	
	private HttpRequestCallBack<NearbyRewardModel> mPostCallBack = new HttpRequestCallBack<NearbyRewardModel>() {

		@Override
		public void onRequestFailed(VolleyError error) {
			mPostRefreshView.onPullUpRefreshComplete();
			mPostRefreshView.onPullDownRefreshComplete();
			// Same step-back rule as the company callback, applied to postPageNo.
			if (isLoadMore) {
				postPageNo--;
			}
		}

		@Override
		public void onRequestSuccess(NearbyRewardModel response, boolean cached) {
			mPostRefreshView.onPullUpRefreshComplete();
			mPostRefreshView.onPullDownRefreshComplete();
			if (response != null) {
				List<RewardModel> data = response.getRows();
				setPostAdapter(data, isLoadMore);
				if (mPostAdapter.getCount() >= response.getCount()) {
					mPostRefreshView.setScrollLoadEnabled(false);
				} else {
					mPostRefreshView.setScrollLoadEnabled(true);
				}
			}
		}
	};
	
	/**
	 * Builds the views, then starts location and the filter request; the post list waits for the
	 * first location callback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby);
		initView();
		setOnclickListener();
		mTitleText.setText(R.string.nearby_post);
		startGPS();
		getFilterData();
	}

	@Override
	public void initView() {
		mBackImg = (ImageView) findViewById(R.id.back_img);
		mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
		mTitleText = (TextView) findViewById(R.id.title_content);
		mIndustryLayout = (LinearLayout) findViewById(R.id.industry_layout);
		mIndustryNameText = (TextView) findViewById(R.id.industry_name);
		mSortLayout = (LinearLayout) findViewById(R.id.default_sort_layout);
		mSortNameText = (TextView) findViewById(R.id.sort_name);
		
		mRefreshView = (PullToRefreshListView) findViewById(R.id.refresh_view);
		mRefreshView.setOnRefreshListener(mRefreshListener);
		// Load-more stays on until a response shows that all rows are loaded.
		mRefreshView.setScrollLoadEnabled(true);
		mListView = mRefreshView.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.color.line));
		mListView.setDividerHeight(
				(int) getResources().getDimension(R.dimen.one_px));
		mListView.setOnItemClickListener(mOnItemClickListener);
		
		mPostRefreshView = (PullToRefreshListView) findViewById(R.id.post_refresh_view);
		mPostRefreshView.setOnRefreshListener(mPostRefreshListener);
		mPostRefreshView.setScrollLoadEnabled(true);
		mPostListView = mPostRefreshView.getRefreshableView();
		mPostListView.setDivider(getResources().getDrawable(R.color.line));
		mPostListView.setDividerHeight(
				(int) getResources().getDimension(R.dimen.one_px));
		mPostListView.setOnItemClickListener(mPostOnItemClickListener);
		
		
		mCompanyFilterLayout = (RelativeLayout) findViewById(R.id.company_filter_layout);
		mCompanyIndustryListView = (ListView) findViewById(R.id.company_industry_list);
		mCompanySortListView = (ListView) findViewById(R.id.company_sort_list);
		mCompanyIndustryListView.setOnItemClickListener(mCompanyIndustryListener);
		mCompanySortListView.setOnItemClickListener(mCompanySortListener);
		
		mPostFilterLayout = (RelativeLayout) findViewById(R.id.post_filter_layout);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mPostSortListView = (ListView) findViewById(R.id.post_sort_list);
		// The page listener keeps the breadcrumb colours in step with swipes as well as breadcrumb
		// taps.
		mViewPager.setOnPageChangeListener(mPageChangeListener);
		mPostSortListView.setOnItemClickListener(mPostSortListener);
		mFirstText = (TextView) findViewById(R.id.first_text);
		mFirstImg = (ImageView) findViewById(R.id.first_img);
		mSecondText = (TextView) findViewById(R.id.second_text);
		mSecondImg = (ImageView) findViewById(R.id.second_img);
		mThirdText = (TextView) findViewById(R.id.third_text);
	}

	@Override
	public void setOnclickListener() {
		mBackImg.setOnClickListener(this);
		mTitleLayout.setOnClickListener(this);
		mIndustryLayout.setOnClickListener(this);
		mSortLayout.setOnClickListener(this);
		mCompanyFilterLayout.setOnClickListener(this);
		mPostFilterLayout.setOnClickListener(this);
		mFirstText.setOnClickListener(this);
		mSecondText.setOnClickListener(this);
		mThirdText.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.industry_layout:
			// A header tap toggles: if the current list's panel is already open on this tab it
			// closes, otherwise it opens on this tab.
			if (type == TYPE_COMPANY) {
				if (isCompanyShow && companyTabIndex == 0) {
					hideCompanyFilterView();
					break;
				}
				showCompanyIndustryView();
				break;
			} else {
				if (isPostShow && postTabIndex == 0) {
					hidePostFilterView();
					break;
				}
				showPostIndustryView();
			}
			break;
		case R.id.title_layout:
			//hide filter view
			if (isCompanyShow) {
				hideCompanyFilterView();
			}
			if (isPostShow) {
				hidePostFilterView();
			}
			showChooseView();
			break;
		case R.id.default_sort_layout:
			if (type == TYPE_COMPANY) {
				if (isCompanyShow && companyTabIndex == 1) {
					hideCompanyFilterView();
					break;
				}
				showCompanySortView();
				break;
			} else {
				if (isPostShow && postTabIndex == 1) {
					hidePostFilterView();
					break;
				}
				showPostSortView();
			}
			break;
		case R.id.company_filter_layout:
			hideCompanyFilterView();
			break;
		case R.id.post_filter_layout:
			hidePostFilterView();
			break;
		// Breadcrumb taps jump the pager to that level.
		case R.id.first_text:
			if (mViewPager.getCurrentItem() != 0) {
				mViewPager.setCurrentItem(0, true);
			}
			break;
		case R.id.second_text:
			if (mViewPager.getCurrentItem() != 1) {
				mViewPager.setCurrentItem(1, true);
			}
			break;
		case R.id.third_text:
			if (mViewPager.getCurrentItem() != 2) {
				mViewPager.setCurrentItem(2, true);
			}
			break;
		}
	}
	
	/**
	 * Pages through a list of prebuilt views that setViewPagerAdapter swaps; the adapter never
	 * creates views itself.
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		private List<View> mViews;
		private int mChildCount = 0;
		public ViewPagerAdapter() {
			
		}
		
		public void setCacheViews(List<View> views) {
			mViews = views;
		}
		
		@Override
		public int getCount() {
			return mViews == null ? 0 : mViews.size();
		}

		/**
		 * Adds the cached view at this position and uses the view itself as the key, which
		 * isViewFromObject matches by identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}
		
		/**
		 * Looks the view up by position in the list that is current at the time of the call.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}
		
		/**
		 * Records how many pages the new list has before ViewPager rechecks its items.
		 */
		@Override
		public void notifyDataSetChanged() {
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}
		
		/**
		 * Answers POSITION_NONE for up to mChildCount calls after a change, so ViewPager drops its
		 * pages and instantiates them again from the new list; later calls get the default answer.
		 * For example, after switching to three views, the next three calls return POSITION_NONE.
		 */
		@Override
		public int getItemPosition(Object object) {
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}
	}

	/**
	 * Builds the company query: the city from the application, optional industry and sort,
	 * hasReward 0, coordinates when known, and the current page of PAGE_SIZE rows.
	 */
	public void getCompanyData() {
		JSONObject request = new JSONObject();
		request.put("cityId", ZMQApplication.getInstance().getCurrentCity().getCityId());
		if (industryId != null) {		
			request.put("industryId", industryId);
		}
		if (!StringUtil.isNullOrEmpty(orderBy)) {
			request.put("orderBy", orderBy);
		}
		request.put("hasReward", 0);
		if (longitude != null && latitude != null) {
			request.put("lng", longitude);
			request.put("lat", latitude);
		}
		request.put("pageNo", pageNo);
		request.put("pageSize", PAGE_SIZE);
		HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_HOME, request,
				mCompanyCallBack, CompanyHomeModel.class);
	}
	
	/**
	 * Requests the filter model, sending the session key and onlyIndustry 0; mSortCallBack stores
	 * the reply.
	 */
	private void getFilterData() {
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		request.put("onlyIndustry", 0);
		HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_FILTER, request,
				mSortCallBack, CompanySortModel.class);
	}
	
	/**
	 * Each ID is sent only when it is non-null, so passing null for all three gives a query
	 * without industry, category or job; orderBy and coordinates come from fields, and the page
	 * comes from postPageNo.
	 */
	private void getPostData(Integer firstId, Integer secondId, Integer thirdId) {
		JSONObject request = new JSONObject();
		if (firstId != null) {		
			request.put("industryId", firstId);
		}
		if (secondId != null) {		
			request.put("jobCategoryId", secondId);
		}
		if (thirdId != null) {		
			request.put("jobId", thirdId);
		}
		if (!StringUtil.isNullOrEmpty(orderBy)) {
			request.put("orderBy", orderBy);
		}
		if (longitude != null && latitude != null) {
			request.put("lng", longitude);
			request.put("lat", latitude);
		}
		request.put("pageNo", postPageNo);
		request.put("pageSize", PAGE_SIZE);
		HttpRequestManager.sendRequest(HttpRequestURL.NEARBY_POST, request,
				mPostCallBack, NearbyRewardModel.class);
	}
	
	/**
	 * Rebuilds the three IDs from the stored positions so refresh and load-more keep the current
	 * filter. It needs industryIndex whenever a deeper index is set, and jobCategoryIndex when
	 * jobIndex is set on a layer-2 industry.
	 */
	private void getPostRefreshData() {
		Integer firstId = null;
		Integer secondId = null;
		Integer thirdId = null;
		if (industryIndex != null) {
			firstId = mSortData.getIndustrys().get(industryIndex).getIdI();
		}
		if (jobCategoryIndex != null) {
			secondId = mSortData.getIndustrys().get(industryIndex)
					.getJobCategoryDtoList().get(jobCategoryIndex).getIdJ();
		}
		if (jobIndex != null) {
			if (mSortData.getIndustrys().get(industryIndex).getLayer() == 2) {
				thirdId = mSortData.getIndustrys().get(industryIndex)
						.getJobCategoryDtoList().get(jobCategoryIndex)
						.getJobList().get(jobIndex).getIdJ();
			} else {
				thirdId = mSortData.getIndustrys().get(industryIndex)
						.getJobList().get(jobIndex).getIdJ();
			}
		}
		getPostData(firstId, secondId, thirdId);
	}
	/**
	 * The first response creates and attaches the adapter; after that, load-more appends rows and
	 * a refresh replaces them and scrolls back to the top.
	 */
	private void setAdapter(List<CompanyDescriptionModel> data,
			boolean isLoadMore) {
		if (mListAdapter == null) {
			mListAdapter = new CompanySectionListAdapter(
					NearbyCompanyActivity.this);
			mListAdapter.setDataList(data);
			mListView.setAdapter(mListAdapter);
		} else {
			if (isLoadMore) {
				mListAdapter.appendList(data);
			} else {
				mListAdapter.setDataList(data);
				mListView.setSelection(0);
			}
		}
	}
	
	/**
	 * Applies the same create, append or replace rules as setAdapter to the post list.
	 */
	private void setPostAdapter(List<RewardModel> data, boolean isLoadMore) {
		if (mPostAdapter == null) {
			mPostAdapter = new RewardAdapter(NearbyCompanyActivity.this);
			mPostAdapter.setDataList(data);
			mPostListView.setAdapter(mPostAdapter);
		} else {
			if (isLoadMore) {
				mPostAdapter.appendList(data);
			} else {
				mPostAdapter.setDataList(data);
				mPostListView.setSelection(0);
			}
		}
	}
	
	private GPSCallbackListener mCallbackListener = new GPSCallbackListener() {

		@Override
		public void onCallback(BDLocation location) {
			longitude = location.getLongitude();
			latitude = location.getLatitude();
			getPostData(null, null, null);
		}
	};
	
	private void startGPS() {
		new GPSLocationManager(this, mCallbackListener).startLocation();
	}
	
	/**
	 * Opens the company panel on the industry tab; the list is refilled from mSortData each time
	 * the panel opens.
	 */
	private void showCompanyIndustryView() {
		isCompanyShow = true;
		companyTabIndex = 0;
		setCompanyIndustryAdapter();
		mCompanyFilterLayout.setVisibility(View.VISIBLE);
		mCompanyIndustryListView.setVisibility(View.VISIBLE);
		mCompanySortListView.setVisibility(View.GONE);
	}
	
	private void setCompanyIndustryAdapter() {
		if (mCompanyIndustryAdapter == null) {
			mCompanyIndustryAdapter = new FilterAdapter(this, getIndustryData());
			mCompanyIndustryListView.setAdapter(mCompanyIndustryAdapter);
		} else {
			mCompanyIndustryAdapter.setData(getIndustryData());
		}
	}
	
	/**
	 * Returns null while the filter model has not arrived; otherwise returns the industry names in
	 * server order.
	 */
	private List<String> getIndustryData() {
		List<String> datas = null;
		if (mSortData == null) {
			return datas;
		}
		datas = new ArrayList<String>();
		List<SortIndustryModel> industrys = mSortData.getIndustrys();
		int size = industrys.size();
		for (int i = 0; i < size; i++) {
			datas.add(industrys.get(i).getName());
		}	
		return datas;
	}
	
	private void setCompanySortAdapter() {
		if (mCompanySortAdapter == null) {
			mCompanySortAdapter = new FilterAdapter(this, getSortData());
			mCompanySortListView.setAdapter(mCompanySortAdapter);
		} else {
			mCompanySortAdapter.setData(getSortData());
		}
	}
	
	/**
	 * Picks company or reward sort names by the current type, so one method serves both sort
	 * panels; it returns null before the filter model arrives.
	 */
	private List<String> getSortData() {
		List<String> datas = null;
		if (mSortData == null) {
			return datas;
		}
		datas = new ArrayList<String>();		
		List<SortModel> sorts;
		if (type == TYPE_COMPANY) {
			sorts = mSortData.getCompanySorts();
		} else {
			sorts = mSortData.getRewardSorts();
		}
		int size = sorts.size();
		for (int i = 0; i < size; i++) {
			datas.add(sorts.get(i).getName());
		}			
		return datas;
	}
	
	private void showCompanySortView() {
		isCompanyShow = true;
		companyTabIndex = 1;
		setCompanySortAdapter();
		mCompanyFilterLayout.setVisibility(View.VISIBLE);
		mCompanyIndustryListView.setVisibility(View.GONE);
		mCompanySortListView.setVisibility(View.VISIBLE);
	}
	
	private void hideCompanyFilterView() {
		isCompanyShow = false;
		mCompanyFilterLayout.setVisibility(View.GONE);
	}
	
	/**
	 * The pager is built only on the first opening: three ListViews are cached, the industry names
	 * are loaded, and the pager starts with just the industry page. Later openings keep whatever
	 * level the user left.
	 */
	private void showPostIndustryView() {
		isPostShow = true;
		postTabIndex = 0;
		if (mViewPagerAdapter == null) {
			initViewPagerCache();
			mFilterAdapters.get(0).setData(getIndustryData());
			List<View> views = new ArrayList<View>();
			views.add(mFilterListViews.get(0));
			setViewPagerAdapter(views);
		}
		mPostFilterLayout.setVisibility(View.VISIBLE);
		mViewPager.setVisibility(View.VISIBLE);
		mPostSortListView.setVisibility(View.GONE);
	}
	
	/**
	 * The order matters, because the listeners and mFilterAdapters index the pages as 0 industry,
	 * 1 category and 2 job.
	 */
	private void initViewPagerCache() {
		mFilterListViews.add(addView(mIndustryListener, new FilterAdapter(this)));
		mFilterListViews.add(addView(mCategoryListener, new FilterAdapter(this)));
		mFilterListViews.add(addView(mJobListener, new FilterAdapter(this)));
	}
	
	/**
	 * On later calls all child views are removed first, because the same cached ListViews move
	 * between lists and a view can have only one parent at a time.
	 */
	private void setViewPagerAdapter(List<View> views) {
		if (mViewPagerAdapter == null) {
			mViewPagerAdapter = new ViewPagerAdapter();
			mViewPagerAdapter.setCacheViews(views);
			mViewPager.setAdapter(mViewPagerAdapter);
		} else {
			mViewPager.removeAllViews();
			mViewPagerAdapter.setCacheViews(views);
			mViewPagerAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Builds one pager page and registers its adapter in mFilterAdapters.
	 */
	private ListView addView(OnItemClickListener listener, FilterAdapter adapter) {
		ListView listView = new ListView(this);
		listView.setDivider(getResources().getDrawable(R.color.line));
		listView.setDividerHeight(
				(int) getResources().getDimension(R.dimen.one_px));
		listView.setOnItemClickListener(listener);
		listView.setBackgroundResource(R.color.white);
		listView.setAdapter(adapter);
		mFilterAdapters.add(adapter);
		return listView;
	}
	
	private void showPostSortView() {
		isPostShow = true;
		postTabIndex = 1;
		setPostSortAdapter();
		mPostFilterLayout.setVisibility(View.VISIBLE);
		mViewPager.setVisibility(View.GONE);
		mPostSortListView.setVisibility(View.VISIBLE);
	}
	
	private void setPostSortAdapter() {
		if (mPostSortAdapter == null) {
			mPostSortAdapter = new FilterAdapter(this, getSortData());
			mPostSortListView.setAdapter(mPostSortAdapter);
		} else {
			mPostSortAdapter.setData(getSortData());
		}
	}
	
	private void hidePostFilterView() {
		isPostShow = false;
		mPostFilterLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Shows a drop-down under the title for choosing posts or companies.
	 */
	private void showChooseView() {
		View view = LayoutInflater.from(this).inflate(R.layout.nearby_choose_type, null);
		final PopupWindow pw = new PopupWindow(view);
		LinearLayout post = (LinearLayout) view.findViewById(R.id.post_layout);
		LinearLayout company = (LinearLayout) view.findViewById(R.id.company_layout);
		post.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
				// Choosing the current type only closes the popup; switching swaps the visible
				// lists and loads data only if that list has never had a response.
				if (type != TYPE_POST) {
					mTitleText.setText(getString(R.string.nearby_post));
					type = TYPE_POST;
					mRefreshView.setVisibility(View.GONE);
					mPostRefreshView.setVisibility(View.VISIBLE);
					if (mPostAdapter == null) {
						getPostRefreshData();
					}
				}
			}
		});
		company.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
				if (type != TYPE_COMPANY) {
					mTitleText.setText(getString(R.string.nearby_company));
					type = TYPE_COMPANY;
					mRefreshView.setVisibility(View.VISIBLE);
					mPostRefreshView.setVisibility(View.GONE);
					if (mListAdapter == null) {
						getCompanyData();
					}
				}
			}
		});
		// The background, focus and outside-touch settings let the popup close when the user
		// touches outside it.
		pw.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		pw.setFocusable(true);
		pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setOutsideTouchable(true);
		pw.showAsDropDown(mTitleLayout);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open filter panel, company before post, and leaves the screen only
		// when no panel is open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isCompanyShow) {
				hideCompanyFilterView();
				return true;
			} else if (isPostShow) {
				hidePostFilterView();
				return true;
			} 
		}
		return super.onKeyDown(keyCode, event);
	}
}
