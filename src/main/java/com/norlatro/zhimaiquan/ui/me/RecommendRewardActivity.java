/*
 * Lists recommendation rewards page by page. It shows either the user's own rewards (type extra 0,
 * sent through MeManager with action code 102 and answered in onResult) or another user's rewards
 * for the "friend_id" extra (a direct HTTP request answered by otherRecommendCallBack). Both paths
 * end in initData, which records the loaded page, passes the rows to setAdapter and switches
 * scroll loading based on the total count. The refresh listener sets pageNo and isRefresh before
 * calling request(), and every failure path resets pageNo to loadedPageNo. Tapping a row opens a
 * reward detail screen and marks the row read, both locally and on the server.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.me.MeManager;
import com.norlatro.zhimaiquan.model.RecommendRewardItemModel;
import com.norlatro.zhimaiquan.model.RecommendRewardListModel;
import com.norlatro.zhimaiquan.model.RecommendRewardModel;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.me.adapter.RecommendRewardAdapter;
import com.norlatro.zhimaiquan.ui.reward.PartTimeDetailActivity;
import com.norlatro.zhimaiquan.ui.reward.RewardDetailActivity;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.util.AppUtils;

import java.util.List;

public class RecommendRewardActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView mRefreshView;
    private ListView mListView;
    private RecommendRewardAdapter mAdapter;
    /**
     * Once the adapter exists, setAdapter uses this flag to choose between replacing rows
     * (pull-down) and appending them (pull-up).
     */
    private boolean isRefresh = true;
    /**
     * type 0 selects the user's own list and any other value the other user's list; pageNo is
     * 1-based and names the page being requested.
     */
    private int type, pageNo = 1;
    /**
     * Last page whose rows arrived; pageNo returns to it when a request fails.
     */
    private int loadedPageNo = 1;
    /**
     * Defaults to -1 when the extra is missing; it is sent as heUserId on the other-user path
     * only.
     */
    private long userId;
    private LinearLayout mNoRecommendLayout, mTipLayout;
    private Button mRecommendBtn;
    private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            isRefresh = true;
            pageNo = 1;
            request();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            isRefresh = false;
            // Example: after page 2 has loaded, a pull-up requests page 3; if that fails, pageNo
            // goes back to 2, so the next pull-up asks for page 3 again.
            pageNo = pageNo + 1;
            request();
        }
    };
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's highRewardDto supplies the workNature and idx used to choose and open the
            // detail screen; the position is also used to mark the row read.
            RecommendRewardModel model = mAdapter.getItem(position);
            RecommendRewardItemModel itemModel = model.highRewardDto;
            toRewardDetail(position, itemModel);
        }
    };
    private HttpRequestCallBack<RecommendRewardListModel> otherRecommendCallBack = new HttpRequestCallBack<RecommendRewardListModel>() {

        @Override
        public void onRequestSuccess(RecommendRewardListModel response, boolean cached) {
            // Header and footer are closed before the data is handled, so a null response still
            // stops the spinner.
            refreshComplete();
            if (response != null) {
                // false marks the other-user list, so an empty first page shows mTipLayout rather
                // than the own-list empty layout.
                initData(response, false);
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            pageNo = loadedPageNo;
            refreshComplete();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_reward_list);
        init();
        setTitleContent(R.string.recommend_reward);
        // A missing extra gives 0, which means the user's own list.
        type = getIntent().getIntExtra("type", 0);
        userId = getIntent().getLongExtra("friend_id", -1);
        request();
    }

    @Override
    public void onResult(int action, ResponseData data) {
        // Only the own-list request comes back here, so the action code is not checked.
        refreshComplete();
        if (data.code == ResponseCode.HTTP_SUCCESS) {
            RecommendRewardListModel response = (RecommendRewardListModel) data.data;
            if (response != null) {
                initData(response, true);
            }
        } else {
            // A non-success code resets the page number just as a network error does.
            pageNo = loadedPageNo;
        }
    }

    @Override
    public void onError() {
        super.onError();
        pageNo = loadedPageNo;
        refreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.go_recommend:// 去推荐
                // Switches to the main screen's reward tab and closes this screen.
                AppUtils.startMainActivity(this, MainActivity.TAB_REWARD);
                finish();
                break;
        }

    }

    @Override
    public void initView() {
        mRefreshView = (PullToRefreshListView) findViewById(R.id.refresh_view);
        mRefreshView.setOnRefreshListener(mRefreshListener);
        // Scroll loading starts on; initData turns it off once every row has been loaded.
        mRefreshView.setScrollLoadEnabled(true);
        mListView = mRefreshView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mNoRecommendLayout = (LinearLayout) findViewById(R.id.no_recommend_layout);
        mRecommendBtn = (Button) findViewById(R.id.go_recommend);
        mTipLayout = (LinearLayout) findViewById(R.id.tip_layout);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
        mRecommendBtn.setOnClickListener(this);
    }

    private void setAdapter(List<RecommendRewardModel> list, boolean isMe) {
        // The empty-state check runs only while no adapter exists, i.e. until the first non-empty
        // page.
        if (mAdapter == null) {
            if (list == null || list.size() == 0) {
                if (isMe) {
                    mNoRecommendLayout.setVisibility(View.VISIBLE);
                } else {
                    mTipLayout.setVisibility(View.VISIBLE);
                }
                // Returning before the adapter is created means a later non-empty success still
                // goes through the first-load branch.
                return;
            } else {
                mRefreshView.setVisibility(View.VISIBLE);
            }
        }

        if (mAdapter == null) {
            mAdapter = new RecommendRewardAdapter(this);
            mAdapter.setDataList(list);
            mListView.setAdapter(mAdapter);
        } else {
            // After creation, even an empty page passes through here, replacing or appending
            // according to isRefresh.
            if (isRefresh) {
                mAdapter.setDataList(list);
            } else {
                mAdapter.appendList(list);
            }
        }
    }

    private void request() {
        if (type == 0) {
            myRecommendRequest();
        } else {
            otherRecommendRequest();
        }
    }

    private void myRecommendRequest() {
        MeManager manager = new MeManager(this);
        manager.getRecommendRewardList(102, pageNo);
    }

    private void otherRecommendRequest() {
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        request.put("pageNo", pageNo);
        // This path always asks for 10 rows per page.
        request.put("pageSize", 10);
        request.put("heUserId", userId);
        HttpRequestManager
                .sendRequest(HttpRequestURL.OTHER_RECOMMEND_URL, request, otherRecommendCallBack, RecommendRewardListModel.class);
    }

    public void toRewardDetail(int position, RecommendRewardItemModel model) {
        Intent intent = null;
        // workNature values 1 and 3 open RewardDetailActivity and any other value opens
        // PartTimeDetailActivity; both receive idx under "reward_id".
        if (model.workNature != 1 && model.workNature != 3) {
            intent = new Intent(this, PartTimeDetailActivity.class);
            intent.putExtra("reward_id", model.idx);
        } else {
            intent = new Intent(this, RewardDetailActivity.class);
            intent.putExtra("reward_id", model.idx);
        }
        startActivity(intent);
        // The position must be an adapter index, because updateStatusRequest reads the row from
        // mAdapter.
        updateStatusRequest(position, model.idx);
    }

    /**
     * Opens the recommendation detail screen keyed by REWARD_ID_KEY and marks the row read in the
     * same way as a row tap.
     */
    public void toRecommendDetail(int position, long idx) {
        Intent intent = new Intent(this, RecommendDetailActivity.class);
        intent.putExtra(RecommendDetailActivity.REWARD_ID_KEY, idx);
        startActivity(intent);
        updateStatusRequest(position, idx);
    }

    private void updateStatusRequest(int position, long idx) {
        RecommendRewardModel model = mAdapter.getItem(position);
        // Only the first open of an unread row sends the update, and the row is redrawn at once;
        // the request has a null callback, so its outcome is ignored and the local flag stays 1
        // either way.
        if (model.readStatus != 1) {
            model.readStatus = 1;
            mAdapter.notifyDataSetChanged();
            // 发送请求
            JSONObject request = new JSONObject();
            request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
            request.put("rewardIdx", idx);
            HttpRequestManager.sendRequest(HttpRequestURL.UPDATE_RECOMMEND_STATUS_URL, request, null, String.class);
        }
    }

    private void initData(RecommendRewardListModel response, boolean isMe) {
        // Recorded before the rows are applied, so a later failure rolls back to the page that was
        // shown.
        loadedPageNo = pageNo;
        setAdapter(response.getRecommendRewardList(), isMe);
        // Stops scroll loading once loaded rows reach the total, e.g. 10 rows of 10, and turns it
        // on again while rows are missing, e.g. after a refresh. An empty first page leaves
        // mAdapter null and loading on.
        if (mAdapter != null && mAdapter.getCount() >= response.getTotalCounts()) {
            mRefreshView.setScrollLoadEnabled(false);
        } else {
            mRefreshView.setScrollLoadEnabled(true);
        }
    }

    /**
     * Both ends are closed because callers do not track whether a pull-up or a pull-down started
     * the request.
     */
    private void refreshComplete() {
        mRefreshView.onPullUpRefreshComplete();
        mRefreshView.onPullDownRefreshComplete();
    }
}
