/*
 * Shows one job's details next to the user's brief resume and submits that resume to the job.
 * onCreate reads the mode and a RewardDetailMainModel from the intent and fills the job views
 * through initRewardData or initPartTimeData. Each onResume asks the server for resume status; its
 * callback stores mResumeData, sets hasResume and fills the resume card. The confirm button either
 * sends the delivery request or opens the completeness dialog. A delivery reply of "3" or "4"
 * opens DeliverResumeResultActivity, and any other reply rebuilds a HasResumeModel and shows the
 * same dialog.
 */
package com.norlatro.zhimaiquan.ui.resume;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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
import com.norlatro.zhimaiquan.model.DeliverResumeResultModel;
import com.norlatro.zhimaiquan.model.HasResumeModel;
import com.norlatro.zhimaiquan.model.ResumeRemindModel;
import com.norlatro.zhimaiquan.model.RewardDetailMainModel;
import com.norlatro.zhimaiquan.model.RewardDetailModel;
import com.norlatro.zhimaiquan.model.SalaryModel;
import com.norlatro.zhimaiquan.model.SimpleResumeModel;
import com.norlatro.zhimaiquan.model.WelfareModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.company.WebViewActivity;
import com.norlatro.zhimaiquan.ui.me.EditResumeActivity;
import com.norlatro.zhimaiquan.ui.resume.view.ResumeRemindItemView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

/**
 * Title:投递简历
 */
public class PerfectResumeActivity extends BaseActivity implements OnClickListener {

    /**
     * 传递活动详情信息的key值
     */
    public final static String DETAIL_INFO_KEY = "detail_info";
    /**
     * 类型标识
     */
    public final static String KEY_TYPE = "type";
    /**
     * 悬赏类型
     */
    public final static int TYPE_REWARD = 0;
    /**
     * 兼职
     */
    public final static int TYPE_PART_TIME = 1;
    /**
     * 详情model
     */
    private RewardDetailModel mDetailModel;
    /**
     * 职位
     */
    private TextView mPostText;
    /**
     * 发布位置
     */
    private TextView mLocationText;
    /**
     * 公司名称
     */
    private TextView mCompanyText;
    /**
     * 薪资
     */
    private TextView mSalaryLabelText;
    /**
     * Holds the monthly salary range in reward mode, or the part-time pay followed by its type
     * name in part-time mode; only part-time mode changes the label above it.
     */
    private TextView mSalaryText;
    /**
     * 福利
     */
    private TextView mWelfareLabelText;
    /**
     * Holds the welfare names joined by "/" in reward mode, or the height, sex and health
     * requirement names in part-time mode.
     */
    private TextView mWelfareText;
    /**
     * 悬赏金额
     */
    private TextView mRewardPriceText;
    /**
     * 悬赏人数
     */
    private TextView mRewardNumText;
    /**
     * 赏金发放说明
     */
    private TextView mGiveRewardText;
    /**
     * 用户权益保护
     */
    private TextView mSecurityProtocolText;
    /**
     * 简历信息
     */
    private LinearLayout mResumeLayout;
    /**
     * 用户名
     */
    private TextView mUserNameText;
    /**
     * 性别
     */
    private TextView mGenderText;
    /**
     * 年龄
     */
    private TextView mAgeText;
    /**
     * 城市
     */
    private TextView mCityText;
    /**
     * 职位
     */
    private TextView mResumePostText;
    /**
     * 公司
     */
    private TextView mResumeCompanyText;
    /**
     * 学历
     */
    private TextView mEducationText;
    /**
     * 学校
     */
    private TextView mSchoolText;
    /**
     * 工作经历和教育经历数量
     */
    private TextView mExperienceText;
    /**
     * 头像
     */
    private ImageView mHeaderIconImg;
    /**
     * 确认投递
     */
    private Button mConfirmBtn;

    /**
     * 悬赏信息
     */
    private LinearLayout mRewardLayout;

