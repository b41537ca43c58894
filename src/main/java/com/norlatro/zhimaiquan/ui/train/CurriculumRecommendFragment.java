/*
 * Builds the training recommendation screen: a 16:9 banner carousel, a row of hot-course
 * thumbnails and a "guess you like" list, all filled from one recommendation request sent once the
 * host activity is created. A second request fetches the teacher status and remark. It runs only
 * while a session key exists, and again whenever the fragment is shown after being hidden. The
 * status decides which screen the begin button opens. The agreement URL from the recommendation
 * response is shared by the agreement link and the begin flows, so it is null until that response
 * arrives.
 */
package com.norlatro.zhimaiquan.ui.train;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.norlatro.zhimaiquan.model.Advertise;
import com.norlatro.zhimaiquan.ui.base.BaseFragment;
import com.norlatro.zhimaiquan.ui.company.WebViewActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.train.model.CurriculumModel;
import com.norlatro.zhimaiquan.ui.train.model.RecommendCurriculumModel;
import com.norlatro.zhimaiquan.ui.train.model.TeacherStatusModel;
import com.norlatro.zhimaiquan.ui.train.view.CurriculumItemView;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.ui.view.scrollloop.AutoScrollPlayView;
import com.norlatro.zhimaiquan.util.DeviceUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程推荐Fragment
 */

public class CurriculumRecommendFragment extends BaseFragment implements View.OnClickListener{

    private AutoScrollPlayView mAutoScrollView;
    private View mBannerView;
    private LinearLayout mRecommendLayout, mGuessLayout, mAddRingLayout;
    private TextView mBeginText, mAgreementText;

    /**
     * Set only in initData; stays null if the recommendation request fails, and is passed as is to
     * every screen that receives it.
     */
    private String agreementUrl;

