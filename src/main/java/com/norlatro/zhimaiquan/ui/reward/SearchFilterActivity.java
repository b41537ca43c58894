/*
 * Shows a paged list of rewards narrowed by four criteria (industry, salary, reward range and
 * area), with a drop-down option list for each. onCreate reads the job, company and title extras,
 * then sends two requests: filterRequest loads the option lists into mFilterInfo through
 * filterCallBack, and getSearchReward loads the first page, whose result comes back through
 * onResult under action 22. Tapping a tab header fills mLeftDatas from mFilterInfo and shows the
 * option list; picking an option stores its id, closes the list and reloads from page one. pageNo
 * and isRefresh together decide whether onResult replaces or appends rows, and whether a failed
 * load rolls the page back.
 */
package com.norlatro.zhimaiquan.ui.reward;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.reward.RewardManager;
import com.norlatro.zhimaiquan.model.AreaInfoModel;
import com.norlatro.zhimaiquan.model.FilterInfoModel;
import com.norlatro.zhimaiquan.model.FilterRewardModel;
import com.norlatro.zhimaiquan.model.IndustryModel;
import com.norlatro.zhimaiquan.model.SalaryModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.reward.adapter.FilterAdapter;
import com.norlatro.zhimaiquan.ui.reward.adapter.RewardAdapter;
import com.norlatro.zhimaiquan.ui.reward.model.RewardModel;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索赏金，过滤搜索列表
 * 
 * @ClassNmae SearchFilterActivity
 * 
 */