    /**
     * 简历提示
     */
    private TextView mResumeTipText;

    /**
     * Last reply of the resume status request. It stays null until the first success, is replaced
     * on every onResume refresh, and is handed to the remind dialog when hasResume is false.
     */
    private HasResumeModel mResumeData;

    /**
     * 额外的详情信息
     */
    private RewardDetailMainModel mMainModel;

    /**
     * 类型
     */
    private int type;

    /**
     * 是否有简历
     */
    private boolean hasResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.perfect_resume);

        // The job fields are filled only after init() and the intent have been read, so
        // initRewardData and initPartTimeData find their views already looked up.
        init();
        setTitleContent(R.string.deliver_resume);

        // A missing type extra falls back to TYPE_REWARD. The check below compares only with
        // TYPE_REWARD, so any other value, not just TYPE_PART_TIME, takes the part-time path.
        type = getIntent().getIntExtra(KEY_TYPE, TYPE_REWARD);
        mMainModel = (RewardDetailMainModel) getIntent().getSerializableExtra(DETAIL_INFO_KEY);
        // Both init methods and the dialog read job fields from this reward model; the init
        // methods skip every job view when it is null.
        mDetailModel = mMainModel.getReward();

        if (type == TYPE_REWARD) {
            initRewardData();
        } else {
            initPartTimeData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The request runs on every resume, not only on first start. Coming back from
        // EditResumeActivity therefore refreshes hasResume and the resume card before the next
        // confirm.
        resumeInfoRequest();
    }

    @Override
    public void initView() {

        mPostText = (TextView) findViewById(R.id.post_name);
        mLocationText = (TextView) findViewById(R.id.release_location);
        mCompanyText = (TextView) findViewById(R.id.company_name);
        mSalaryLabelText = (TextView) findViewById(R.id.salary_label);
        mSalaryText = (TextView) findViewById(R.id.salary);
        mWelfareLabelText = (TextView) findViewById(R.id.welfare_label);
        mWelfareText = (TextView) findViewById(R.id.welfare);
        mRewardPriceText = (TextView) findViewById(R.id.reward_price);
        mRewardNumText = (TextView) findViewById(R.id.reward_num);
        mGiveRewardText = (TextView) findViewById(R.id.give_reward);
        mSecurityProtocolText = (TextView) findViewById(R.id.security_protocol);
        mResumeLayout = (LinearLayout) findViewById(R.id.resume_layout);
        mUserNameText = (TextView) findViewById(R.id.name);
        mGenderText = (TextView) findViewById(R.id.gender);
        mAgeText = (TextView) findViewById(R.id.age);
        mCityText = (TextView) findViewById(R.id.city);
        mResumePostText = (TextView) findViewById(R.id.resume_post_name);
        mResumeCompanyText = (TextView) findViewById(R.id.resume_company_name);
        mEducationText = (TextView) findViewById(R.id.education);
        mSchoolText = (TextView) findViewById(R.id.school);
        mExperienceText = (TextView) findViewById(R.id.experience);
        mHeaderIconImg = (ImageView) findViewById(R.id.header_icon);
        mConfirmBtn = (Button) findViewById(R.id.deliver_confirm);
        mRewardLayout = (LinearLayout) findViewById(R.id.reward_layout);

        mResumeTipText = (TextView) findViewById(R.id.resume_tip);
        String tip = getString(R.string.zmq_tip);
        SpannableStringBuilder ssb = new SpannableStringBuilder(tip);

        // The image span covers only index 0 to 1 of zmq_tip, so the first character is drawn as
        // the tips icon, aligned to the baseline. setSpan throws if that string is empty.
        ImageSpan imageSpan = new ImageSpan(this, R.drawable.icon_tex_tips, DynamicDrawableSpan.ALIGN_BASELINE);
        ssb.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mResumeTipText.setText(ssb);
    }

    @Override
    public void setOnclickListener() {

        // The back image is handled in onClick under R.id.left_btn.
        mLeftImg.setOnClickListener(this);
        mSecurityProtocolText.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.security_protocol:
                jumpToUserProtection();
                break;
            case R.id.deliver_confirm:
                // hasResume starts as true, so a confirm made before the first status reply
                // arrives goes straight to delivery instead of the dialog.
                if (hasResume) {
                    showLoadingDialog();
                    deliveryRequest();
                } else {
                    showResumeRemindDialog(mResumeData);
                }
                break;
            case R.id.left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Replies come through the two HttpRequestCallBack fields below, so this override does
     * nothing.
     */
    @Override
    public void onResult(int action, ResponseData result) {

    }

    private void initResumeData() {

        if (mResumeData != null) {
            // Only the exact value "no" marks the user as lacking a resume; any other isResume
            // value sets hasResume back to true.
            if (StringUtil.equals(mResumeData.getIsResume(), "no")) {
                hasResume = false;
            } else {
                hasResume = true;
            }

            // The card is made visible for any non-null reply, even when the brief info inside it
            // is null and the fields stay as the layout left them.
            mResumeLayout.setVisibility(View.VISIBLE);
            SimpleResumeModel simpleModel = mResumeData.getMyBriefInfoDto();
            if (simpleModel != null) {
                // The photo is loaded only for a non-empty URL, with pic_mine_head passed as the
                // default drawable; otherwise the image view is left untouched.
                if (!StringUtil.isNullOrEmpty(simpleModel.getPhotoUrl())) {
                    ImageLoadManager.getInstance().loadImage(mHeaderIconImg, simpleModel.getPhotoUrl(), R.drawable.pic_mine_head);
                }
                mUserNameText.setText(simpleModel.getName());
                mGenderText.setText(simpleModel.getGender());
                mAgeText.setText(simpleModel.getAge());
                mCityText.setText(simpleModel.getCityName());
                mResumePostText.setText(simpleModel.getPositionName());
                mResumeCompanyText.setText(simpleModel.getCompanyName());
                mEducationText.setText(simpleModel.getEducationName());
                mSchoolText.setText(simpleModel.getSchoolName());

                // simple_workexp_edu takes the work experience count first and the education count
                // second, in that order.
                String s = getString(R.string.simple_workexp_edu);
                mExperienceText.setText(String.format(s, simpleModel.getWorkExpCount(), simpleModel.getEducationBgCount()));
            }
        }
    }

    private void initRewardData() {
        if (mDetailModel != null) {

            mPostText.setText(mDetailModel.getJobName());
            mLocationText.setText(mDetailModel.getCityName() + "-" + mDetailModel.getAreaName());
            mCompanyText.setText(mDetailModel.getCompanyInfoDto().getName());

            SalaryModel salaryModel = mDetailModel.getMonthlypayRange();

            String salary = "";
            if (salaryModel != null) {
                String min = salaryModel.getMin();
                String max = salaryModel.getMax();
                // Example: min "5000", max "8000" gives "¥5000-¥8000". Max "0", a non-numeric max,
                // or a null max (parseInt throws NumberFormatException) gives "¥5000以上". A null
                // salary model leaves the text empty.
                try {
                    int maxI = Integer.parseInt(max);
                    if (maxI > 0) {
                        salary = "¥" + min + "-" + "¥" + max;
                    } else {
                        salary = "¥" + min + "以上";
                    }
                } catch (NumberFormatException e) {
                    salary = "¥" + min + "以上";
                }
            }

            mSalaryText.setText(salary);

            String welfare = "";
            List<WelfareModel> welfares = mDetailModel.getWelfareList();
            if (welfares != null) {
                int len = welfares.size();
                // Names are joined with "/" and no trailing separator, so names A, B, C give
                // "A/B/C". A null or empty list gives "".
                for (int i = 0; i < len; i++) {
                    WelfareModel model = welfares.get(i);
                    welfare += (model.getName() + (i == len - 1 ? "" : "/"));
                }
            }
            mWelfareText.setText(welfare);

            // A zero or negative amount shows award_none and hides the whole reward block; nothing
            // in this class makes that block visible again.
            if (mDetailModel.getAmount() <= 0) {
                mRewardPriceText.setText(getString(R.string.award_none));
                mRewardLayout.setVisibility(View.GONE);
            } else {
                mRewardPriceText.setText(String.valueOf(mDetailModel.getAmount()));
            }

            // reward_cash_people is formatted with the money_icon string put before the bounty,
            // followed by the number of people.
            mRewardNumText.setText(getString(R.string.reward_cash_people, getString(R.string.money_icon) + mDetailModel.getBounty(), mDetailModel
                    .getPeopleNum()));

            // Work nature 2 gets a fixed sentence. Every other value gets give_reward with
            // characters 7 to 10 coloured orange, so that string must be at least 10 characters
            // long or setSpan throws.
            if (mDetailModel.getWorkNatureId() == 2) {
                mGiveRewardText.setText("赏金会在完工后立即发放。");
            } else {
                String text = getString(R.string.give_reward);
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 7, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                mGiveRewardText.setText(ssb);
            }
        }
    }

    private void initPartTimeData() {
        if (mDetailModel != null) {

            mPostText.setText(mDetailModel.getJobName());
            mLocationText.setText(mDetailModel.getCityName() + "-" + mDetailModel.getAreaName());
            mCompanyText.setText(mDetailModel.getCompanyInfoDto().getName());
            // Part-time mode reuses the salary and welfare rows by renaming their labels to pay
            // and requirements.
            mSalaryLabelText.setText("薪资：");
            mSalaryText.setText(mDetailModel.getPartTimeSalary() + mDetailModel.getPartTimeSalaryTypeName());
            mWelfareLabelText.setText("要求：");
            // All three requirement names are always joined with "/", even when one is empty,
            // giving for example "A//C".
            mWelfareText.setText(mDetailModel.getPartTimeHeightRequireName() + "/" +
                    mDetailModel.getPartTimeSexRequireName() + "/" + mDetailModel.getPartTimeHealthRequireName());

            if (mDetailModel.getAmount() <= 0) {
                mRewardPriceText.setText(getString(R.string.award_none));
                mRewardLayout.setVisibility(View.GONE);
            } else {
                mRewardPriceText.setText(String.valueOf(mDetailModel.getAmount()));
            }

            mRewardNumText.setText(getString(R.string.reward_cash_people, getString(R.string.money_icon) + mDetailModel.getBounty(), mDetailModel
                    .getPeopleNum()));

            if (mDetailModel.getWorkNatureId() == 2) {
                mGiveRewardText.setText("赏金会在完工后立即发放。");
            } else {
                String text = getString(R.string.give_reward);
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 7, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                mGiveRewardText.setText(ssb);
            }
        }
    }

    /**
     * 跳转到用户权益保护
     */
    private void jumpToUserProtection() {
        // In both branches the URL comes from the main model's clientGuarantee. The URL extra is
        // added only when the model checked in that branch is non-null, while the title extra is
        // always added.
        Intent intent = new Intent(this, WebViewActivity.class);
        if (type == TYPE_REWARD) {
            if (mDetailModel != null) {
                intent.putExtra("extra_string_url", mMainModel.getClientGuarantee());
            }
        } else {
            if (mMainModel != null) {
                intent.putExtra("extra_string_url", mMainModel.getClientGuarantee());
            }
        }
        intent.putExtra("extra_string", getString(R.string.security_protocol));
        startActivity(intent);
    }

    /**
     * 提示是否完善简历
     */
    private void showResumeRemindDialog(HasResumeModel model) {
        // A new Dialog is built on each call, so the five rows below are added to a fresh layout
        // and never repeat.
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        dialog.setContentView(R.layout.resume_remind_dialog);

        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.resume_step_layout);
        Button btn = (Button) dialog.findViewById(R.id.confirm);

        //个人基本信息
        int hasPersonalInfo = model.getPersonalInfo();
        //意向职位
        int hasIntention = model.getIntentPosition();
        //工作经历
        int hasWork = model.getWorkExp();
        //教育经历
        int hasEdu = model.getEducationBg();
        //工作成果
        int hasProduct = model.getWorkProduct();

        ResumeRemindModel personalModel = new ResumeRemindModel();
        personalModel.setIcoResId(R.drawable.icon_tit_myinfo);
        personalModel.setTitle("个人基本信息");
        // A row is marked complete only when its flag equals HasResumeModel.TYPE_COMPLETE; any
        // other value leaves it shown as incomplete.
        if (hasPersonalInfo == HasResumeModel.TYPE_COMPLETE) {
            personalModel.setComplete(true);
        }
        layout.addView(loadRemindView(personalModel));

        ResumeRemindModel intentionModel = new ResumeRemindModel();
        intentionModel.setIcoResId(R.drawable.icon_tit_yxzw);
        intentionModel.setTitle("意向职位");
        if (hasIntention == HasResumeModel.TYPE_COMPLETE) {
            intentionModel.setComplete(true);
        }
        layout.addView(loadRemindView(intentionModel));

        ResumeRemindModel experienceModel = new ResumeRemindModel();
        experienceModel.setIcoResId(R.drawable.icon_tit_workinfo);
        experienceModel.setTitle("工作经历");
        if (hasWork == HasResumeModel.TYPE_COMPLETE) {
            experienceModel.setComplete(true);
        }
        layout.addView(loadRemindView(experienceModel));

        ResumeRemindModel educationModel = new ResumeRemindModel();
        educationModel.setIcoResId(R.drawable.icon_tit_eduinfo);
        educationModel.setTitle("教育经历");
        if (hasEdu == HasResumeModel.TYPE_COMPLETE) {
            educationModel.setComplete(true);
        }
        layout.addView(loadRemindView(educationModel));

        ResumeRemindModel productModel = new ResumeRemindModel();
        productModel.setIcoResId(R.drawable.icon_tit_gzcg);
        productModel.setTitle("工作成果（选填）");
        if (hasProduct == HasResumeModel.TYPE_COMPLETE) {
            productModel.setComplete(true);
        }
        // Only the optional work-results row calls setShowRight(false); the four required rows
        // keep the item view's default.
        productModel.setShowRight(false);
        layout.addView(loadRemindView(productModel));

        // Confirm closes the dialog and opens EditResumeActivity in TYPE_DELIVERY_RESUME mode with
        // this job's idx. This activity stays open, so its onResume fetches resume status again on
        // return.
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(PerfectResumeActivity.this, EditResumeActivity.class);
                intent.putExtra("type", EditResumeActivity.TYPE_DELIVERY_RESUME);
                if (type == TYPE_REWARD) {
                    intent.putExtra("reward_idx", mDetailModel.getIdx());
                } else {
                    intent.putExtra("reward_idx", mDetailModel.getIdx());
                }
                startActivity(intent);
            }
        });

        dialog.show();
    }

    private ResumeRemindItemView loadRemindView(ResumeRemindModel model) {
        ResumeRemindItemView view = new ResumeRemindItemView(this);
        view.setData(model);
        return view;
    }

    //========================================request======================

    /**
     * 简历详情
     */
    private void resumeInfoRequest() {
        // Only the session key is sent. Both callback paths dismiss the loading dialog, whether
        // the request succeeds or fails.
        showLoadingDialog();

        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.HAS_RESUME_URL, request, resumeInfoCallBack,
                HasResumeModel.class);
    }

    /**
     * 投递
     */
    private void deliveryRequest() {
        showLoadingDialog();

        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        // Both modes send the same idx from mDetailModel as rewardIdx.
        if (type == TYPE_REWARD) {
            request.put("rewardIdx", mDetailModel.getIdx());
        } else {
            request.put("rewardIdx", mDetailModel.getIdx());
        }
        HttpRequestManager.sendRequest(HttpRequestURL.DELIVERY_RESUME_URL, request, deliveryCallBack,
                DeliverResumeResultModel.class);
    }

    //========================================request result======================

    private HttpRequestCallBack<HasResumeModel> resumeInfoCallBack = new HttpRequestCallBack<HasResumeModel>() {
        // The reply is stored even when it is null. initResumeData then leaves hasResume and the
        // card unchanged for a null reply.
        @Override
        public void onRequestSuccess(HasResumeModel response, boolean isInCache) {
            dismissLoadingDialog();
            mResumeData = response;
            initResumeData();
        }

        @Override
        public void onRequestFailed(VolleyError err) {
            dismissLoadingDialog();
        }
    };

    private HttpRequestCallBack<DeliverResumeResultModel> deliveryCallBack = new HttpRequestCallBack<DeliverResumeResultModel>() {
        @Override
        public void onRequestSuccess(DeliverResumeResultModel response, boolean isInCache) {
            dismissLoadingDialog();

            if (response != null) {
                // The activity is closed after handling a non-null reply that opens the result
                // screen. It stays open while the remind dialog is shown.
                doDeliveryResult(response);
                // The same "3" and "4" values that doDeliveryResult sends to the result screen
                // decide whether this activity closes.
                if (StringUtil.equals(response.getDeliveryResume(), "3")
                        || StringUtil.equals(response.getDeliveryResume(), "4")) {
                    finish();
                }
            }
        }

        // A failed request opens the result screen in TYPE_DELIVER_FAILD mode without finishing,
        // so the user can come back and confirm again.
        @Override
        public void onRequestFailed(VolleyError err) {
            dismissLoadingDialog();
            Intent intent = new Intent(PerfectResumeActivity.this, DeliverResumeResultActivity.class);
            intent.putExtra("type", DeliverResumeResultActivity.TYPE_DELIVER_FAILD);
            startActivity(intent);
        }
    };

    /**
     * Result "3" opens the result screen with type 0 and the delivery time. Result "4" opens it
     * with type 1. Any other result shows the remind dialog instead.
     */
    private void doDeliveryResult(DeliverResumeResultModel response) {
        String result = response.getDeliveryResume();
        if (StringUtil.equals(result, "3")) {
            Intent intent = new Intent(this, DeliverResumeResultActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("deliver_time", response.getDeliveryTime());
            startActivity(intent);
        } else if (StringUtil.equals(result, "4")) {
            Intent intent = new Intent(this, DeliverResumeResultActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else {
            // A fresh model is built here because the dialog reads only the five flags, not the
            // status reply stored in mResumeData.
            HasResumeModel resumeModel = new HasResumeModel();
            int personal = 0;
            int intention = 0;
            int work = 0;
            int edu = 0;
            int product = 0;

            // Only result "2" carries the five flags, and each must be a decimal integer string
            // because parseInt is not guarded. Any other result leaves all five flags at 0.
            if (StringUtil.equals(result, "2")) {
                personal = Integer.parseInt(response.getPersonalInfo());
                intention = Integer.parseInt(response.getIntentPosition());
                work = Integer.parseInt(response.getWorkExp());
                edu = Integer.parseInt(response.getEducationBg());
                product = Integer.parseInt(response.getWorkProduct());
            }

            resumeModel.setPersonalInfo(personal);
            resumeModel.setIntentPosition(intention);
            resumeModel.setWorkExp(work);
            resumeModel.setEducationBg(edu);
            resumeModel.setWorkProduct(product);

            // The dialog is shown while the activity stays open; the delivery callback closes it
            // only for "3" and "4".
            showResumeRemindDialog(resumeModel);
        }
    }
}
