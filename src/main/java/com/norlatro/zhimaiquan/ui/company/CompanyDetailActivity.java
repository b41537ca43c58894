/*
 * Shows one company's detail page: a photo banner, a score card, address and introduction,
 * full-time and part-time job postings, the user's own comments, a paged list of all comments, and
 * favorite, rate and comment actions. onCreate reads the company id and builds the views once.
 * Each onResume resets the view state and sends three requests: the detail, the user's comments
 * and the first page of all comments. Their callbacks bind the results into the views, and the
 * detail binding fans out to the card, address, reward tabs, favorite icon and banner. Later
 * comment pages load on pull-up, praise and favorite clicks send requests whose callbacks update
 * the adapters or the icon, and actions that need login check for an empty session key.
 */
package com.norlatro.zhimaiquan.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.Advertise;
import com.norlatro.zhimaiquan.model.CompanyCommentListModel;
import com.norlatro.zhimaiquan.model.CompanyCommentModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.company.model.CompanyDetailModel;
import com.norlatro.zhimaiquan.ui.company.model.CompanyDetailResponse;
import com.norlatro.zhimaiquan.ui.company.model.CompanyFavoriteResponse;
import com.norlatro.zhimaiquan.ui.company.model.CompanyPraiseResponse;
import com.norlatro.zhimaiquan.ui.company.model.CompanyRewardModel;
import com.norlatro.zhimaiquan.ui.company.view.OnPraiseClickListener;
import com.norlatro.zhimaiquan.ui.enterprise.adapter.CompanyCommentAdapter;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.reward.PartTimeDetailActivity;
import com.norlatro.zhimaiquan.ui.reward.RewardDetailActivity;
import com.norlatro.zhimaiquan.ui.reward.model.RewardModel;
import com.norlatro.zhimaiquan.ui.reward.view.PartTimeRewardItemView;
import com.norlatro.zhimaiquan.ui.reward.view.RewardItemView;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshScrollView;
import com.norlatro.zhimaiquan.ui.view.scrollloop.AutoScrollPlayView;
import com.norlatro.zhimaiquan.util.DeviceUtils;
import com.norlatro.zhimaiquan.util.LoggerUtil;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own item-click and pull-to-refresh listener; of these callbacks only pull-up
 * does real work.
 */
public class CompanyDetailActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {

    private static final String TAG = CompanyDetailActivity.class
            .getSimpleName();

    /**
     * Wraps the scroll view that holds all content. It stays hidden until the first detail
     * response arrives, and its pull-up load drives paging of the all-comments list.
     */
    PullToRefreshScrollView mRefreshView;

    ScrollView mScrollView;

    /**
     * Read from the search_id extra; zero or a negative value finishes the activity in onCreate.
     * It is sent as companyIdx or objId in every request.
     */
    long mCompanyId = 0;

    /**
     * Set from the detail response and passed to the comment, no-permission and web view screens.
     */
    String mCompanyName = "";

    private View mDetailRootView;

    /**
     * Own-comments list, its count header and its adapter; only the first page is ever loaded into
     * it.
     */
    ListView myCommentsView;

    View myCommentsHeader;

    CompanyCommentAdapter myCommentsAdapter;

    /**
     * All-comments list, its count header and its adapter; pages are appended as they arrive.
     */
    ListView allCommentsView;

    View allCommentsHeader;

    CompanyCommentAdapter allCommentsAdapter;

    private static final int PAGE_SIZE = 10;

    /**
     * Number of all-comment pages received so far. It is reset to 0 on resume and incremented only
     * on a non-null page response, so the next request always asks for mCurrentPage + 1.
     */
    private int mCurrentPage = 0;

    private View doRate;
    private View doComment;
    private TextView mBannerCompanyText;
    /**
     * Last bound company model; the rate and no-permission screens read from it, so they need a
     * successful detail binding first.
     */
    CompanyDetailModel companyModel;
    /**
     * mBannerLayout holds the banner and its caption, mAdvertiseRoot is the sized image area, and
     * mPlayView inside it cycles the photos.
     */
    private RelativeLayout mBannerLayout;
    private View mAdvertiseRoot;
    private AutoScrollPlayView mPlayView;
    /**
     * Screen width and half of it in pixels, set in initContent; used both to size the banner and
     * in each photo's thumbnail query.
     */
    private int bannerWidth;
    private int bannerHeight;
    private List<String> companyPhotos;
    private String companyName;
    private String mIntroductionUrl;

    /**
     * Filled from the detail response. hasWorkedInCompany chooses between the rate screen and the
     * no-permission screen; isInFavorites chooses whether a favorite click adds or cancels, and
     * which icon is drawn.
     */
    private Boolean hasWorkedInCompany = false;
    private Boolean isInFavorites = false;