public class SearchFilterActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mTitleLayout, mTipLayout;
	private LinearLayout mFilterContentLayout;// 整个过滤内容下方展示的布局
	private LinearLayout mIndustryLayout, mSalaryLayout, mRewardLayout, mLocationLayout;
	private TextView mIndustryText, mSalaryText, mRewardText,mLocationText, mTitleText;
	private ImageView mLeftImg, mIndustryImg, mSalaryImg, mRewardImg,mLocationImg;
	private PullToRefreshListView mRefreshView;
	private ListView mListView;// 显示的数据列表
	private RewardAdapter mAdapter = null;

	private ListView mFilterLeftListView;// 过滤条件左边栏
	private FilterAdapter mFilterLeftAdapter;

	/**
	 * True only between showFilterContentView and hideFilterContentView; onClick uses it to decide
	 * between closing and switching tabs, and onKeyDown uses it to close the panel on back.
	 */
	private boolean isShow = false;// 过滤菜单隐藏弹出

	/**
	 * 判断点击了哪个tab， 0==industry 1==salary 2==reward 3==location
	 * */
	private int tabIndex = 0;
	/**
	 * These keys are read once in onCreate. getStringExtra returns null for an absent key, so
	 * companyName's empty default is replaced by null when the caller omits it.
	 */
	public static final String KEY_TITLE = "title";
	public static final String KEY_JOB_ID = "job_id";
	public static final String KEY_JOB_NAME = "job_name";
	public static final String KEY_COMPANY_IDX = "company_idx";
	public static final String KEY_COMPANY_NAME = "company_name";
	
	/**
	 * Used when the application has no current city. filterRequest also parses it with
	 * Integer.valueOf, so it must stay a numeric string.
	 */
	private String mCityId = "320100";//默认南京市
	private String mTitle = "";
	/**
	 * Rows of the option list for the open tab, cleared and refilled by getLeftFilterData on each
	 * open. Row order matches the model list, which is why the tap handler can index that model
	 * list by row position.
	 */
	private List<String> mLeftDatas = new ArrayList<String>();// 左边栏位入场数据

	/**
	 * Null until the filter request succeeds; while null, showFilterContentView does nothing, so
	 * no tab can open.
	 */
	private FilterInfoModel mFilterInfo;// 筛选数据

	/**
	 * 用于标记对应的筛选条件
	 * */
	private int industryIndex = -1;// 行业
	/**
	 * For each of the four indexes, -1 means nothing has been picked on that tab yet; the value is
	 * handed to FilterAdapter.setIndex when the tab opens.
	 */
	private int salaryIndex = -1;// 薪资
	private int rewardIndex = -1;// 赏金
	private int areaIndex = -1;// 区域/地区/城市

	// 参数ID或者名称
	private String jobId = null;
	private String jobName = null;
	/**
	 * A null id means that criterion is not applied; these are set only by the option tap handler
	 * and are sent as they are by getSearchReward.
	 */
	private String industryId = null;
	private String salaryId = null;
	private String bountyRangeId = null;
	private String areaId = null;
	private String companyIdx = null;
	private String companyName = "";
	/**
	 * Starts at 1. Pull-up increments it, while pull-down and a new filter choice reset it to 1;
	 * onError decrements it again when a load-more fails.
	 */
	private int pageNo = 1;//展示页码
	// 标记是否为上拉加载或者下拉刷新
	private boolean isRefresh = true;

	//当前Tab对应的选中索引map
	private Map<Integer,Integer> rightIndexs = new HashMap<Integer,Integer>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_filter);
		// Overrides the default with the application's current city, when one is set.
		if(ZMQApplication.getInstance().getCurrentCity() != null){
			mCityId = String.valueOf(ZMQApplication.getInstance().getCurrentCity().getCityId());
		}
		jobId = getIntent().getStringExtra(KEY_JOB_ID);
		jobName = getIntent().getStringExtra(KEY_JOB_NAME);
		companyIdx = getIntent().getStringExtra(KEY_COMPANY_IDX);
		companyName = getIntent().getStringExtra(KEY_COMPANY_NAME);
		mTitle = getIntent().getStringExtra(KEY_TITLE);
		// initView must run first, because setOnclickListener and the title setText both use the
		// views it looks up.
		initView();
		setOnclickListener();
		mTitleText.setText(mTitle);
		// The two requests run independently. The list can load before the filter options arrive,
		// and the tabs stay inert until they do.
		filterRequest();
		getSearchReward();
	}

	@Override
	public void initView() {
		mLeftImg = (ImageView) findViewById(R.id.left_img);

		mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
		mTitleText = (TextView) findViewById(R.id.title_content);
		
		mIndustryLayout = (LinearLayout) findViewById(R.id.industry);
		mIndustryText = (TextView) findViewById(R.id.industry_text);
		mIndustryImg = (ImageView) findViewById(R.id.industry_img);
		mSalaryLayout = (LinearLayout) findViewById(R.id.salary);
		mSalaryText = (TextView) findViewById(R.id.salary_text);
		mSalaryImg = (ImageView) findViewById(R.id.salary_img);
		mRewardLayout = (LinearLayout) findViewById(R.id.reward);
		mRewardText = (TextView) findViewById(R.id.reward_text);
		mRewardImg = (ImageView) findViewById(R.id.reward_img);
		mLocationLayout = (LinearLayout) findViewById(R.id.location);
		mLocationText = (TextView) findViewById(R.id.location_text);
		mLocationImg = (ImageView) findViewById(R.id.location_img);

		mRefreshView = (PullToRefreshListView) findViewById(R.id.reward_list);
		mRefreshView.setOnRefreshListener(mRefreshListener);
		// Starts enabled; onResult later turns it off once every result is loaded.
		mRefreshView.setScrollLoadEnabled(true);

		mListView = mRefreshView.getRefreshableView();
		mAdapter = new RewardAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setSelector(android.R.color.transparent);
		mListView.setDivider(getResources().getDrawable(R.color.line));
		mListView.setDividerHeight((int) getResources().getDimension(R.dimen.one_px));
		mListView.setOnItemClickListener(mItemClickListener);

		mTipLayout = (LinearLayout)findViewById(R.id.no_result_layout);
		// Covers the area below the tabs. A tap on its own background reaches onClick as
		// filter_content and hides the panel.
		mFilterContentLayout = (LinearLayout) findViewById(R.id.filter_content);
		mFilterLeftListView = (ListView) findViewById(R.id.left_list);
		mFilterLeftListView.setOnItemClickListener(mLeftOnItemClickListener);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mTitleLayout.setOnClickListener(this);
		mIndustryLayout.setOnClickListener(this);
		mSalaryLayout.setOnClickListener(this);
		mRewardLayout.setOnClickListener(this);
		mLocationLayout.setOnClickListener(this);
		mFilterContentLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both the back image and the whole title bar close the screen.
		if (v.getId() == R.id.left_img || v.getId() == R.id.title_layout) {
			finish();
		} else if (v.getId() == R.id.filter_content) {
			// 隐藏筛选内容
			hideFilterContentView();
		} else {
			// Maps the header ids to 0–3 in the same order as tabIndex; any other id leaves -1.
			int tappedTab = -1;
			switch (v.getId()) {
			case R.id.industry:
				tappedTab = 0;
				break;
			case R.id.salary:
				tappedTab = 1;
				break;
			case R.id.reward:
				tappedTab = 2;
				break;
			case R.id.location:
				tappedTab = 3;
				
				break;
			default:
				break;
			}

			// Example: with the industry list open (isShow true, tabIndex 0), tapping industry
			// again closes it. Tapping salary instead sets tabIndex 1 and reopens the panel with
			// salary rows, without hiding it first.
			if (isShow && tappedTab == tabIndex) {
				hideFilterContentView();
			} else {
				tabIndex = tappedTab;
				showFilterContentView();
			}
		}
	}

	/**
	 * Row position indexes straight into the model list that produced the rows. Position 0 clears
	 * the id instead, so the first element's own id is never sent.
	 */
	private AdapterView.OnItemClickListener mLeftOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			switch (tabIndex) {
			case 0:
				industryIndex = position;
				if(0 == position){
					industryId = null;
				}else{
					industryId = String.valueOf(mFilterInfo.getIndustryList().get(industryIndex).getId());
				}
				break;
			case 1:
				salaryIndex = position;
				if(0 == position){
					salaryId = null;
				}else{
					salaryId = String.valueOf(mFilterInfo.getSalarys().get(salaryIndex).getId());
				}
				break;
			case 2:
				rewardIndex = position;
				if(0 == position){
					bountyRangeId = null;
				}else{
					bountyRangeId = String.valueOf(mFilterInfo.getBountyRanges().get(rewardIndex).getId());
				}
				
				break;
			case 3:
				areaIndex = position;
				if(0 == position){
					areaId = null;
				}else{
					areaId = String.valueOf(mFilterInfo.getAreas().get(areaIndex).getAreaId());
				}
				break;
			default:
				break;
			}

			// Hiding also resets the header highlight. Resetting isRefresh and pageNo makes
			// onResult replace the list rather than append to it.
			hideFilterContentView();
			isRefresh = true;
			pageNo = 1;
			getSearchReward();
		}
	};

	/**
	 * 设置左侧列表的适配器
	 * */
	private void setLeftFilterAdapter(boolean isFirst, boolean isLast, boolean isClose) {
		// Looks up the stored choice for the current tab, so reopening a tab shows its earlier
		// pick; -1 is passed when nothing has been picked.
		int index = -1;
		switch (tabIndex) {
		case 0:
			index = industryIndex;
			break;
		case 1:
			index = salaryIndex;
			break;
		case 2:
			index = rewardIndex;
			break;
		case 3:
			index = areaIndex;
			break;
		default:
			break;
		}
		// The adapter is built once, around mLeftDatas, on the first open. Later opens only update
		// the index and notify.
		if(mFilterLeftAdapter == null){
			mFilterLeftAdapter = new FilterAdapter(SearchFilterActivity.this, mLeftDatas);
			mFilterLeftAdapter.setIndex(index);
			mFilterLeftListView.setAdapter(mFilterLeftAdapter);
		} else {
			mFilterLeftAdapter.setIndex(index);
			mFilterLeftAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 展示筛选选择列表
	 */
	private void showFilterContentView() {

		// Does nothing until mFilterInfo has arrived.
		if (null != mFilterInfo) {
			changeTab();
			mFilterContentLayout.setVisibility(View.VISIBLE);//显示滤镜过滤条件
			// getLeftFilterData must run before setLeftFilterAdapter, so the notify that follows
			// sees the new tab's rows.
			getLeftFilterData();
			setLeftFilterAdapter(true, true, true);
			isShow = true;
		}
	}

	/**
	 * 隐藏过滤选择列表
	 */
	private void hideFilterContentView() {
		//恢复显示未选择状态（所有的显示）
		clearChoose();
		mFilterContentLayout.setVisibility(View.GONE);
		isShow = false;
	}

	//监控物理返回按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open panel and consumes the key; only a second back reaches the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && isShow){
			hideFilterContentView();
			return  true;
		}
			
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResult(int action, ResponseData data) {
		// Both pull indicators are stopped whichever direction started the load, and even when the
		// code is not a success.
		mRefreshView.onPullDownRefreshComplete();
		mRefreshView.onPullUpRefreshComplete();
		if (data.code == ResponseCode.HTTP_SUCCESS) {
			switch (action) {
			// Action 21 stores filter options delivered through this path, just as filterCallBack
			// does.
			case 21:
				FilterInfoModel filterInfoModel = (FilterInfoModel)data.data;
				mFilterInfo = filterInfoModel;
				break;
			case 22:
				// isRefresh is true for the first load, pull-down and a new filter, so page 1
				// replaces the old rows; a pull-up appends.
				if (isRefresh) {
					mAdapter.setDataList(null);
				}
				FilterRewardModel result = (FilterRewardModel) data.data;
				mAdapter.appendList(result.getRewards());
				//判断加载数据个数
				if(mAdapter.getCount() >= result.getQuery().getTotalCounts()){
					mRefreshView.setScrollLoadEnabled(false);
				} else {
					mRefreshView.setScrollLoadEnabled(true);
				}
				
				// An empty result swaps the list for no_result_layout.
				if (mAdapter.getCount() > 0) {
					mTipLayout.setVisibility(View.GONE);// 没数据显示图片
					mRefreshView.setVisibility(View.VISIBLE);
				} else {
					mTipLayout.setVisibility(View.VISIBLE);
					mRefreshView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onError() {
		super.onError();
		// A failed pull-up undoes its pageNo++, so the next pull-up asks for the same page again:
		// page 3 fails, pageNo goes back to 2, and the next pull-up requests 3. Refresh loads keep
		// pageNo at 1.
		if (!isRefresh && pageNo > 1) {
			pageNo--;
		}
		mRefreshView.onPullDownRefreshComplete();
		mRefreshView.onPullUpRefreshComplete();
	}

	/**
	 * 获取左侧栏的展示数据
	 * */
	private void getLeftFilterData() {
		
		// Rebuilt from scratch on every open, so rows from the previous tab never remain.
		if(mLeftDatas.size()>0){
			mLeftDatas.clear();
		}
		switch (tabIndex) {
		case 0:
			List<IndustryModel> industryModels = mFilterInfo.getIndustryList();
			for(IndustryModel t : industryModels){
				mLeftDatas.add(t.getName());
			}
			break;
		case 1:
			List<SalaryModel> salaryModels = mFilterInfo.getSalarys();
			for (SalaryModel salaryModel : salaryModels) {
				String min = salaryModel.getMin();
				String max = salaryModel.getMax();
				String salaryStr = null;
				// min and max must be numeric strings, since Integer.parseInt throws otherwise.
				// Examples: 0/0 gives the no-limit label, 3000/0 gives ¥3000以上, and 3000/5000
				// gives ¥3000-¥5000.
				if (Integer.parseInt(min) == 0 && Integer.parseInt(max) == 0) {
					salaryStr = "薪水不限";
				} else if (Integer.parseInt(min) > 0 && Integer.parseInt(max) == 0) {
					salaryStr = "¥" + min + "以上";
				} else {
					if(StringUtil.isNullOrEmpty(max)){
						salaryStr = "¥" + min + "以上";
					} else {
						salaryStr = "¥" + min + "-" + "¥" + max;
					}
				}
				mLeftDatas.add(salaryStr);
			}
			
			break;
		case 2:
			List<SalaryModel> bounds = mFilterInfo.getBountyRanges();
			for (SalaryModel bountyRange : bounds) {
				
				String min = bountyRange.getMin();
				String max = bountyRange.getMax();
				
				String rewardStr = null;
				// The same rules as salary apply, with a different no-limit label.
				if (Integer.parseInt(min) == 0 && Integer.parseInt(max) == 0) {
					rewardStr = "赏金不限";
				} else if (Integer.parseInt(min) > 0 && Integer.parseInt(max) == 0) {
					rewardStr = "¥" + min + "以上";
				} else {
					if(StringUtil.isNullOrEmpty(max)){
						rewardStr = "¥" + min + "以上";
					} else {
						rewardStr = "¥" + min + "-" + "¥" + max;
					}
					
				}
				mLeftDatas.add(rewardStr);
			}
			
			break;
		case 3:
			// Rows show the area name; the tap handler maps the same position to getAreaId.
			List<AreaInfoModel> locatios = mFilterInfo.getAreas();
			for(AreaInfoModel t : locatios){
				mLeftDatas.add(t.getArea());
			}
			break;
		default:
			break;
		}
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position indexes straight into mAdapter, and the item's idx is passed on under the
			// key reward_id.
			RewardModel model = mAdapter.getItem(position);
			Intent intent = new Intent(SearchFilterActivity.this, RewardDetailActivity.class);
			intent.putExtra("reward_id", model.getIdx());
			startActivity(intent);
		}
	};

	// 下拉刷新/上拉加载监听器
	private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Restarts from page 1, so onResult replaces the rows.
			isRefresh = true;
			pageNo = 1;
			getSearchReward();//刷新结果
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// isRefresh is cleared before the increment, so onResult appends and onError knows to
			// roll the page back.
			isRefresh = false;
			pageNo ++;
			getSearchReward();//获取刷新结果
		}

	};

	/**
	 * 搜索赏金或者过滤筛选
	 * */
	private void getSearchReward() {
		// A new RewardManager is made per call. Action 22 is the code onResult matches for the
		// list result, and null ids leave those criteria out.
		RewardManager rewardManager = new RewardManager(this);
		rewardManager.getSearchReward(22, mCityId, industryId, jobId, jobName, salaryId,
				bountyRangeId, areaId, companyIdx, companyName, pageNo);
	}

	/**
	 * 切换显示内容，筛选条件
	 * */
	private void changeTab() {
		//恢复初始状态
		clearChoose();
		//更新当前选中选项
		switch (tabIndex) {
		// changeTab calls clearChoose first, so only the chosen header turns orange with the hover
		// icon.
		case 0://industry
			mIndustryText.setTextColor(getResources().getColor(R.color.orange));
			mIndustryImg.setImageResource(R.drawable.icon_tex_nextd_hov);
			break;
		case 1://salary 
			mSalaryText.setTextColor(getResources().getColor(R.color.orange));
			mSalaryImg.setImageResource(R.drawable.icon_tex_nextd_hov);
			break;
		case 2://reward
			mRewardText.setTextColor(getResources().getColor(R.color.orange));
			mRewardImg.setImageResource(R.drawable.icon_tex_nextd_hov);
			break;
		case 3://Location
			mLocationText.setTextColor(getResources().getColor(R.color.orange));
			mLocationImg.setImageResource(R.drawable.icon_tex_nextd_hov);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 标题处恢复初始状态
	 * */
	private void clearChoose(){
		// Called by changeTab and by hideFilterContentView, so closing the panel leaves no header
		// highlighted, even while a filter is active.
		mIndustryText.setTextColor(getResources().getColor(R.color.edit));
		mIndustryImg.setImageResource(R.drawable.icon_tex_nextd_nor);
		
		mSalaryText.setTextColor(getResources().getColor(R.color.edit));
		mSalaryImg.setImageResource(R.drawable.icon_tex_nextd_nor);
		
		mRewardText.setTextColor(getResources().getColor(R.color.edit));
		mRewardImg.setImageResource(R.drawable.icon_tex_nextd_nor);
		
		mLocationText.setTextColor(getResources().getColor(R.color.edit));
		mLocationImg.setImageResource(R.drawable.icon_tex_nextd_nor);
	}
	/**
	 * 请求获取筛选信息
	 * */
	private void filterRequest(){
		JSONObject request = new JSONObject();
		// cityId is sent as a number: the current city's id, or else mCityId parsed as an integer.
		request.put("cityId", ZMQApplication.getInstance().getCurrentCity() != null
				? ZMQApplication.getInstance().getCurrentCity().getCityId() : Integer.valueOf(mCityId));
		// The response arrives in filterCallBack as a FilterInfoModel, not through onResult.
		HttpRequestManager.sendRequest(HttpRequestURL.REWARD_FILTER_URL, request, filterCallBack, FilterInfoModel.class);
	}
	
	
	private HttpRequestCallBack<FilterInfoModel> filterCallBack = new HttpRequestCallBack<FilterInfoModel>() {

		@Override
		public void onRequestSuccess(FilterInfoModel response, boolean cached) {
			// A null response keeps any earlier mFilterInfo.
			if(null != response){
				mFilterInfo = response;
			}
			
		}

		@Override
		public void onRequestFailed(VolleyError error) {

		}
	};
}
