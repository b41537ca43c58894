/*
 * Lets the user score one company in five categories and submit the scores. onCreate reads the
 * company id, builds five rating rows, then asks the server for the user's saved rating. When that
 * request succeeds with a non-null response, bindData fills the rows from any saved rating. Either
 * that path or a failed request wires the submit button. Every rating change recomputes the
 * average shown at the bottom. A successful submit shows a toast and closes the screen.
 */
package com.norlatro.zhimaiquan.ui.company;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.ui.company.model.CompanyMyRateResponse;
import com.norlatro.zhimaiquan.ui.company.model.CompanyRateResponse;
import com.norlatro.zhimaiquan.ui.company.view.CompanyRatingView;
import com.norlatro.zhimaiquan.ui.company.view.CompanyRatingView.RatingChangedListener;
import com.norlatro.zhimaiquan.util.LoggerUtil;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CompanyRateActivity extends Activity implements RatingChangedListener {
    private static final String TAG = CompanyRateActivity.class.getSimpleName();

    /**
     * The values are positions in ratingViewList. They only line up because initRatingGroup adds
     * the rows in this exact order: salary, welfare, management, opportunity, future.
     */
    public interface SCORE_TYPE {
        /* 工资待遇 */
        int salaryScore = 0;
        /* 社会保险 */
        int socialInsuranceScore = 1;
        /* 管理制度 */
        int manageScore = 2;
        /* 晋升机会 */
        int careerScore = 3;
        /* 公司前景 */
        int futureScore = 4;
    }

    // MARK: Memory Variable
    private long mCompanyId;
    /**
     * Filled once by makeNewRatingView and read by index through SCORE_TYPE in submit and
     * bindData, and by iteration in updateBottom.
     */
    List<CompanyRatingView> ratingViewList = new ArrayList<CompanyRatingView>();
    TextView avgRating;
    ViewGroup ratingGroup;

    // MARK: Public Methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_company_rate);
        Intent intent = getIntent();
        if (intent != null) {
            mCompanyId = intent.getLongExtra("extra_long", -1);
            // Only the default -1 from a missing extra closes the screen. Any other id, including
            // 0, goes on to load.
            if (mCompanyId == -1) finish();
            else initContent();
        } else finish();
    }

    // MARK: Private Methods

    private void initContent() {
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The rows must exist before request(), because the response handler indexes
        // ratingViewList.
        initRatingGroup();
        request();
    }

    /**
     * 提交评分
     */
    private void submit() {
        // The session key goes with the company id so the server can tie the scores to the
        // logged-in user.
        JSONObject request = new JSONObject();
        request.put("companyIdx", mCompanyId);
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        // The int cast drops any fractional part of each rating, so the server receives
        // whole-number scores.
        request.put("salaryScore", (int) ratingViewList.get(SCORE_TYPE.salaryScore).getRating());
        request.put("socialInsuranceScore",
                (int) ratingViewList.get(SCORE_TYPE.socialInsuranceScore).getRating());
        request.put("manageScore", (int) ratingViewList.get(SCORE_TYPE.manageScore).getRating());
        request.put("careerScore", (int) ratingViewList.get(SCORE_TYPE.careerScore).getRating());
        request.put("futureScore", (int) ratingViewList.get(SCORE_TYPE.futureScore).getRating());
        HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_RATE_COMPANY_URL, request,
                mRateListener, CompanyRateResponse.class);
    }

    private HttpRequestCallBack<CompanyRateResponse> mRateListener =
            new HttpRequestCallBack<CompanyRateResponse>() {

                @Override
                public void onRequestSuccess(CompanyRateResponse response, boolean fromCache) {
                    LoggerUtil.d(TAG, "rate company, onRequestSuccess called!");
                    // Only a non-null response whose flag is true counts as success and closes the
                    // screen. Otherwise the failure toast shows and the rows stay editable for
                    // another submit.
                    if (response != null && response.getFlag()) {
                        Toast.makeText(getApplicationContext(),
                                R.string.company_rate_success, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                R.string.company_rate_failed, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onRequestFailed(VolleyError error) {
                    // A network failure shows the failure toast and the screen stays open.
                    LoggerUtil.d(TAG, "rate company,onRequestFailed called!");
                    Toast.makeText(getApplicationContext(),
                            R.string.company_rate_failed, Toast.LENGTH_SHORT).show();
                }
            };

    private void initRatingGroup() {
        avgRating = (TextView) findViewById(R.id.avgrating);
        // The starting 60 matches the default 60 given to each of the five rows, so the shown
        // average agrees with them before any change.
        avgRating.setText(String.valueOf(60));

        ratingGroup = (ViewGroup) findViewById(R.id.ratingGroup);
        makeNewRatingView(R.string.company_rate_salary, R.string.company_rate_salary_des, 60);
        makeNewRatingView(R.string.company_rate_welfare, R.string.company_rate_welfare_des, 60);
        makeNewRatingView(R.string.company_rate_management, R.string.company_rate_management_des, 60);
        makeNewRatingView(R.string.company_rate_opportunity, R.string.company_rate_opportunity_des, 60);
        // Each call appends one row to the layout and to ratingViewList, so the call order sets
        // the SCORE_TYPE indexes.
        makeNewRatingView(R.string.company_rate_future, R.string.company_rate_future_des, 60);
    }

    /**
     * @param content title string resource id
     * @param des description string resource id
     * @param score initial score
     */
    private CompanyRatingView makeNewRatingView(int content, int des, Integer score) {
        CompanyRatingView newRateView = new CompanyRatingView(getApplicationContext());
        ratingGroup.addView(newRateView, makeLayoutParams());
        // A null score would start the row at 0; every current caller passes 60.
        newRateView.setTitle(content, des, score == null ? 0 : score);
        // Registering this activity makes each row's change call onRatingChanged, which refreshes
        // the average.
        newRateView.setListener(this);
        // The row is listed only after its title, score and listener are set.
        ratingViewList.add(newRateView);
        return newRateView;
    }

    private LayoutParams makeLayoutParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 14dp top margin is turned into pixels for the current screen density.
        params.setMargins(0, StringUtil.dip2px(this, 14), 0, 0);
        return params;
    }

    @SuppressWarnings({"unused", "deprecation"})
    private SpannableStringBuilder makeSpanBuilder(String type, int start, int end, int colorId,
            int textsize) {
        SpannableStringBuilder des = new SpannableStringBuilder(type);
        ForegroundColorSpan redSpan =
                new ForegroundColorSpan(getResources().getColor(colorId));
        des.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textsize, true);
        des.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return des;
    }

    @Override
    public void onRatingChanged(float rating) {
        // The new rating value itself is not used; the average is rebuilt from all rows.
        updateBottom();
    }

    /**
     * 更新平均分
     */
    private void updateBottom() {
        // Integer arithmetic keeps the shown average whole. For example, scores 60, 60, 60, 60, 62
        // sum to 302, and 302 / 5 gives 60.
        int sum = 0;
        for (CompanyRatingView v : ratingViewList) {
            sum += v.getRating();
        }
        int average = sum / ratingViewList.size();
        avgRating.setText(String.valueOf(average));
    }

    /**
     * Fetches the user's saved rating for this company, using the same id and session key that
     * submit sends.
     */
    private void request() {
        JSONObject request = new JSONObject();
        request.put("companyIdx", mCompanyId);
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_MY_RATE_URL, request, mResonseListener,
                CompanyMyRateResponse.class);
    }

    private HttpRequestCallBack<CompanyMyRateResponse> mResonseListener =
            new HttpRequestCallBack<CompanyMyRateResponse>() {

                @Override
                public void onRequestSuccess(CompanyMyRateResponse response, boolean fromCache) {
                    LoggerUtil.d(TAG, "my company rate request success!");
                    // A null response keeps the default scores and leaves submit unwired.
                    if (response != null) {
                        bindData(response);
                    }
                }

                @Override
                public void onRequestFailed(VolleyError error) {
                    LoggerUtil.d(TAG, "my company rate request failed!");
                    // After a failed lookup the user can still submit, starting from the default
                    // scores.
                    findViewById(R.id.submit).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            submit();
                        }
                    });
                }
            };

    private void bindData(CompanyMyRateResponse response) {
        // A companyRateId of 0 is taken as "no saved rating", which leaves every row at 60.
        if (response.getCompanyRateId() != 0) {
            // The setScore calls may run in any order, since each addresses its row by SCORE_TYPE
            // index.
            ratingViewList.get(SCORE_TYPE.salaryScore).setScore(
                    response.getSalaryScore());
            ratingViewList.get(SCORE_TYPE.futureScore).setScore(
                    response.getFutureScore());
            ratingViewList.get(SCORE_TYPE.manageScore).setScore(
                    response.getManageScore());
            ratingViewList.get(SCORE_TYPE.careerScore).setScore(
                    response.getCareerScore());
            ratingViewList.get(SCORE_TYPE.socialInsuranceScore).setScore(
                    response.getSocialInsuranceScore());

            // The shown average is the server's stored score, not a local average of the five
            // rows, until the next rating change recomputes it.
            avgRating.setText(String.valueOf(response.getScore()));
        }

        // Submit is wired after the existing-rating request succeeds with a non-null response,
        // or after it fails. Until then, tapping it does nothing.
        findViewById(R.id.submit).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                submit();
            }
        });
    }
}