    /**
     * Selected reward tab: 0 shows full-time postings, 1 part-time. initViewStatus does not reset
     * it, so the chosen tab survives a resume; it is also passed as the type extra when the full
     * list is opened.
     */
    private int rewardIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        setContentView(R.layout.activity_company_detail);
        // Views are built before the id check, so initContent runs even when the activity is about
        // to finish.
        initContent();
        if (intent != null) {
            // A missing or non-positive id closes the screen, because every request below needs a
            // company id.
            mCompanyId = intent.getLongExtra("search_id", 0);
            if (mCompanyId <= 0) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void setOnclickListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from the rate, comment or login
        // screens shows fresh data. initViewStatus first clears the state that the callbacks will
        // fill again.
        initViewStatus();
        requestCompanyDetail();
        requestMyComments();
        // mCurrentPage was just reset to 0, so this asks for page 1.
        requestAllComments(mCurrentPage + 1);
    }

    /**
     * 初始化当前的视图各个显示状态
     */
    private void initViewStatus() {
        // Reset before the requests go out. The rate and comment buttons stay disabled until a
        // detail response arrives, and both adapters are emptied so appended pages do not stack on
        // top of the previous visit's comments.
        mCurrentPage = 0;
        isInFavorites = false;
        hasWorkedInCompany = false;
        doRate.setEnabled(false);
        doComment.setEnabled(false);
        myCommentsAdapter.setDataList(new ArrayList<CompanyCommentModel>());
        allCommentsAdapter.setDataList(new ArrayList<CompanyCommentModel>());
    }