    private int status = TeacherStatusModel.TYPE_UNOPEN;// 状态: 0-可以开课,1-正在审核,2-审核成功，3-审核失败
    /**
     * Review remark from the status response, forwarded only in the failed-review case.
     */
    private String errorInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_curriculum_recommend, container, false);
        initView(view);
        // Must follow initView, since it registers on the views that initView looks up.
        setOnclickListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the recommendation request shows the loading dialog; the status request runs
        // silently alongside it.
        request();
        statusRequest();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-reads the status each time the fragment becomes visible, so a session key obtained or
        // a status changed meanwhile is used by the begin button.
        if(!hidden)
            statusRequest();
    }

    @Override
    public void initView(View view) {
        mBannerView = view.findViewById(R.id.banner);
        mAutoScrollView = (AutoScrollPlayView) mBannerView.findViewById(R.id.layout_auto_play);
        DisplayMetrics mDisplayMetrics = DeviceUtils.getDisplayInfo(getActivity());
        // Height is width * 9 / 16 in integer arithmetic, e.g. 1080 px wide gives 9720 / 16 = 607
        // px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mDisplayMetrics.widthPixels, mDisplayMetrics.widthPixels * 9 / 16);
        // The carousel is given the same image size as its layout params.
        mAutoScrollView.setImageSize(mDisplayMetrics.widthPixels, mDisplayMetrics.widthPixels * 9 / 16);
        mAutoScrollView.setLayoutParams(params);

        mAddRingLayout = (LinearLayout) view.findViewById(R.id.add_ring);
        mRecommendLayout = (LinearLayout) view.findViewById(R.id.app_recommend_layout);
        mGuessLayout = (LinearLayout) view.findViewById(R.id.guess_layout);

        mBeginText = (TextView) view.findViewById(R.id.curriculum_begin);
        mAgreementText = (TextView) view.findViewById(R.id.agreement);
    }

    @Override
    public void setOnclickListener() {
        mAddRingLayout.setOnClickListener(this);
        mBeginText.setOnClickListener(this);
        mAgreementText.setOnClickListener(this);
    }

    @Override
    public void onResult(int action, ResponseData data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_ring:
                ((TrainMainActivity)getActivity()).changeTab(TrainMainActivity.TAB_RING);
                break;
            case R.id.curriculum_begin:
                Intent mIntent = null;
                // Without a session key the login screen opens and the teacher status is never
                // consulted.
                if(StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())){
                    mIntent = new Intent(getActivity(), LoginActivity.class);
                    mIntent.putExtra("from_type", LoginActivity.FROM_TYPE_OTHER);
                    startActivity(mIntent);
                }else {
                    // status starts as TYPE_UNOPEN, so a logged-in user whose status request has
                    // not returned, or failed, is sent to the opening tip screen; a value matching
                    // no case leaves mIntent null and nothing opens.
                    switch (status){
                        case TeacherStatusModel.TYPE_UNOPEN:
                            mIntent = new Intent(getActivity(), OpenCurriculumTipActivity.class);
                            mIntent.putExtra("extra_string_url", agreementUrl);
                            break;
                        case TeacherStatusModel.TYPE_CHECKING:
                            mIntent = new Intent(getActivity(), OpenCurriculumSuccessActivity.class);
                            mIntent.putExtra("status", TeacherStatusModel.TYPE_CHECKING);
                            break;
                        case TeacherStatusModel.TYPE_CHECK_PASS:
                            mIntent = new Intent(getActivity(), OpenCurriculumSuccessActivity.class);
                            mIntent.putExtra("status", TeacherStatusModel.TYPE_CHECK_PASS);
                            break;
                        // Only this case forwards both the review remark and the agreement URL.
                        case TeacherStatusModel.TYPE_CHECK_UNPASS:
                            mIntent = new Intent(getActivity(), OpenCurriculumSuccessActivity.class);
                            mIntent.putExtra("status", TeacherStatusModel.TYPE_CHECK_UNPASS);
                            mIntent.putExtra("error_info", errorInfo);
                            mIntent.putExtra("extra_string_url", agreementUrl);
                            break;
                    }
                    if(null != mIntent)
                        startActivity(mIntent);
                }
                break;
            case R.id.agreement:
                Intent mWebIntent = new Intent(getActivity(), WebViewActivity.class);
                mWebIntent.putExtra("extra_string_url", agreementUrl);
                // The agreement page is opened with can_refresh set to false.
                mWebIntent.putExtra("can_refresh", false);
                startActivity(mWebIntent);
                break;
        }
    }

    /**
     * Both outcomes dismiss the dialog that request() showed.
     */
    private HttpRequestCallBack<RecommendCurriculumModel> callBack = new HttpRequestCallBack<RecommendCurriculumModel>() {

        @Override
        public void onRequestSuccess(RecommendCurriculumModel response, boolean fromCache) {
            dismissLoadingDialog();

            initData(response);
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

    /**
     * Null data does nothing and empty lists are skipped. Views are appended without clearing the
     * layouts, so each call adds to what is already there; request() is called only from
     * onActivityCreated.
     */
    private void initData(RecommendCurriculumModel data){
        if(null != data){
            agreementUrl = data.getAgreementUrl();

            List<CurriculumModel> bannerList = data.getBannerList();
            if(null != bannerList && bannerList.size() > 0){
                List<Advertise> imgUrlList = new ArrayList<>();
                for(CurriculumModel mCurriculumModel : bannerList){
                    Advertise mAdvertise = new Advertise();
                    mAdvertise.setId(mCurriculumModel.getCourseId());
                    // Every banner entry gets the same type value 1, and its id is the course id.
                    mAdvertise.setType(1);
                    mAdvertise.setImgUrl(mCurriculumModel.getCoverImgUrl());
                    imgUrlList.add(mAdvertise);
                }
                mAutoScrollView.bindAutoScrollPlayViewData(imgUrlList);
            }

            List<CurriculumModel> hotList = data.getHotCourseList();
            if(null != hotList && hotList.size() > 0){
                // The loop variable is final so each click listener keeps its own course.
                for(final CurriculumModel mCurriculumModel : hotList){
                    RoundImageView mImageView = new RoundImageView(getActivity());
                    // Each thumbnail is 126 x 70 dp, converted to pixels for the current screen
                    // density.
                    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(StringUtil.dip2px(getActivity(), 126), StringUtil.dip2px(getActivity(), 70));
                    mImageView.setLayoutParams(mParams);
                    mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The placeholder stays visible when the cover URL is empty, and is also
                    // passed to the loader for the loading case.
                    mImageView.setImageResource(R.drawable.pic_ke_mrtp);
                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(getActivity(), CurriculumDetailActivity.class);
                            mIntent.putExtra("curriculum_id", mCurriculumModel.getCourseId());
                            startActivity(mIntent);
                        }
                    });
                    mRecommendLayout.addView(mImageView);
                    if(!StringUtil.isNullOrEmpty(mCurriculumModel.getCoverImgUrl())){
                        String mUrl = mCurriculumModel.getCoverImgUrl();
                        // Asks the image host for a 252 x 140 thumbnail, twice the 126 x 70 dp
                        // frame in each dimension.
                        mUrl = mUrl + "?imageMogr2/thumbnail/252x140";
                        ImageLoadManager.getInstance().loadImage(mImageView, mUrl, R.drawable.pic_ke_mrtp);
                    }

                    // A 10 dp spacer follows every thumbnail, including the last one.
                    View mItemView = new View(getActivity());
                    mItemView.setLayoutParams(new LinearLayout.LayoutParams(StringUtil.dip2px(getActivity(), 10), StringUtil.dip2px(getActivity(), 10)));
                    mRecommendLayout.addView(mItemView);
                }
            }

            List<CurriculumModel> likeList = data.getGuessLikeList();
            if(null != likeList && likeList.size() > 0){
                for(final CurriculumModel mCurriculumModel : likeList){
                    CurriculumItemView itemView = new CurriculumItemView(getActivity());
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(getActivity(), CurriculumDetailActivity.class);
                            mIntent.putExtra("curriculum_id", mCurriculumModel.getCourseId());
                            startActivity(mIntent);
                        }
                    });
                    itemView.setData(mCurriculumModel);
                    mGuessLayout.addView(itemView);
                }
            }
        }
    }

    private void request(){
        showLoadingDialog();
        JSONObject mJsonObject = new JSONObject();
        // The recommendation request sends an empty JSON body.
        HttpRequestManager.sendRequest(HttpRequestURL.CURRICULUM_RECOMMEND_URL, mJsonObject, callBack, RecommendCurriculumModel.class);
    }

    /**
     * No loading dialog is involved. A null response or a failure keeps the previous status and
     * remark.
     */
    private HttpRequestCallBack<TeacherStatusModel> statusCallBack = new HttpRequestCallBack<TeacherStatusModel>() {
        @Override
        public void onRequestSuccess(TeacherStatusModel response, boolean fromCache) {
            if(null != response){
                status = response.getTeacherStatus();
                errorInfo = response.getRemark();
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            showErrorMsg(error);
        }
    };

    private void statusRequest(){
        // When logged out, nothing is sent and status keeps its previous value.
        if(!StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())){
            JSONObject mJsonObject = new JSONObject();
            HttpRequestManager.sendRequest(HttpRequestURL.TEACHER_STATUS_URL, mJsonObject, statusCallBack, TeacherStatusModel.class);
        }
    }
}
