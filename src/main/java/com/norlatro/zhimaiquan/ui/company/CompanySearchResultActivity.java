/*
 * Shows paged company search results for the word passed in the launching intent, fetching page 1
 * on creation and one more page each time the list is scrolled to its end. The shared callback
 * appends each page to the adapter, advances the page counter and stores the server's total count;
 * setFooterVisibility then picks between the list and the empty view and stops scroll loading once
 * the adapter holds that many items. mLoading keeps a scroll load from starting while a request is
 * still out. Tapping the search bar reopens the search screen with the current word and closes
 * this one, and tapping a result opens its detail screen.
 */
package com.norlatro.zhimaiquan.ui.company;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.ui.company.adapter.CompanySectionListAdapter;
import com.norlatro.zhimaiquan.ui.company.model.CompanyDescriptionModel;
import com.norlatro.zhimaiquan.ui.company.model.CompanySearchResponse;
import com.norlatro.zhimaiquan.ui.resume.SearchActivity;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.util.LoggerUtil;

public class CompanySearchResultActivity extends Activity implements PullToRefreshBase.OnRefreshListener,
		AdapterView.OnItemClickListener {

	private static String TAG = CompanySearchResultActivity.class.getSimpleName();
	
	/**
	 * Sent as pageSize with every request, so page n is expected to cover items (n-1)*10+1 to
	 * n*10.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Counts pages received so far; each request asks for mCurrentPage+1, so after page 1 arrives
	 * it is 1 and the next scroll load asks for page 2.
	 */
	private int mCurrentPage;
	/**
	 * Total reported by the latest successful response; it stays 0 until one arrives, which is
	 * what makes a failed first request show the empty view.
	 */
	private int mTotal = 0;
	EditText mSearchBox;
	ListView mListView;
	PullToRefreshListView mPullToRefreshView;
	CompanySectionListAdapter mListAdapter;
	private View mEmptyView;
	private String mSearchWord;
	/**
	 * Set when a request is sent and cleared in either callback; onPullUpToRefresh returns early
	 * while it is set.
	 */
	private boolean mLoading;
	
	/**
	 * One callback serves every page request, so the order in which responses arrive decides the
	 * order items are appended.
	 */
	private HttpRequestCallBack<CompanySearchResponse> mResonseListener = new HttpRequestCallBack<CompanySearchResponse>(){
		@Override
		public void onRequestSuccess(CompanySearchResponse result,boolean isFromCache) {
			LoggerUtil.d(TAG,"company search result success");
			mLoading = false;
			// A null result clears the loading flag but leaves the page counter alone, so the next
			// scroll load asks for the same page again.
			if(result!=null){
				mTotal = result.getCount();
				mCurrentPage++;
				bindData(result);
				setFooterVisibility();
			}
		}
		@Override
		public void onRequestFailed(VolleyError error) {
			mLoading = false;
			// After a failure, the empty view is shown only when nothing has loaded yet; otherwise
			// the pages already shown stay visible.
			if (mTotal <= 0) {
				mEmptyView.setVisibility(View.VISIBLE);
				mPullToRefreshView.setVisibility(View.GONE);
			} else {
				mEmptyView.setVisibility(View.GONE);
				mPullToRefreshView.setVisibility(View.VISIBLE);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		if(intent != null){
			// Read before the views are set up, because the search box shows this word and the
			// first request sends it.
			mSearchWord = intent.getStringExtra("search_word");
		}
		setContentView(R.layout.activity_company_search_result);
		initSearchEditBox();
		initSearchResultListView();
 		mTotal = 0;
	}


	/**
	 * The empty view's back button closes the activity, since without results there is nothing
	 * else to do here.
	 */
	private View generateEmptyView() {
		mEmptyView = this.findViewById(R.id.emptyview);
		mEmptyView.findViewById(R.id.empty_list_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		return mEmptyView;
	}

	private void initSearchEditBox() {
		mSearchBox = (EditText)findViewById(R.id.search_content);
		mSearchBox.setText(mSearchWord);
		this.findViewById(R.id.layout_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startSearchActivity();
			}
		});
	}

	/**
	 * Finishing after starting the search screen means a new search opens a new result screen
	 * instead of stacking on this one.
	 */
	private void startSearchActivity() {
		Intent intent = new Intent(CompanySearchResultActivity.this, SearchActivity.class);
		intent.putExtra("search_word", mSearchWord);
		intent.putExtra("search_type", SearchActivity.TYPE_COMPANY_WITH_HISTORY);
		startActivity(intent);
		finish();
	}

	private void initSearchResultListView() {
		mPullToRefreshView  = (PullToRefreshListView)findViewById(R.id.result);
		// Only scroll-to-end loading is enabled; both pull gestures are off, so onPullUpToRefresh
		// is reached through scroll loading.
		mPullToRefreshView.setScrollLoadEnabled(true);
		mPullToRefreshView.setPullLoadEnabled(false);
		mPullToRefreshView.setPullRefreshEnabled(false);
		mPullToRefreshView.setOnRefreshListener(this);
		mListView = mPullToRefreshView.getRefreshableView();
        mListView.setOnItemClickListener(this);
		generateEmptyView();
		mListAdapter = new CompanySectionListAdapter(getApplicationContext());
		mListView.setAdapter(mListAdapter);
		mCurrentPage = 0;
		// The list stays hidden until the first response or failure decides between the list and
		// the empty view.
		mPullToRefreshView.setVisibility(View.GONE);
		requestSearchResult(mCurrentPage+1);
	}

	private void requestSearchResult(int currentPage){
		// Set before sending so a scroll load fired while this request is out is ignored.
		mLoading = true;
		JSONObject obj = new JSONObject();
		obj.put("companyName",mSearchWord);
		obj.put("pageNo",currentPage);
		obj.put("pageSize",PAGE_SIZE);
		HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_SEARCH_URL, obj, mResonseListener , CompanySearchResponse.class);
	}
	
	/**
	 * Runs after each successful page; for example, with a total of 23 and pages of 10, the third
	 * page brings the adapter to 23 items, 23 >= 23, and scroll loading is switched off.
	 */
	private void setFooterVisibility(){
		if(mTotal <= 0){
			mEmptyView.setVisibility(View.VISIBLE);
			mPullToRefreshView.setVisibility(View.GONE);
		}else{
			mPullToRefreshView.setVisibility(View.VISIBLE);
		}
		if(mListAdapter.getCount() >= mTotal) {
			mPullToRefreshView.setScrollLoadEnabled(false);
		}
    }
	
	private void bindData(CompanySearchResponse result){
		if(result!=null){
			mListAdapter.appendList(result.getList());
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		Log.d(TAG, "onPullDownToRefresh called");
		mPullToRefreshView.onPullUpRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		Log.d(TAG, "onPullUpToRefresh called");
		// The loading footer is closed at once; the next page arrives later through the shared
		// callback.
		mPullToRefreshView.onPullUpRefreshComplete();
		if (mLoading) {
			return;
		}
        requestSearchResult(mCurrentPage+1);
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "item : " + position + "clicked");
        CompanyDescriptionModel companyModel = mListAdapter.getItem(position);
        // Only results with a positive id open the detail screen; a null or non-positive id makes
        // the tap do nothing.
        if(companyModel.getCidx() != null && companyModel.getCidx() > 0){
            Intent intent = new Intent(this, CompanyDetailActivity.class);
            intent.putExtra("search_id", companyModel.getCidx());
            startActivity(intent);
        }
    }

}