    private void initContent() {
        mRefreshView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
        // Kept invisible until requestCompanyDetail succeeds; a failed detail request therefore
        // leaves it hidden.
        mRefreshView.setVisibility(View.INVISIBLE);
        mRefreshView.setOnRefreshListener(this);
        mScrollView = mRefreshView.getRefreshableView();
        // Passing mScrollView as the root attaches the content layout to the scroll view, which is
        // why the findViewById calls below reach its children.
        mDetailRootView = LayoutInflater.from(this).inflate(
                R.layout.layout_company_detail_content, mScrollView);
        // Both pull gestures start disabled. The all-comments callbacks turn pull-up on when more
        // pages may exist; pull-down stays off.
        mRefreshView.setPullLoadEnabled(false);
        mRefreshView.setPullRefreshEnabled(false);
        // my comments
        myCommentsView = (ListView) findViewById(R.id.comments_my);
        myCommentsView.setOnItemClickListener(this);
        myCommentsHeader = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.layout_company_my_comments_header, null);
        // The header is cast to TextView when its count is filled in, so the header layout must
        // stay a single TextView.
        myCommentsView.addHeaderView(myCommentsHeader);
        myCommentsAdapter = new CompanyCommentAdapter(this);
        // Both adapters share mPraiseListener, so a praise click in either list goes through
        // doPraise or cancelPraise.
        myCommentsAdapter.setListener(mPraiseListener);
        myCommentsView.setAdapter(myCommentsAdapter);
        // all comments
        allCommentsView = (ListView) findViewById(R.id.comments_all);
        allCommentsView.setOnItemClickListener(this);
        // Like the own-comments header, this one must be a TextView; it shows a count of 0 until
        // the first page arrives.
        allCommentsHeader = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.layout_company_all_comments_header, null);
        ((TextView) allCommentsHeader).setText(getString(
                R.string.company_all_comments, 0));
        allCommentsView.addHeaderView(allCommentsHeader);
        allCommentsAdapter = new CompanyCommentAdapter(this);
        allCommentsAdapter.setListener(mPraiseListener);
        allCommentsView.setAdapter(allCommentsAdapter);
        // 底部的两个按钮
        initBottomView();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBannerLayout = (RelativeLayout) findViewById(R.id.banner_layout);
        mAdvertiseRoot = findViewById(R.id.banner);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAdvertiseRoot.getLayoutParams();
        DisplayMetrics metrics = DeviceUtils.getDisplayInfo(this);
        params.width = metrics.widthPixels;
        // The banner is full width at a 2:1 ratio; for example, a 1080-pixel-wide screen gives
        // 1080x540.
        params.height = metrics.widthPixels / 2;
        bannerWidth = metrics.widthPixels;
        bannerHeight = metrics.widthPixels / 2;
        // Hidden until bindBanner finds at least one photo.
        mAdvertiseRoot.setVisibility(View.GONE);
        mAdvertiseRoot.setLayoutParams(params);
        mAdvertiseRoot.requestLayout();
        mPlayView = (AutoScrollPlayView) mAdvertiseRoot
                .findViewById(R.id.layout_auto_play);
        mBannerCompanyText = (TextView)findViewById(R.id.banner_company);
    }

    private void requestCompanyDetail() {
        JSONObject request = new JSONObject();
        // The session key goes out as returned; it may be empty for a logged-out user, which is
        // the case the isNullOrEmpty checks elsewhere handle.
        request.put("companyIdx", mCompanyId);
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_DETAIL_URL,
                request, mResponseListener, CompanyDetailResponse.class);
    }

    HttpRequestCallBack<CompanyDetailResponse> mResponseListener = new HttpRequestCallBack<CompanyDetailResponse>() {

        @Override
        public void onRequestSuccess(CompanyDetailResponse response,
                                     boolean cached) {
            LoggerUtil.d(TAG, "onRequestSuccess called!");
            if (response != null) {
                // The rate and comment buttons are enabled for any non-null response, before the
                // company model inside it is checked.
                doComment.setEnabled(true);
                doRate.setEnabled(true);
                bindCompanyDetailCard(response);
                // companyPhotos must be set before bindBanner reads it; bindCompanyDetailCard has
                // already set companyName for the banner caption.
                companyPhotos = response.getCompanyPhotoList();
                bindBanner();
                mRefreshView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            // A failed detail request only logs, so the refresh view stays invisible and the
            // buttons stay disabled.
            LoggerUtil.d(TAG, "onRequestFailed called!");
        }
    };

    private void bindCompanyDetailCard(CompanyDetailResponse response) {
        // Everything below, including the rewards, favorite, address and the companyModel field,
        // is bound only when the response carries a company model.
        CompanyDetailModel model = response.getCompany();
        if (model != null) {
            companyModel = model;
            View detailLayout = findViewById(R.id.company_detail);
            companyName = model.getName();
            TextView name = (TextView) detailLayout.findViewById(R.id.name);
            name.setText(model.getName());
            RatingBar ratingBar = (RatingBar) detailLayout
                    .findViewById(R.id.star);
            // 0-5
            float rating = model.getCompanyScore() == null ? 0
                    : model.getCompanyScore() / 20f;
            ratingBar.setRating(rating);
            TextView score = (TextView) detailLayout.findViewById(R.id.score);
            String temp;
            // A null or zero score shows the no-score text instead of 0.
            if (model.getCompanyScore() == null
                    || model.getCompanyScore().intValue() == 0) {
                temp = getString(R.string.company_score_none_1);
            } else {
                temp = String.valueOf(model.getCompanyScore());
            }
            score.setText(temp);
            TextView rated = (TextView) detailLayout
                    .findViewById(R.id.score_count);
            // Null counts and ranks are shown as 0 through the format strings.
            rated.setText(getString(
                    R.string.company_rated_num,
                    model.getRatedNum() == null ? 0 : model.getRatedNum()
                            .intValue()));
            TextView cityRank = (TextView) detailLayout.findViewById(R.id.rank);
            if (StringUtil.isNullOrEmpty(model.getLocCityName())) {
                temp = "";
            } else {
                temp = model.getLocCityName();
            }
            cityRank.setText(getString(R.string.company_city_rank, temp, model
                    .getCityRank() == null ? 0 : model.getCityRank()
                    .intValue()));
            TextView totalRank = (TextView) detailLayout
                    .findViewById(R.id.rank_total);
            totalRank
                    .setText(getString(
                            R.string.company_total_rank,
                            model.getIndustryRank() == null ? 0 : model
                                    .getIndustryRank().intValue()));

            TextView salaryScore = (TextView) findViewById(R.id.score_salary);
            // Each sub-score line is a label followed by the score, with the score part in orange;
            // makeSpanBuilder decides how null and zero scores read.
            salaryScore.setText(makeSpanBuilder(R.string.company_salary,
                    R.color.orange, model.getSalaryScore()));
            TextView welfareScore = (TextView) findViewById(R.id.score_welfare);
            welfareScore.setText(makeSpanBuilder(R.string.company_welfare,
                    R.color.orange, model.getSocialInsuranceScore()));
            TextView managementScore = (TextView) findViewById(R.id.score_management);
            managementScore.setText(makeSpanBuilder(R.string.company_management,
                    R.color.orange, model.getManageScore()));
            TextView opportunity = (TextView) findViewById(R.id.score_chance);
            opportunity.setText(makeSpanBuilder(R.string.company_opportunity,
                    R.color.orange, model.getCareerScore()));
            TextView companyDev = (TextView) findViewById(R.id.score_company);
            companyDev.setText(makeSpanBuilder(R.string.company_future,
                    R.color.orange, model.getFutureScore()));
            // 公司的name
            mCompanyName = model.getName();
            // These Boolean fields drive the rate and favorite click handlers; they take whatever
            // the model returns.
            hasWorkedInCompany = model.getIsWorkInCompany();
            isInFavorites = model.getIsInFavorites();
            LoggerUtil.d(TAG, "cmp id is: " + mCompanyId + "favorite is:" + isInFavorites);
            mIntroductionUrl = model.getIntroH5Url();
            // City and area names are joined with no separator, with nulls treated as empty,
            // giving one string for the area_city view.
            String areacity = (model.getLocCityName() == null ? "" : model
                    .getLocCityName())
                    + (model.getLocAreaName() == null ? "" : model
                    .getLocAreaName());
            bindCompanyAddress(model.getAddress(), model.getSummary(),
                    areacity);
            // Order matters here: bindFavorite reads isInFavorites, which is set just above.
            bindRecommendReward(response);
            bindFavorite();
        }
    }

    /**
     * Shows the address row and the introduction row independently, and hides the whole info block
     * only when both are hidden.
     */
    private void bindCompanyAddress(String address, String introduction, String areacity) {
        View addressRoot = findViewById(R.id.company_info);
        TextView addressView = (TextView) addressRoot.findViewById(R.id.company_address);
        if (StringUtil.isNullOrEmpty(address)) {
            addressView.setVisibility(View.GONE);
        } else {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(address);
            // The click listener is set only when an address exists, and it passes the company id,
            // not the address text, to the address screen.
            findViewById(R.id.container_address).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(),
                            CompanyAddressActivity.class);
                    intent.putExtra("extra_long", mCompanyId);
                    startActivity(intent);
                }
            });
        }
        TextView areaCity = (TextView) findViewById(R.id.area_city);
        areaCity.setText(areacity);
        TextView introductionView = (TextView) addressRoot.findViewById(R.id.company_introduction);
        if (!StringUtil.isNullOrEmpty(introduction)) {
            introductionView.setVisibility(View.VISIBLE);
            // The 'more' string is appended to the introduction and only that suffix is colored;
            // for example, a 40-character introduction with a 4-character suffix colors positions
            // 40 to 44.
            int start = introduction.length();
            String more = getResources().getString(R.string.company_introduction_more);
            int end = start + more.length();
            introductionView.setText(makeSpanBuilder(introduction + more,
                    start, end,
                    R.color.light_orange));
        } else {
            introductionView.setVisibility(View.GONE);
        }
        if (introductionView.getVisibility() == View.VISIBLE ||
                addressView.getVisibility() == View.VISIBLE) {
            addressRoot.setVisibility(View.VISIBLE);
        } else {
            addressRoot.setVisibility(View.GONE);
        }
        // Set even when the introduction is hidden; a click opens the web view with the URL taken
        // from the detail model.
        introductionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWebViewActivity();
            }
        });
    }

    private void startWebViewActivity() {
        // mIntroductionUrl and mCompanyName come from the last detail binding, so either may be
        // null or empty if that model lacked them.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("extra_string_url", mIntroductionUrl);
        intent.putExtra("extra_string", mCompanyName);
        startActivity(intent);
    }

    /**
     * Builds the two reward tabs from one response. Each tab title shows its count, a tab click
     * swaps which container is visible and updates the 'more' label, and both containers are
     * filled up front so switching tabs needs no request. The response is captured as final, so
     * the tab listeners read the counts from the binding that created them.
     */
    private void bindRecommendReward(final CompanyDetailResponse response) {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.company_recommend_reward);
        final TextView fullTimeText = (TextView) linearLayout.findViewById(R.id.full_time_reward);
        final TextView partTimeText = (TextView) linearLayout.findViewById(R.id.part_time_reward);
        final LinearLayout container = (LinearLayout) linearLayout.findViewById(R.id.container);
        final LinearLayout partTimeContainer = (LinearLayout) linearLayout.
                findViewById(R.id.part_time_container);
        final TextView rewardsCount = (TextView) findViewById(R.id.reward_more);
        // Containers are cleared first because this runs on every resume; without the clear, each
        // visit would append another copy of the postings.
        container.removeAllViews();
        partTimeContainer.removeAllViews();
        fullTimeText.setText("全职招聘(" + response.getCompanyRewards().getCount() + ")");
        partTimeText.setText("兼职招聘(" + response.getPartTimeCompanyRewards().getCount() + ")");
        fullTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already selected does nothing.
                if (rewardIndex == 0) {
                    return;
                } else {
                    rewardIndex = 0;
                }
                fullTimeText.setTextColor(getResources().getColor(R.color.orange));
                partTimeText.setTextColor(getResources().getColor(R.color.edit));
                container.setVisibility(View.VISIBLE);
                partTimeContainer.setVisibility(View.GONE);
                int count = response.getCompanyRewards().getCount();
                if (count > 0) {
                    rewardsCount.setVisibility(View.VISIBLE);
                    rewardsCount.setText(getString(R.string.company_recommend_reward, count));
                } else {
                    rewardsCount.setVisibility(View.GONE);
                }

            }
        });
        partTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardIndex == 1) return;
                else {
                    rewardIndex = 1;
                }
                fullTimeText.setTextColor(getResources().getColor(R.color.edit));
                partTimeText.setTextColor(getResources().getColor(R.color.orange));
                container.setVisibility(View.GONE);
                partTimeContainer.setVisibility(View.VISIBLE);
                int count = response.getPartTimeCompanyRewards().getCount();
                if (count > 0) {
                    rewardsCount.setVisibility(View.VISIBLE);
                    rewardsCount.setText(getString(R.string.company_recommend_reward, count));
                } else {
                    rewardsCount.setVisibility(View.GONE);
                }
            }
        });
        bindFullTimeReward(container, response.getCompanyRewards());
        bindPartTimeReward(partTimeContainer, response.getPartTimeCompanyRewards());
        // When there are no full-time postings but some part-time ones, the part-time tab is
        // selected automatically, using the same steps as a part-time tab click.
        if (response.getCompanyRewards().getCount() <= 0 &&
                response.getPartTimeCompanyRewards().getCount() > 0) {
            // If part-time is already selected, the method returns here, so the count label and
            // its click listener below keep what an earlier binding set.
            if (rewardIndex == 1) {
                return;
            } else {
                rewardIndex = 1;
                fullTimeText.setTextColor(getResources().getColor(R.color.edit));
                partTimeText.setTextColor(getResources().getColor(R.color.orange));
                container.setVisibility(View.GONE);
                partTimeContainer.setVisibility(View.VISIBLE);
                int count = response.getPartTimeCompanyRewards().getCount();
                if (count > 0) {
                    rewardsCount.setVisibility(View.VISIBLE);
                    rewardsCount.setText(getString(R.string.company_recommend_reward, count));
                } else {
                    rewardsCount.setVisibility(View.GONE);
                }
            }
        }
        // Shows the count for whichever tab is now selected; the label is hidden when that count
        // is 0.
        int count;
        if (rewardIndex == 0) {
            count = response.getCompanyRewards().getCount();
        } else {
            count = response.getPartTimeCompanyRewards().getCount();
        }
        if (count > 0) {
            rewardsCount.setVisibility(View.VISIBLE);
            rewardsCount.setText(getString(R.string.company_recommend_reward, count));
        } else {
            rewardsCount.setVisibility(View.GONE);
        }
        rewardsCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CompanyRewardsActivity.class);
                intent.putExtra("extra_long", mCompanyId);
                // The full-list screen receives the tab index as it stands at click time.
                intent.putExtra("type", rewardIndex);
                startActivity(intent);
            }
        });
    }

    /**
     * 绑定全职招聘
     */
    private void bindFullTimeReward(LinearLayout container, CompanyRewardModel model) {
        List<RewardModel> list = model.getRows();
        int count = 0;
        for (RewardModel item : list) {
            RewardItemView itemView = new RewardItemView(getApplicationContext());
            itemView.hideImageView();
            itemView.setRewardInfo(item);
            container.addView(itemView, count++, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // The posting is stored as the tag so that one shared listener can read it on click.
            itemView.setTag(item);
            itemView.setOnClickListener(mRewardClickListener);
            View divider = new View(getApplicationContext());
            divider.setBackgroundColor(getResources().getColor(R.color.title_line));
            int height = StringUtil.dip2px(getApplicationContext(), 0.5f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
            container.addView(divider, count++, params);
        }
    }

    private View.OnClickListener mRewardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the posting from the view tag set during binding and opens its detail screen
            // by idx; a view without a tag is ignored.
            RewardModel model = (RewardModel) v.getTag();
            if (model != null) {
                Intent intent = new Intent(getApplicationContext(),
                        RewardDetailActivity.class);
                intent.putExtra("reward_id", model.getIdx());
                startActivity(intent);
            }
        }
    };

    /**
     * 绑定兼职招聘
     */
    private void bindPartTimeReward(LinearLayout container, CompanyRewardModel model) {
        List<RewardModel> list = model.getRows();
        int count = 0;
        for (RewardModel item : list) {
            PartTimeRewardItemView itemView = new PartTimeRewardItemView(getApplicationContext());
            itemView.setData(item);
            container.addView(itemView, count++, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            itemView.setTag(item);
            itemView.setOnClickListener(mPartTimeRewardClickListener);
            View divider = new View(getApplicationContext());
            divider.setBackgroundColor(getResources().getColor(R.color.title_line));
            int height = StringUtil.dip2px(getApplicationContext(), 0.5f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
            container.addView(divider, count++, params);
        }
    }

    private View.OnClickListener mPartTimeRewardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RewardModel model = (RewardModel) v.getTag();
            if (model != null) {
                Intent intent = new Intent(getApplicationContext(),
                        PartTimeDetailActivity.class);
                intent.putExtra("reward_id", model.getIdx());
                startActivity(intent);
            }
        }
    };

    /**
     * Builds 'label + score' text with the score colored. A null or zero score becomes the
     * no-score string; otherwise the text is the number followed by the score-unit string, so 85
     * reads as 85 plus that unit.
     */
    private SpannableStringBuilder makeSpanBuilder(int resString, int color,
                                                   Integer score) {
        String strScore = getResources().getString(R.string.company_score_none_1);
        if (score != null && score.intValue() != 0) {
            strScore = String.valueOf(score.intValue()) + getString(R.string.score_1);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(
                getString(resString) + strScore);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources()
                .getColor(color));
        // The colored span starts at a fixed index of 5, so it covers exactly the score only when
        // the label resource is five characters long.
        int start = 5;
        int end = start + strScore.length();
        builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Colors the range from start up to end, with end excluded, as SpannableStringBuilder spans
     * work.
     */
    private SpannableStringBuilder makeSpanBuilder(String str, int start,
                                                   int end, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources()
                .getColor(color));
        builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        LoggerUtil.d(TAG, "onPullDownToRefresh");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        LoggerUtil.d(TAG, "onPullUpToRefresh");
        // Asks for the page after the last one received. mCurrentPage does not advance until a
        // response arrives, so a page that failed is requested again on the next pull.
        requestAllComments(mCurrentPage + 1);
    }

    /**
     * Fetches only the first page of the user's own comments, at most PAGE_SIZE of them; this list
     * has no paging.
     */
    private void requestMyComments() {
        JSONObject request = new JSONObject();
        request.put("companyIdx", mCompanyId);
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        request.put("pageNo", 1);
        request.put("pageSize", PAGE_SIZE);
        HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_MY_COMMENTS_URL,
                request, mMyCommentsListener, CompanyCommentListModel.class);
    }

    HttpRequestCallBack<CompanyCommentListModel> mMyCommentsListener = new HttpRequestCallBack<CompanyCommentListModel>() {

        @Override
        public void onRequestSuccess(CompanyCommentListModel response,
                                     boolean cached) {
            LoggerUtil.d(TAG, "my comments, onRequestSuccess called!");
            if (response != null) {
                bindMyCommentView(response);
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            LoggerUtil.d(TAG, "my comments,onRequestFailed called!");
            // On failure the list is hidden only when it has nothing to show; because onResume
            // empties the adapter, a failure right after a resume hides it.
            if (myCommentsAdapter != null && myCommentsAdapter.getCount() <= 0) {
                myCommentsView.setVisibility(View.GONE);
            } else {
                myCommentsView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The header shows the server's total count even when the list below it is hidden.
     */
    private void bindMyCommentView(CompanyCommentListModel response) {
        ((TextView) myCommentsHeader).setText(getString(
                R.string.company_my_comments, response.getCount()));
        List<CompanyCommentModel> mylist = response.getRows();
        if (mylist != null && mylist.size() > 0) {
            myCommentsView.setVisibility(View.VISIBLE);
            for (CompanyCommentModel model : mylist) {
                // Every own comment is shown under the localized 'me' string in place of its
                // nickname field.
                model.setRandomNickName(getString(R.string.me));
            }
            myCommentsAdapter.setDataList(mylist);
        } else {
            // A null or empty row list clears the adapter and hides the view.
            myCommentsAdapter.setDataList(new ArrayList<CompanyCommentModel>());
            myCommentsView.setVisibility(View.GONE);
        }
    }

    private void requestAllComments(int pageNo) {
        JSONObject request = new JSONObject();
        request.put("companyIdx", mCompanyId);
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        request.put("pageNo", pageNo);
        request.put("pageSize", PAGE_SIZE);
        HttpRequestManager.sendRequest(
                HttpRequestURL.COMPANY_ALL_COMMENTS_URL, request,
                mAllCommentsListener, CompanyCommentListModel.class);
    }

    HttpRequestCallBack<CompanyCommentListModel> mAllCommentsListener = new HttpRequestCallBack<CompanyCommentListModel>() {

        @Override
        public void onRequestSuccess(CompanyCommentListModel response,
                                     boolean cached) {
            LoggerUtil.d(TAG, "my comments, onRequestSuccess called!");
            // Pull-up is re-enabled and the loading indicator closed on both success and failure;
            // bindAllCommentView may turn pull-up off again once every page is in.
            mRefreshView.setPullLoadEnabled(true); // 启用分页
            mRefreshView.onPullUpRefreshComplete();

            if (response != null) {
                // The page counter moves only for a non-null response, and it moves before
                // binding.
                mCurrentPage++;
                bindAllCommentView(response);
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            mRefreshView.setPullLoadEnabled(true); // 启用分页
            mRefreshView.onPullUpRefreshComplete();
            LoggerUtil.d(TAG, "my comments,onRequestFailed called!");
            if (allCommentsAdapter != null && allCommentsAdapter.getCount() <= 0) {
                allCommentsView.setVisibility(View.GONE);
            } else {
                allCommentsView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Appends the page, then uses the server's total count to decide whether more pages exist.
     */
    private void bindAllCommentView(CompanyCommentListModel response) {
        ((TextView) allCommentsHeader).setText(getString(
                R.string.company_all_comments, response.getCount()));
        allCommentsAdapter.appendList(response.getRows());
        if (response.getCount() <= 0) {
            allCommentsView.setVisibility(View.GONE);
            mRefreshView.setPullLoadEnabled(false);
        } else {
            allCommentsView.setVisibility(View.VISIBLE);
            // Pull-up stays on while fewer rows are loaded than the total; for example, a total of
            // 23 with pages of 10 keeps it on after 10 and 20 rows and turns it off at 23.
            if (allCommentsAdapter.getCount() < response.getCount()) {
                mRefreshView.setPullLoadEnabled(true);
            } else {
                mRefreshView.setPullLoadEnabled(false);
            }
        }
    }

    /**
     * Rating needs a session key and the worked-in-company flag from the detail; commenting needs
     * only a session key. Both views stay disabled until a detail response arrives.
     */
    private void initBottomView() {
        doRate = findViewById(R.id.container_do_rate);
        doRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
                    startLoginActivity();
                } else if (hasWorkedInCompany) {
                    startRateActivity();
                } else {
                    startNoRatePermissionActivity();
                }
            }
        });
        doComment = findViewById(R.id.container_do_comment);
        doComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(ZMQApplication.getInstance().
                        getSessionKey())) {
                    startLoginActivity();
                } else {
                    startCommentActivity();
                }
            }
        });
    }

    private void startLoginActivity() {
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
    }

    private void startRateActivity() {
        LoggerUtil.d(TAG, "startRateActivity called!");
        Intent intent = new Intent(this, CompanyRateActivity.class);
        // Uses the company model's own id field rather than mCompanyId, so it depends on a detail
        // response having been bound.
        intent.putExtra("extra_long", companyModel.getCidx());
        startActivity(intent);
    }

    private void startCommentActivity() {
        LoggerUtil.d(TAG, "startCommentActivity called!");
        Intent intent = new Intent(this, CompanyCommentActivity.class);
        intent.putExtra("extra_string", mCompanyName);
        intent.putExtra("extra_long", mCompanyId);
        startActivity(intent);
    }

    private void startNoRatePermissionActivity() {
        LoggerUtil.d(TAG, "startNoRatePermissionActivity called!");
        Intent intent = new Intent(this, CompanyNotWorkedInActivity.class);
        intent.putExtra("extra_long", mCompanyId);
        intent.putExtra("extra_string", mCompanyName);
        // The whole detail model is passed under the extra_int key.
        intent.putExtra("extra_int", companyModel);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        LoggerUtil.d(TAG, "comments onItemClick clicked");
    }

    /**
     * Shared by both comment adapters. Each callback sends a request by comment id, and the list
     * state changes only when the response reports success.
     */
    private OnPraiseClickListener mPraiseListener = new OnPraiseClickListener() {

        @Override
        public void onPraise(long id) {
            LoggerUtil.d(TAG, "praise: " + id);
            doPraise(id);
        }

        @Override
        public void onCancelPraise(long id) {
            LoggerUtil.d(TAG, "cancel praise: " + id);
            cancelPraise(id);
        }
    };

    private void doPraise(long id) {
        JSONObject request = new JSONObject();
        request.put("commentId", id);
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(
                HttpRequestURL.COMPANY_PRAISE_COMMENT_URL, request,
                mDoPraiseListener, CompanyPraiseResponse.class);
    }

    private HttpRequestCallBack<CompanyPraiseResponse> mDoPraiseListener = new HttpRequestCallBack<CompanyPraiseResponse>() {

        @Override
        public void onRequestSuccess(CompanyPraiseResponse response,
                                     boolean cached) {
            LoggerUtil.d(TAG, "do praise success");
            if (response != null && response.getFlag()) {
                // Both adapters are updated because the same comment can appear in the user's list
                // and in the all-comments list.
                myCommentsAdapter.praise(response.getCommentId(), true);
                allCommentsAdapter.praise(response.getCommentId(), true);
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            LoggerUtil.d(TAG, "do praise failed");
        }
    };

    private void cancelPraise(long id) {
        JSONObject request = new JSONObject();
        request.put("commentId", id);
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(
                HttpRequestURL.COMPANY_CALCEL_PRAISE_COMMENT_URL, request,
                mCancelPraiseListener, CompanyPraiseResponse.class);
    }

    private HttpRequestCallBack<CompanyPraiseResponse> mCancelPraiseListener = new HttpRequestCallBack<CompanyPraiseResponse>() {

        @Override
        public void onRequestSuccess(CompanyPraiseResponse response,
                                     boolean cached) {
            LoggerUtil.d(TAG, "cancel praise success");
            if (response != null && response.getFlag()) {
                // Same dual update as for a praise, with the praised state cleared.
                myCommentsAdapter.praise(response.getCommentId(), false);
                allCommentsAdapter.praise(response.getCommentId(), false);
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            LoggerUtil.d(TAG, "cancel praise failed");
        }
    };

    /**
     * Wires the header favorite icon. With a session key, a click cancels or adds depending on
     * isInFavorites; without one, it opens login. The method ends by drawing the icon for the
     * current state.
     */
    private void bindFavorite() {
        ImageView favorite = (ImageView) findViewById(R.id.layout_header).
                findViewById(R.id.favorite);
        favorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!StringUtil.isNullOrEmpty(ZMQApplication.getInstance().
                        getSessionKey())) {
                    if (isInFavorites) {
                        cancelFavorite();
                    } else {
                        favorite();
                    }
                } else {
                    startLoginActivity();
                }
            }
        });
        updateFavoriteIcon();
    }

    /**
     * Uses the highlighted icon when the company is in favorites and the plain icon otherwise.
     */
    private void updateFavoriteIcon() {
        ImageView favorite = (ImageView) findViewById(R.id.layout_header).
                findViewById(R.id.favorite);
        if (isInFavorites) {
            favorite.setImageResource(R.drawable.ico_comp_collect_hov);
        } else {
            favorite.setImageResource(R.drawable.ico_comp_collect);
        }
    }

    /**
     * Sends the company id as objId with the session key; cancelFavorite sends the same fields to
     * another URL.
     */
    private void favorite() {
        JSONObject request = new JSONObject();
        request.put("objId", mCompanyId);
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        request.put("objType", 2);
        HttpRequestManager.sendRequest(
                HttpRequestURL.SAVE_FAVORITE, request,
                mFavoriteListener, CompanyFavoriteResponse.class);
    }

    private HttpRequestCallBack<CompanyFavoriteResponse> mFavoriteListener = new HttpRequestCallBack<CompanyFavoriteResponse>() {
        @Override
        public void onRequestSuccess(CompanyFavoriteResponse response,
                                     boolean cached) {
            LoggerUtil.d(TAG, "save favorite success");
            // The flag changes only after the server reports success. The icon is then redrawn and
            // content observers registered on the collection change URI are notified.
            if (response != null && response.getFlag()) {
                Toast.makeText(getApplicationContext(), R.string.favorite_success,
                        Toast.LENGTH_SHORT).show();
                isInFavorites = true;
                updateFavoriteIcon();
                getContentResolver().notifyChange(ZMQApplication.CHANGE_COLLECT_URI,
                        null);
            } else {
                // A false flag and a network failure both show the failure toast and leave
                // isInFavorites unchanged.
                Toast.makeText(getApplicationContext(), R.string.favorite_failed,
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            LoggerUtil.d(TAG, "save favorite failed");
            Toast.makeText(getApplicationContext(), R.string.favorite_failed,
                    Toast.LENGTH_SHORT).show();
        }
    };

    private void cancelFavorite() {
        JSONObject request = new JSONObject();
        request.put("objId", mCompanyId);
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        request.put("objType", 2);
        HttpRequestManager.sendRequest(
                HttpRequestURL.CANCEL_FAVORITE, request,
                mCancelFavoriteListener, CompanyFavoriteResponse.class);
    }

    private HttpRequestCallBack<CompanyFavoriteResponse> mCancelFavoriteListener = new HttpRequestCallBack<CompanyFavoriteResponse>() {
        @Override
        public void onRequestSuccess(CompanyFavoriteResponse response,
                                     boolean cached) {
            LoggerUtil.d(TAG, "cancel favorite success");
            if (response != null && response.getFlag()) {
                Toast.makeText(getApplicationContext(), R.string.favorite_cancel_success,
                        Toast.LENGTH_SHORT).show();
                // Mirrors the save path: the flag is cleared, the icon redrawn and observers
                // notified only on a reported success.
                isInFavorites = false;
                updateFavoriteIcon();
                getContentResolver().notifyChange(ZMQApplication.CHANGE_COLLECT_URI,
                        null);
            } else {
                Toast.makeText(getApplicationContext(), R.string.favorite_cancel_failed,
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            LoggerUtil.d(TAG, "cancel favorite failed");
            Toast.makeText(getApplicationContext(), R.string.favorite_cancel_failed,
                    Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onResult(int action, ResponseData data) {

    }

    /**
     * Acts only when the detail has photos. The company name then moves to the banner caption and
     * the name in the detail card is hidden; with no photos nothing changes here, and
     * mAdvertiseRoot stays hidden as initContent left it.
     */
    private void bindBanner() {

        if (companyPhotos != null && companyPhotos.size() > 0) {
            mBannerLayout.setVisibility(View.VISIBLE);
            mBannerCompanyText.setText(companyName);
            findViewById(R.id.company_detail).findViewById(R.id.name).setVisibility(View.GONE);
            List<Advertise> data = new ArrayList<Advertise>();
            for (String url : companyPhotos) {
                Advertise advertise = new Advertise();
                // Each photo URL gets a thumbnail query sized to the banner, for example 1080x540
                // on a 1080-pixel-wide screen.
                advertise.setImgUrl(url + "?imageMogr2/thumbnail/" +
                            bannerWidth + "x" + bannerHeight);
                data.add(advertise);
            }
            if (data != null && data.size() > 0) {
                mAdvertiseRoot.setVisibility(View.VISIBLE);
                mPlayView.bindAutoScrollPlayViewData(data);
            } else {
                mAdvertiseRoot.setVisibility(View.GONE);
            }
        }
    }
}
