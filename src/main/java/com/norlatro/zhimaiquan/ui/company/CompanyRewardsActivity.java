/*
 * Shows a company's job postings as a paged, pull-to-refresh list, either full-time or part-time
 * according to the type extra. The type chooses the title, the request URL, the adapter and the
 * detail screen opened on a tap. Pulling down resets to page 1 and replaces the rows. Pulling up
 * advances the page and appends rows. The shared fields isRefresh and mCurrentPage are set by the
 * pull handlers and read by the response callback, which steps the page back when a load-more
 * request fails. The server's total count decides whether scrolling can still load more.
 */
package com.norlatro.zhimaiquan.ui.company;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.company.model.CompanyRewardModel;
import com.norlatro.zhimaiquan.ui.reward.PartTimeDetailActivity;
import com.norlatro.zhimaiquan.ui.reward.PartTimeRewardAdapter;
import com.norlatro.zhimaiquan.ui.reward.RewardDetailActivity;
import com.norlatro.zhimaiquan.ui.reward.adapter.RewardAdapter;
import com.norlatro.zhimaiquan.ui.reward.model.RewardModel;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase.OnRefreshListener;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司招聘列表（全职/兼职）
 */
public class CompanyRewardsActivity extends BaseActivity implements
        OnRefreshListener<ListView>, OnItemClickListener {

    private static final String TAG = CompanyRewardsActivity.class
            .getSimpleName();

    /* 类型：0：全职招聘 1：兼职 */
    public static final String TYPE = "type";// int

    /**
     * Sent as pageSize on every request.
     */
    private static final int PAGE_SIZE = 10;
    // MARK: Member Variable
    private long companyId;
    private int type;

    private TextView mTitleText;
    PullToRefreshListView mPullToRefreshView;
    RewardAdapter mListAdapter;
    ListView mListView;
    /**
     * Holds the rows of the most recent response only; the adapters keep the accumulated list.
     */
    List<RewardModel> mModelList = null;

    /**
     * The server's total row count, compared with the adapter size in setFooterVisibility.
     */
    private long mTotal;
    private int mCurrentPage = 1;
    /**
     * True for the first load and for pull-down, which replace the rows. False for pull-up, which
     * appends them and lets a failure undo the page increment.
     */
    private boolean isRefresh = true;
    PartTimeRewardAdapter mPartTimeAdapter;

    // MARK: Public Methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_company_rewards);
        Intent itent = getIntent();
        if (itent != null) {
            companyId = itent.getLongExtra("extra_long", -1);
            // Only the default -1 from a missing extra closes the screen.
            if (companyId == -1)
                finish();
            else{
                // A missing type reads as 0, which means full-time. Any nonzero value is handled
                // as part-time.
                type = getIntent().getIntExtra(TYPE, 0);
                initView();

                View back = findViewById(R.id.back);
                back.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                
                TextView title = (TextView)findViewById(R.id.title);
                String companyPartText = "全职招聘";
                if(type != 0)
                	companyPartText = "兼职招聘";
                title.setText(companyPartText);
                
                // The first load runs with the initial page 1 and isRefresh true.
                requestSearchResult();
            }
        } else
            finish();
    }

    @Override
    public void initView() {
        mPullToRefreshView = (PullToRefreshListView) findViewById(R.id.list);
        // Turned off in setFooterVisibility once all rows are loaded, and turned back on there
        // when more rows remain.
        mPullToRefreshView.setScrollLoadEnabled(true);
        mPullToRefreshView.setOnRefreshListener(this);
        mListView = mPullToRefreshView.getRefreshableView();
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListView.setOnItemClickListener(this);
        mListView.setDividerHeight(0);

    }

    @Override
    public void onResult(int action, ResponseData data) {

    }

    @Override
    public void setOnclickListener() {
    }

    // MARK: Private Methods
    /**
     * 请求搜索结果
     */
    private void requestSearchResult() {
    	HttpRequestURL url;
        JSONObject request = new JSONObject();
        request.put("companyIdx", companyId);
        request.put("pageNo", mCurrentPage);
        request.put("pageSize", PAGE_SIZE);
        
        // The type picks the endpoint. Both responses are parsed into CompanyRewardModel.
        if(type == 0)
        	url = HttpRequestURL.COMPANY_REWARD_COMPANY_URL;
        else
        	url = HttpRequestURL.COMPANY_PART_TIME_REWARD_COMPANY_URL;
        HttpRequestManager.sendRequest(url, request, mResponseListener,
                CompanyRewardModel.class);
    }

    /**
     * 处理Http结果
     */
    private HttpRequestCallBack<CompanyRewardModel> mResponseListener = new HttpRequestCallBack<CompanyRewardModel>() {

        @Override
        public void onRequestSuccess(CompanyRewardModel response,
                boolean fromCache) {
            // Both indicators are completed whichever pull started the request, so neither keeps
            // spinning.
            mPullToRefreshView.onPullUpRefreshComplete();
            mPullToRefreshView.onPullDownRefreshComplete();
            if (response != null) {
                mTotal = response.getCount().intValue();
                setAdapter(response);
                setFooterVisibility();
            } else if (!isRefresh) {
                // A null response to a load-more undoes the increment. If the page 3 request
                // returns null, mCurrentPage falls back to 2, so the next pull-up asks for page 3
                // again.
                mCurrentPage--;
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            mPullToRefreshView.onPullUpRefreshComplete();
            mPullToRefreshView.onPullDownRefreshComplete();
            // A pull-down failure needs no rollback, because the page was reset to 1, not
            // advanced.
            if (!isRefresh) {
                mCurrentPage--;
            }
        }
    };

    private void setAdapter(CompanyRewardModel response) {
        if (response != null) {
            mModelList = response.getRows();
        } else {
            mModelList = new ArrayList<RewardModel>();
        }
        // The type decides which adapter gets the rows, so each type only ever uses its own
        // adapter.
        if(type == 0)
        	setFullTimeAdapter(mModelList);
        else
        	setPartTimeAdapter(mModelList);
    }

    private void setFullTimeAdapter(List<RewardModel> list) {
        // The first response creates the adapter and attaches it to the list. After that,
        // isRefresh chooses between replacing and appending the rows.
        if (mListAdapter == null) {
            mListAdapter = new RewardAdapter(this);
            mListAdapter.setType(0);
            mListAdapter.setDataList(list);
            mListView.setAdapter(mListAdapter);
        } else {
            if (isRefresh) {
                mListAdapter.setDataList(list);
            } else {
                mListAdapter.appendList(list);
            }
        }
    }
    
    /**
     * Mirrors setFullTimeAdapter for the part-time adapter.
     */
    private void setPartTimeAdapter(List<RewardModel> list) {
        if (mPartTimeAdapter == null) {
        	mPartTimeAdapter = new PartTimeRewardAdapter(this);
        	mPartTimeAdapter.setDataList(list);
            mListView.setAdapter(mPartTimeAdapter);
        } else {
            if (isRefresh) {
            	mPartTimeAdapter.setDataList(list);
            } else {
            	mPartTimeAdapter.appendList(list);
            }
        }
    }

    /**
     * 全部数据加载完后关闭上拉加载
     */
    private void setFooterVisibility() {
    	if(type == 0){
	        // Compares loaded rows with the server total. With a total of 23 and full pages, 20
	        // rows after page 2 keep scroll loading on, and 23 rows after page 3 turn it off.
	        if (mListAdapter.getCount() >= mTotal) {
	            mPullToRefreshView.setScrollLoadEnabled(false);
	        } else {
	            mPullToRefreshView.setScrollLoadEnabled(true);
	        }
    	}else{
    		if (mPartTimeAdapter.getCount() >= mTotal) {
	            mPullToRefreshView.setScrollLoadEnabled(false);
	        } else {
	            mPullToRefreshView.setScrollLoadEnabled(true);
	        }
    	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long arg3) {
        // The tap position goes straight to the adapter for the current type. A null item is
        // ignored.
        RewardModel m = type == 0 ? mListAdapter.getItem(position)
                : mPartTimeAdapter.getItem(position);
        if (m != null) {
        	Intent i;
        	if(type == 0){
        		i = new Intent(getApplicationContext(), RewardDetailActivity.class);
        		// Both detail screens take the posting id under the same "reward_id" key.
        		i.putExtra("reward_id", m.getIdx());
        	}else{
        		i = new Intent(getApplicationContext(), PartTimeDetailActivity.class);
        		i.putExtra("reward_id", m.getIdx());
        	}
            startActivity(i);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        // The page is reset before the request so that the callback replaces the rows from page 1.
        mCurrentPage = 1;
        requestSearchResult();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        // The page is advanced before the request is sent. The callback steps it back if that
        // request fails or returns null.
        mCurrentPage++;
        requestSearchResult();
    }

}
