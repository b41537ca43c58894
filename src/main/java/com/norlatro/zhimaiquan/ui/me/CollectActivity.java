/*
 * Loads a FavoriteListModel and splits it into a reward list, fed to RewardAdapter, and a company
 * list, fed to CompanyAdapter. The selected tab index and whether that tab's list has items decide
 * which of the two PullToRefreshListViews is shown, or whether the tip image is shown instead. Own
 * favourites arrive through MeManager action 116 in onResult, and another user's arrive through
 * otherCollectRequest and otherCollectCallBack; both end in initData. The content observer only
 * raises the isEdit flag, and onStart performs the reload. Tapping a row opens the reward or
 * company detail screen for that row's id.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.norlatro.zhimaiquan.logic.me.MeManager;
import com.norlatro.zhimaiquan.model.FavoriteListModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.company.CompanyDetailActivity;
import com.norlatro.zhimaiquan.ui.company.model.CompanyDescriptionModel;
import com.norlatro.zhimaiquan.ui.me.adapter.CompanyAdapter;
import com.norlatro.zhimaiquan.ui.reward.RewardDetailActivity;
import com.norlatro.zhimaiquan.ui.reward.adapter.RewardAdapter;
import com.norlatro.zhimaiquan.ui.reward.model.RewardModel;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

import java.util.List;

/**
 * Favourites screen with a reward tab and a company tab. Type 0 shows the user's own favourites
 * and reloads them when they change. Any other type shows another user's favourites, chosen by
 * friend_id.
 */
public class CollectActivity extends BaseActivity implements View.OnClickListener {

    private ListView mRewardListView;
    private PullToRefreshListView mRewardRefreshView;

    private ListView mCompanyListView;
    private PullToRefreshListView mCompanyRefreshView;

    private RewardAdapter mRewardAdapter;
    private CompanyAdapter mCompanyAdapter;


    private TextView mRewardTabText;
    private TextView mCompanyTabText;


    private ImageView mTipImg;

    private List<RewardModel> mRewardDatas;
    private List<CompanyDescriptionModel> mCompanyDatas;
    /**
     * Selected tab: 0 is rewards and 1 is companies. It starts at 0, so the reward tab is the one
     * shown after the first load; onClick and initData both read it.
     */
    private int index = 0;
    /**
     * Raised by mObserver and cleared by onStart just before it reloads.
     */
    private boolean isEdit = false;
    /**
     * Taken from the "type" extra; it decides both observer registration in onCreate and
     * unregistration in onDestroy.
     */
    private int type;

