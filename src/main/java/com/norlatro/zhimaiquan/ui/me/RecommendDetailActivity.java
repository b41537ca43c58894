/*
 * Shows one reward's recommendation summary and a list of recommended resumes, fetched through
 * MeManager with action code 103 and the reward id taken from the starting intent. The response
 * comes back in onResult, which stores the model and fills the text views and the list through
 * initData and setAdapter; a pull-down sends the same request again. The isRefresh flag is shared
 * by the refresh listener, onResult, onError and setAdapter. It is cleared only after initData has
 * run, so a refreshed response rebuilds the adapter. Tapping a row opens TinyResumeActivity for
 * that resume's user.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.me.MeManager;
import com.norlatro.zhimaiquan.model.RecommendDetailModel;
import com.norlatro.zhimaiquan.model.RecommendDetailResumeModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.me.adapter.RecommendDetailAdapter;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

import java.util.List;

public class RecommendDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String REWARD_ID_KEY = "reward_id";
    private TextView mRewardText;
    private TextView mRecommendNumText;
    private TextView mRecommendNumDetailText;
    private PullToRefreshListView mRefreshView;
    private ListView mListView;
    private RecommendDetailAdapter mAdapter;
    private RecommendDetailModel mDetailModel;
    /**
     * True only between a pull-down and its result or error; it tells setAdapter to rebuild and
     * tells onResult and onError to close the pull-down header.
     */
    private boolean isRefresh = false;
    /**
     * Read once in onCreate and reused by every pull-down request.
     */
    private long rewardId;
    private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Sets the flag and requests the detail again on pull-down.
            isRefresh = true;
            new MeManager(RecommendDetailActivity.this).getRecommendRewardDetail(103, rewardId);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        }
    };
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads from the list of the last stored model, the same list the adapter was built
            // from, so the position maps to the tapped row.
            RecommendDetailResumeModel model = mDetailModel.resumeBriefDtoList.get(position);
            Intent intent = new Intent(RecommendDetailActivity.this, TinyResumeActivity.class);
            intent.putExtra("user_name", model.name);
            intent.putExtra("user_id", model.userId);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_detail);
        init();
        setTitleContent(R.string.recommend_detail);
        // Falls back to -1 when the intent carries no reward id; the request is still sent with
        // that value.
        rewardId = getIntent().getLongExtra(REWARD_ID_KEY, -1);
        MeManager manager = new MeManager(this);
        manager.getRecommendRewardDetail(103, rewardId);
    }

    @Override
    public void onResult(int action, ResponseData data) {
        // On any other code the previous model and the views stay as they were.
        if (data.code == ResponseCode.HTTP_SUCCESS) {
            mDetailModel = (RecommendDetailModel) data.data;
            initData();
        }
        // Runs after initData whatever the code, so a failed refresh still closes the header;
        // clearing the flag here, after setAdapter has read it, is what makes a refresh rebuild
        // the adapter.
        if (isRefresh) {
            isRefresh = false;
            mRefreshView.onPullDownRefreshComplete();
        }
    }

    @Override
    public void onError() {
        super.onError();
        // A network error gets the same header cleanup; the screen keeps its last data.
        if (isRefresh) {
            isRefresh = false;
            mRefreshView.onPullDownRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        mRewardText = (TextView) findViewById(R.id.reward);
        mRecommendNumText = (TextView) findViewById(R.id.reward_num);
        mRecommendNumDetailText = (TextView) findViewById(R.id.reward_num_detail);
        mRefreshView = (PullToRefreshListView) findViewById(R.id.refresh_view);
        mRefreshView.setOnRefreshListener(mRefreshListener);
        mListView = mRefreshView.getRefreshableView();
        mListView.setOnItemClickListener(mOnItemClickListener);

    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
    }

    private void initData() {
        if (mDetailModel != null) {
            // Prefixes the amount with the yuan sign, e.g. moneyReward 500 shows "¥500".
            mRewardText.setText("¥" + mDetailModel.moneyReward);
            String recommend_num_text = getResources().getString(R.string.recommend_friend_num2);
            mRecommendNumText.setText(String.format(recommend_num_text, mDetailModel.recommendCount));
            String recommend_num_detail_text = getResources().getString(R.string.recommend_num_detail2);
            // Fills the resource's placeholders in order with interviewCount and then jobCount;
            // String.format throws if the resource asks for more arguments than the two given.
            mRecommendNumDetailText.setText(String.format(recommend_num_detail_text, mDetailModel.interviewCount, mDetailModel.jobCount));
           setAdapter();
        }
    }

    /**
     * The adapter is built from the first response's list and rebuilt after a pull-down refresh;
     * every other call only calls notifyDataSetChanged.
     */
    private void setAdapter() {
        List<RecommendDetailResumeModel> models = mDetailModel.resumeBriefDtoList;
        if (mAdapter == null || isRefresh) {
            mAdapter = new RecommendDetailAdapter(this, models);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }
}
