package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.norlatro.zhimaiquan.model.PositionUnReadModel;
import com.norlatro.zhimaiquan.model.UserModel;
import com.norlatro.zhimaiquan.ui.base.BaseFragment;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * 我: the fourth tab. Its head shows the stored user (name and photo) and opens the personal home
 * page, which leads on to the bounty money, contacts, recommendations and favourites; the rows
 * open my resume, my deliveries and recommendations (with their unread counts), the position
 * subscription and the settings. Every entry but the settings needs a session and opens the
 * login screen without one.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mHeadLayout;
    private RoundImageView mHeadImg;
    private TextView mNameText;
    private LinearLayout mResumeLayout;
    private LinearLayout mDeliverLayout;
    private TextView mDeliverNumText;
    private LinearLayout mRecommendLayout;
    private TextView mRecommendNumText;
    private LinearLayout mSubscribeLayout;
    private LinearLayout mSettingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, null);
        initTitle(view);
        initView(view);
        setOnclickListener();

        mLeftImg.setVisibility(View.GONE);
        setTitleContent(R.string.me);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from login, logout or a Me screen: the name, photo and unread counts may have changed.
        if (!isHidden()) {
            refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void initView(View view) {
        mHeadLayout = (LinearLayout) view.findViewById(R.id.head_layout);
        mHeadImg = (RoundImageView) view.findViewById(R.id.head_img);
        mNameText = (TextView) view.findViewById(R.id.name);
        mResumeLayout = (LinearLayout) view.findViewById(R.id.resume_layout);
        mDeliverLayout = (LinearLayout) view.findViewById(R.id.deliver_layout);
        mDeliverNumText = (TextView) view.findViewById(R.id.deliver_num);
        mRecommendLayout = (LinearLayout) view.findViewById(R.id.recommend_layout);
        mRecommendNumText = (TextView) view.findViewById(R.id.recommend_num);
        mSubscribeLayout = (LinearLayout) view.findViewById(R.id.subscribe_layout);
        mSettingLayout = (LinearLayout) view.findViewById(R.id.setting_layout);
    }

    @Override
    public void setOnclickListener() {
        mHeadLayout.setOnClickListener(this);
        mResumeLayout.setOnClickListener(this);
        mDeliverLayout.setOnClickListener(this);
        mRecommendLayout.setOnClickListener(this);
        mSubscribeLayout.setOnClickListener(this);
        mSettingLayout.setOnClickListener(this);
    }

    @Override
    public void onResult(int action, ResponseData data) {
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
        case R.id.head_layout:// 我的主页
            intent = new Intent(getActivity(), PersonalHomePageActivity.class);
            break;
        case R.id.resume_layout:// 我的简历
            intent = new Intent(getActivity(), EditResumeActivity.class);
            break;
        case R.id.deliver_layout:// 投递职位
            intent = new Intent(getActivity(), DeliveredPostActivity.class);
            break;
        case R.id.recommend_layout:// 我的推荐
            intent = new Intent(getActivity(), RecommendRewardActivity.class);
            break;
        case R.id.subscribe_layout:// 订阅职位
            intent = new Intent(getActivity(), EditResumeActivity.class);
            intent.putExtra(EditResumeActivity.KEY_TYPE, EditResumeActivity.TYPE_SUBSCRIPTION);
            break;
        case R.id.setting_layout:// 设置 (logged out too: it holds the about page and feedback)
            startActivity(new Intent(getActivity(), SettingActivity.class));
            return;
        default:
            return;
        }
        if (isLogin()) {
            startActivity(intent);
        } else {
            AppUtils.startLoginActivity(getActivity());
        }
    }

    private boolean isLogin() {
        return !StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey());
    }

    /**
     * Shows the stored user, or the login prompt and the default photo without a session; the
     * unread counts are asked for only with one.
     */
    private void refresh() {
        mDeliverNumText.setVisibility(View.GONE);
        mRecommendNumText.setVisibility(View.GONE);
        mHeadImg.setImageResource(R.drawable.pic_mine_head);
        if (!isLogin()) {
            mNameText.setText(R.string.me_login);
            return;
        }
        UserModel user = ZMQApplication.getInstance().getUserModel();
        mNameText.setText(StringUtil.isNullOrEmpty(user.getName()) ? getString(R.string.me_no_name) : user.getName());
        if (!StringUtil.isNullOrEmpty(user.getPhotoUrl())) {
            ImageLoadManager.getInstance().loadImage(mHeadImg, user.getPhotoUrl(), R.drawable.pic_mine_head);
        }
        JSONObject param = new JSONObject();
        param.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.UNREAD_POSITION_COUNT_URL, param, mUnReadCallBack,
                PositionUnReadModel.class);
    }

    private HttpRequestCallBack<PositionUnReadModel> mUnReadCallBack = new HttpRequestCallBack<PositionUnReadModel>() {

        @Override
        public void onRequestSuccess(PositionUnReadModel response, boolean isCache) {
            if (response != null && isAdded()) {
                showCount(mDeliverNumText, response.getDeliveryUnreadCount());
                showCount(mRecommendNumText, response.getRecommendUnreadCount());
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
        }
    };

    /** An absent or non-positive count leaves the badge hidden. */
    private void showCount(TextView view, Integer count) {
        if (count != null && count > 0) {
            view.setText(String.valueOf(count));
            view.setVisibility(View.VISIBLE);
        }
    }
}