    /**
     * The Handler is created on the thread that constructs the activity, so onChange is delivered
     * on the main thread.
     */
    private ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // No request is made here; a change that arrives while another screen is in front is
            // fetched once, when this screen starts again.
            isEdit = true;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect);
        init();
        setTitleContent(R.string.collect);
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            // Registered only for type 0, matching the check in onDestroy; with
            // notifyForDescendants false, only changes to this exact URI set isEdit.
            this.getContentResolver().registerContentObserver(ZMQApplication.CHANGE_COLLECT_URI, false, mObserver);
            getData();
        } else {
            // A missing friend_id is sent as -1.
            long user_id = getIntent().getLongExtra("friend_id", -1);
            otherCollectRequest(user_id);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();


        // onStart also runs right after onCreate, but isEdit is still false then, so the first
        // load is not requested twice.
        if (isEdit) {
            isEdit = false;
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (type == 0) {
            this.getContentResolver().unregisterContentObserver(mObserver);
        }
    }

    @Override
    public void onResult(int action, ResponseData data) {
        // A failed response is ignored, so any lists already on screen stay as they were.
        if (data.code == ResponseCode.HTTP_SUCCESS) {
            FavoriteListModel favoriteListModel = (FavoriteListModel) data.data;
            if (favoriteListModel != null) {
                initData(favoriteListModel);
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.reward:
                // Tapping the tab that is already selected returns early and skips restyling.
                if (index == 0) {
                    return;
                }
                index = 0;
                mRewardTabText.setTextColor(getResources().getColor(R.color.white));
                mRewardTabText.setBackgroundResource(R.drawable.tab_reward_hov);

                mCompanyTabText.setTextColor(getResources().getColor(R.color.orange));
                mCompanyTabText.setBackgroundResource(R.drawable.tab_comp_nor);

                // Switching tabs uses the lists cached by initData and sends no new request.
                if (mRewardDatas != null && mRewardDatas.size() > 0) {
                    mRewardRefreshView.setVisibility(View.VISIBLE);
                    mCompanyRefreshView.setVisibility(View.GONE);
                    mTipImg.setVisibility(View.GONE);
                } else {
                    showTipImg();
                }
                break;
            case R.id.company:
                if (index == 1) {
                    return;
                }
                index = 1;
                mRewardTabText.setTextColor(getResources().getColor(R.color.orange));
                mRewardTabText.setBackgroundResource(R.drawable.tab_reward_nor);

                mCompanyTabText.setTextColor(getResources().getColor(R.color.white));
                mCompanyTabText.setBackgroundResource(R.drawable.tab_comp_hov);
                if (mCompanyDatas != null && mCompanyDatas.size() > 0) {
                    mRewardRefreshView.setVisibility(View.GONE);
                    mCompanyRefreshView.setVisibility(View.VISIBLE);
                    mTipImg.setVisibility(View.GONE);
                } else {
                    showTipImg();
                }
                break;
        }
    }

    public void initView() {
        mRewardTabText = (TextView) findViewById(R.id.reward);
        mCompanyTabText = (TextView) findViewById(R.id.company);
        mRewardRefreshView = (PullToRefreshListView) findViewById(R.id.reward_refresh_view);
        mCompanyRefreshView = (PullToRefreshListView) findViewById(R.id.company_refresh_view);
        mRewardListView = mRewardRefreshView.getRefreshableView();
        // A transparent selector removes the pressed highlight from rows.
        mRewardListView.setSelector(android.R.color.transparent);
        mCompanyListView = mCompanyRefreshView.getRefreshableView();
        //悬赏
        mRewardListView.setOnItemClickListener(mRewardListener);
        mRewardAdapter = new RewardAdapter(this);
        mRewardListView.setAdapter(mRewardAdapter);
        //公司
        mCompanyListView.setOnItemClickListener(mCompanyListener);

        mCompanyListView.setSelector(android.R.color.transparent);
        // Pull and scroll loading are turned off for both lists, and the listeners attached below
        // have empty bodies.
        mRewardRefreshView.setPullRefreshEnabled(false);
        mRewardRefreshView.setScrollLoadEnabled(false);
        mRewardRefreshView.setOnRefreshListener(mRewardRefreshListener);
        mCompanyRefreshView.setPullRefreshEnabled(false);
        mCompanyRefreshView.setScrollLoadEnabled(false);
        mCompanyRefreshView.setOnRefreshListener(mCompanyRefreshListener);

        mTipImg = (ImageView) findViewById(R.id.tip_img);

    }

    private PullToRefreshBase.OnRefreshListener<ListView> mRewardRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        }
    };

    private PullToRefreshBase.OnRefreshListener<ListView> mCompanyRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        }
    };

    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
        mRewardTabText.setOnClickListener(this);
        mCompanyTabText.setOnClickListener(this);
    }

    private AdapterView.OnItemClickListener mRewardListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes mRewardDatas, the same list that initData handed to the reward
            // adapter.
            RewardModel rewardModel = mRewardDatas.get(position);
            Intent i = new Intent(CollectActivity.this, RewardDetailActivity.class);
            i.putExtra("reward_id", rewardModel.getIdx());
            startActivity(i);
        }
    };

    private AdapterView.OnItemClickListener mCompanyListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CompanyDescriptionModel data = mCompanyDatas.get(position);
            Intent i = new Intent(CollectActivity.this, CompanyDetailActivity.class);
            // The company id is passed under the "search_id" key.
            i.putExtra("search_id", data.getCidx());
            startActivity(i);
        }
    };

    private void setCompanyAdapter() {
        // The first call creates the adapter with the list; later calls replace its data and call
        // notifyDataSetChanged.
        if (mCompanyAdapter == null) {
            mCompanyAdapter = new CompanyAdapter(this, mCompanyDatas);
            mCompanyListView.setAdapter(mCompanyAdapter);
        } else {
            mCompanyAdapter.setData(mCompanyDatas);
            mCompanyAdapter.notifyDataSetChanged();
        }
    }

    private void getData() {
        MeManager meManager = new MeManager(this);
        // The result comes back to onResult with action 116, and that method does not inspect the
        // action.
        meManager.getFavorites(116);
    }


    private void otherCollectRequest(long user_id) {
        JSONObject params = new JSONObject();
        // Sends the current session key together with the other user's id as heUserId.
        params.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        params.put("heUserId", user_id);
        HttpRequestManager.sendRequest(HttpRequestURL.OTHER_COLLECT_URL, params, otherCollectCallBack, FavoriteListModel.class);
    }

    private HttpRequestCallBack<FavoriteListModel> otherCollectCallBack = new HttpRequestCallBack<FavoriteListModel>() {
        @Override
        public void onRequestSuccess(FavoriteListModel response, boolean cached) {
            if (response != null) {
                initData(response);
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {

        }
    };

    private void showTipImg() {
        // Hides both lists so that only the tip image remains visible.
        mRewardRefreshView.setVisibility(View.GONE);
        mCompanyRefreshView.setVisibility(View.GONE);
        mTipImg.setVisibility(View.VISIBLE);
    }


    /**
     * Visibility follows the selected tab. The other list is filled but appears only when its
     * tab is chosen in onClick.
     */
    private void initData(FavoriteListModel favoriteListModel) {
        mRewardDatas = favoriteListModel.rewardList;
        mRewardAdapter.setDataList(mRewardDatas);
        mCompanyDatas = favoriteListModel.companyList;
        setCompanyAdapter();

        // With index 1, an empty companyList and three rewards, the tip image is shown; tapping
        // the reward tab then reveals the three rewards.
        List<?> shown = index == 0 ? mRewardDatas : mCompanyDatas;
        if (shown != null && shown.size() > 0) {
            mRewardRefreshView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
            mCompanyRefreshView.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
            mTipImg.setVisibility(View.GONE);
        } else {
            showTipImg();
        }
    }
}
