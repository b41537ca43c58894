/*
 * Drives the form an enterprise uses to publish a job, either as a paid reward post or as a free
 * post, with separate full-time and part-time sections. onCreate reads the type, order id and VIP
 * extras. An order id other than -1 loads the saved post through initRequest. Otherwise typed
 * inputs stay disabled until a job category is picked, which clears the form and loads a server
 * template; both paths fill the screen through initData. Each option row fetches its list once,
 * and each choice writes display text into a view and an id into the shared model from getData.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.AreaModel;
import com.norlatro.zhimaiquan.model.CityModel;
import com.norlatro.zhimaiquan.model.EducationListModel;
import com.norlatro.zhimaiquan.model.PartTimeGenderRequireListModel;
import com.norlatro.zhimaiquan.model.PartTimeHealthRequireListModel;
import com.norlatro.zhimaiquan.model.PartTimeHeightRequireListModel;
import com.norlatro.zhimaiquan.model.PartTimeSalaryClearListModel;
import com.norlatro.zhimaiquan.model.PartTimeSalaryTypeListModel;
import com.norlatro.zhimaiquan.model.PartTimeTimeTypeListModel;
import com.norlatro.zhimaiquan.model.PostBrightModel;
import com.norlatro.zhimaiquan.model.PostSalaryListModel;
import com.norlatro.zhimaiquan.model.PostSubModel;
import com.norlatro.zhimaiquan.model.PostTagModel;
import com.norlatro.zhimaiquan.model.ProvinceModel;
import com.norlatro.zhimaiquan.model.ReleaseOptionModel;
import com.norlatro.zhimaiquan.model.ReleasePostInitMainModel;
import com.norlatro.zhimaiquan.model.ReleasePostInitModel;
import com.norlatro.zhimaiquan.model.ReleasePostModel;
import com.norlatro.zhimaiquan.model.SalaryModel;
import com.norlatro.zhimaiquan.model.WelfareListModel;
import com.norlatro.zhimaiquan.model.WelfareModel;
import com.norlatro.zhimaiquan.model.WorkExperienceListModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.base.view.MyDatePickerDialog;
import com.norlatro.zhimaiquan.ui.resume.AddressActivity;
import com.norlatro.zhimaiquan.ui.reward.JobActivity;
import com.norlatro.zhimaiquan.ui.reward.JobChooseActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for every row registered in setOnclickListener. Form state lives in
 * two places that must be kept in step: the views, which the release button validates, and the
 * model from getData, which the requests send.
 */
public class ReleasePostActivity extends BaseActivity implements View.OnClickListener{
    /**
     * 固定选项数据类型
     */
    private static final int TYPE_NATURE = 100; //工作性质
    /**
     * The codes 100 to 112 are passed to showChooseDialog, which uses them to pick a title in
     * getChooseTitle and a branch in chooseItemClickListener. The category, welfare and highlight
     * rows open separate screens instead, so only getChooseTitle names those three codes.
     */
    private static final int TYPE_TYPE = 101; //职位类别
    private static final int TYPE_SALARY = 102; //月薪
    private static final int TYPE_WELFARE = 103; //福利
    private static final int TYPE_BRIGHT = 104; //工作亮点
    private static final int TYPE_EXPERIENCE = 105; //工作经验
    private static final int TYPE_EDUCATION = 106; //学历
    private static final int TYPE_SALARY_TYPE = 107; //工资类型
    private static final int TYPE_SALARY_CLEAR = 108; //薪资结算
    private static final int TYPE_TIME_TYPE = 109; //工作时段
    private static final int TYPE_HEIGHT_REQUIRE = 110; //身高要求
    private static final int TYPE_GENDER = 111; //性别要求
    private static final int TYPE_HEALTH = 112; //健康证要求

    /**
     * Read in onCreate with TYPE_REWARD as the default, so a launch without this extra opens the
     * reward form.
     */
    public static final String TYPE_KEY = "type"; //发布类型--KEY
    public static final int TYPE_REWARD = 0; //发布悬赏职位类型
    public static final int TYPE_FREE = 1; //发布免费职位类型

    /**
     * Checked in onActivityResult. The two job-category choosers are started with the literal
     * request code 101 instead of a constant.
     */
    public static final int CHOOSE_POST_BRIGHT_REQUEST_CODE = 1000; //工作亮点
    public static final int CHOOSE_POST_WELFARE_REQUEST_CODE = 1001; //选择福利

    /**
     * Values for postType. The part-time value is selected when the chosen work nature is
     * part-time; every other nature uses the full-time layout.
     */
    public static final int POST_TYPE_FULL_TIME = 0; //全职
    public static final int POST_TYPE_PART_TIME = 1; //兼职

    /**
     * Passed by callers editing an existing order. The value -1, which is also the default, means
     * a new post; any other value makes onCreate load that order and makes the release button send
     * an update.
     */
    public static final String KEY_IDX = "idx"; //编辑时订单ID
    /**
     * Starts from this extra and can also be switched on by initFullTimeData or initPartTimeData.
     * rewardCount reads it to decide whether the 15% service fee is added.
     */
    public static final String KEY_IS_VIP = "is_vip"; //赏金职位是否VIP

    /**
     * Holds TYPE_REWARD or TYPE_FREE and is set once in onCreate. changePostType has a parameter
     * of the same name that hides this field inside that method.
     */
    private int type; //0:悬赏招聘 1:免费招聘

    //业务数据
    private boolean canSendMsg = true;
    /**
     * Changed only through changePostType. It decides which section is visible, which fields the
     * release button validates, and which text view parseIntent writes a chosen address into.
     */
    private int postType = POST_TYPE_FULL_TIME;
    private long idx = -1; //编辑时发布赏金职位订单号
    private boolean isVip = false; //发布赏金职位是否为VIP
    /**
     * Created lazily by getData and never replaced, so every setter call from dialogs, callbacks
     * and the release button adds to one object. It is serialized whole into the update and
     * free-release requests, and it is handed to the payment screen as an extra.
     */
    private ReleasePostModel mData;

    /**
     * Option caches filled by the request callbacks; null or empty means the next tap fetches
     * again. Dialog items are built in list order, so a tapped index also indexes these lists to
     * find the chosen id.
     */
    private List<SalaryModel> mSalaryDataList;
    private List<ReleaseOptionModel> mNatureList;
    private List<ReleaseOptionModel> mExperienceList;
    private List<ReleaseOptionModel> mEducationList;
    private List<ReleaseOptionModel> mSalaryTypeList;
    private List<ReleaseOptionModel> mSalaryClearList;
    private List<ReleaseOptionModel> mTimeTypeList;
    private List<ReleaseOptionModel> mHeightList;
    private List<ReleaseOptionModel> mGenderList;
    private List<ReleaseOptionModel> mHealthList;

    //View
    private EditText mPostNameEdit;
    private LinearLayout mWorkNatureLayout;
    private TextView mWorkNatureText;
    private LinearLayout mTypeLayout;
    private TextView mTypeText;

    /**
     * Reward amount and people-count inputs. onCreate hides them for free posts, which take their
     * head count from mFreePeopleNumEdit instead.
     */
    private LinearLayout mRewardInfoLayout;
    private EditText mRewardEdit;
    private EditText mPeopleNumEdit;
    private TextView mRewardTipText;

    private LinearLayout mFreePeopleNumLayout;
    private EditText mFreePeopleNumEdit;

    /**
     * Full-time section; changePostType shows and hides it opposite to mPartTimeLayout.
     */
    private LinearLayout mRewardLayout;

    private LinearLayout mSalaryLayout;
    private TextView mSalaryText;
    private LinearLayout mWelfareLayout;
    private TextView mWelfareText;
    private LinearLayout mBrightLayout;
    private TextView mBrightText;
    private LinearLayout mCityLayout; //工作城市
    private TextView mCityText; //工作地址
    private LinearLayout mExperienceLayout;
    private TextView mExperienceText;
    private LinearLayout mEducationLayout;
    private TextView mEducationText;
    private EditText mDescribeEdit;

    private LinearLayout mPartTimeLayout;
    private LinearLayout mTreatmentLayout; //兼职工资
    private EditText mSalaryTypeEdit;
    private TextView mSalaryTypeText;
    private LinearLayout mSettlementLayout; //薪资结算
    private TextView mSettlementText;
    private LinearLayout mWorkPlaceLayout;
    private TextView mWorkPlaceText;
    private EditText mAddressDetailEdit;
    private LinearLayout mStartTimeLayout;
    private TextView mStartTimeText;
    private LinearLayout mEndTimeLayout;
    private TextView mEndTimeText;
    private LinearLayout mWorkTimeLayout;
    private TextView mWorkTimeText;
    private LinearLayout mHeightLayout;
    private TextView mHeightText;
    private LinearLayout mGenderLayout;
    private TextView mGenderText;
    private LinearLayout mHealthLayout;
    private TextView mHealthText;
    private EditText mPartTimeContentEdit;

    /**
     * Icon that mirrors canSendMsg. changeSendMsg updates the flag and the icon together.
     */
    private ImageView mSendMsgImg;
    /**
     * The three summary labels are written only by rewardCount: the reward sum, the sum including
     * the fee, and the fee line.
     */
    private TextView mTotalMoneyText;
    private TextView mTotalRewardText;
    private TextView mServiceMoneyText; //服务费
    private TextView mReleaseText;

    /**
     * Set in onCreate only for reward posts. onDestroy clears it only while it still refers to
     * this instance, so destroying an older instance cannot null out the reference held for a
     * newer one.
     */
    public static ReleasePostActivity mInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_post);
        // The view fields must already be bound at this point. The free branch hides layouts and
        // the new-post branch disables inputs immediately afterwards.
        init();
        type = getIntent().getIntExtra(TYPE_KEY, TYPE_REWARD);
        String title;
        // Reward is the default type. The free branch hides the reward inputs and the reward
        // summary, and shows the free head-count row instead.
        if (type == TYPE_REWARD) {
            title = "发布悬赏职位";
            mInstance = this;
        } else {
            title = "发布免费职位";
            mPostNameEdit.setHint("职位名称");
            mRewardInfoLayout.setVisibility(View.GONE); //隐藏悬赏信息
            findViewById(R.id.reward_count_layout).setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
            mFreePeopleNumLayout.setVisibility(View.VISIBLE);
        }
        idx = getIntent().getLongExtra(KEY_IDX, -1);
        isVip = getIntent().getBooleanExtra(KEY_IS_VIP, false);
        setTitleContent(title);
        // Editing path: the saved post arrives asynchronously through initCallBack. No text
        // watchers are attached here, so the totals are computed once by rewardCount during
        // initData, and the amount inputs are locked there.
        if (idx != -1) { //编辑悬赏订单
            initRequest();
        } else { //新建悬赏订单
            // New-post path: typed inputs stay disabled until a job category is chosen in
            // onActivityResult. The watchers recompute the totals whenever either amount field
            // changes.
            disableInputs();
            mRewardEdit.addTextChangedListener(mWatcher);
            mPeopleNumEdit.addTextChangedListener(mWatcher);
            // Presets a part-time salary type id so the model carries one even if the salary-type
            // dialog is never opened. A choice in that dialog overwrites it.
            getData().setPartTimeSalaryType("25"); //默认工资类型
        }
    }

    @Override
    protected void onDestroy() {
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }

    /**
     * 赏金或人数变化时重新计算金额
     */
    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are read on every change, whichever one fired, so the totals always
            // reflect the current pair.
            String rewardStr = mRewardEdit.getText().toString().trim();
            String peopleStr = mPeopleNumEdit.getText().toString().trim();
            // A blank field counts as zero, so the summary shows 0.00 while one field is empty;
            // for example, reward 200 with no people gives 200 × 0 = 0.
            if (StringUtil.isNullOrEmpty(rewardStr)) {
                rewardStr = "0";
            }
            if (StringUtil.isNullOrEmpty(peopleStr)) {
                peopleStr = "0";
            }
            // The values are parsed as doubles, so decimal amounts such as 12.5 are accepted both
            // here and in the minimum checks of the release button.
            double reward = Double.parseDouble(rewardStr);
            double peopleNum = Double.parseDouble(peopleStr);
            rewardCount(reward, peopleNum);
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // chooseAddress starts the address screen without a request code, and the chosen province,
        // city and area are read from this new intent. setIntent makes getIntent inside
        // parseIntent return the new intent rather than the launch intent.
        setIntent(intent);
        parseIntent();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        ProvinceModel provinceModel = (ProvinceModel)intent.getSerializableExtra("province");
        CityModel cityModel = (CityModel)intent.getSerializableExtra("city");
        AreaModel areaModel = (AreaModel)intent.getSerializableExtra("area");
        // All three parts must be present. If any one is missing, the current address text and ids
        // stay unchanged.
        if (provinceModel != null && areaModel != null && cityModel != null) {
            // The text goes to the section that is showing, formatted as province，city，area with
            // full-width commas. The three ids are stored in the model in either case.
            if (postType == POST_TYPE_FULL_TIME) {
                mCityText.setText(provinceModel.name + "，" + cityModel.city + "，" + areaModel.name);
            } else {
                mWorkPlaceText.setText(provinceModel.name + "，" + cityModel.city + "，" + areaModel.name);
            }
            getData().setWorkProvinceId(String.valueOf(provinceModel.id));
            getData().setWorkCityId(String.valueOf(cityModel.cityId));
            getData().setWorkAreaId(String.valueOf(areaModel.id));
        }
    }

    @Override
    public void initView() {
        mPostNameEdit = (EditText)findViewById(R.id.post_name);
        mWorkNatureLayout = (LinearLayout)findViewById(R.id.nature_layout);
        mWorkNatureText = (TextView)findViewById(R.id.nature);
        mTypeLayout = (LinearLayout)findViewById(R.id.type_layout);
        mTypeText = (TextView)findViewById(R.id.type);
        mRewardInfoLayout = (LinearLayout)findViewById(R.id.reward_info_layout);
        mRewardEdit = (EditText)findViewById(R.id.reward_money);
        mPeopleNumEdit = (EditText)findViewById(R.id.people_num);
        mRewardTipText = (TextView)findViewById(R.id.reward_tip);
        /**
         * 免费职位专属布局
         */
        mFreePeopleNumLayout = (LinearLayout)findViewById(R.id.free_people_num_layout);
        mFreePeopleNumEdit = (EditText)findViewById(R.id.free_people_num);
        /**
         * 全职or实习专属布局
         */
        mRewardLayout = (LinearLayout)findViewById(R.id.reward_layout);
        mSalaryLayout = (LinearLayout)findViewById(R.id.salary_layout);
        mSalaryText = (TextView)findViewById(R.id.salary);
        mWelfareLayout = (LinearLayout)findViewById(R.id.welfare_layout);
        mWelfareText = (TextView)findViewById(R.id.welfare);
        mBrightLayout = (LinearLayout)findViewById(R.id.bright_layout);
        mBrightText = (TextView)findViewById(R.id.bright);
        mCityLayout = (LinearLayout)findViewById(R.id.city_layout);
        mCityText = (TextView)findViewById(R.id.city);
        mExperienceLayout = (LinearLayout)findViewById(R.id.experience_layout);
        mExperienceText = (TextView)findViewById(R.id.experience);
        mEducationLayout = (LinearLayout)findViewById(R.id.education_layout);
        mEducationText = (TextView)findViewById(R.id.education);
        mDescribeEdit = (EditText)findViewById(R.id.post_description);
        /**
         * 兼职专属布局
         */
        mPartTimeLayout = (LinearLayout)findViewById(R.id.part_time_layout);
        mTreatmentLayout = (LinearLayout)findViewById(R.id.treatment_layout);
        mSalaryTypeEdit = (EditText)findViewById(R.id.treatment);
        mSalaryTypeText = (TextView)findViewById(R.id.treatment_type);
        mSettlementLayout = (LinearLayout)findViewById(R.id.settlement_layout);
        mSettlementText = (TextView)findViewById(R.id.settlement);
        mWorkPlaceLayout = (LinearLayout)findViewById(R.id.work_place_layout);
        mWorkPlaceText = (TextView)findViewById(R.id.work_place);
        mAddressDetailEdit = (EditText)findViewById(R.id.address_detail);
        mStartTimeLayout = (LinearLayout)findViewById(R.id.start_time_layout);
        mStartTimeText = (TextView)findViewById(R.id.start_time);
        mEndTimeLayout = (LinearLayout)findViewById(R.id.end_time_layout);
        mEndTimeText = (TextView)findViewById(R.id.end_time);
        mWorkTimeLayout = (LinearLayout)findViewById(R.id.work_time_layout);
        mWorkTimeText = (TextView)findViewById(R.id.work_time);
        mHeightLayout = (LinearLayout)findViewById(R.id.height_layout);
        mHeightText = (TextView)findViewById(R.id.height);
        mGenderLayout = (LinearLayout)findViewById(R.id.gender_layout);
        mGenderText = (TextView)findViewById(R.id.gender);
        mHealthLayout = (LinearLayout)findViewById(R.id.health_layout);
        mHealthText = (TextView)findViewById(R.id.health);
        mPartTimeContentEdit = (EditText)findViewById(R.id.part_time_content);

        mSendMsgImg = (ImageView)findViewById(R.id.send_msg);
        mTotalMoneyText = (TextView)findViewById(R.id.total_money);
        mTotalRewardText = (TextView)findViewById(R.id.total_reward);
        mServiceMoneyText = (TextView)findViewById(R.id.service_money);
        mReleaseText = (TextView)findViewById(R.id.release);

        // Both multi-line text areas share one touch listener so each can scroll its own content
        // inside the scrolling form.
        mDescribeEdit.setOnTouchListener(mTouchListener);
        mPartTimeContentEdit.setOnTouchListener(mTouchListener);
    }

    @Override
    public void setOnclickListener() {
        // Only the ids handled in onClick's switch do anything; any other id falls through to the
        // default branch.
        mLeftImg.setOnClickListener(this);
        mRightText.setOnClickListener(this);
        mWorkNatureLayout.setOnClickListener(this);
        mTypeLayout.setOnClickListener(this);
        mSalaryLayout.setOnClickListener(this);
        mWelfareLayout.setOnClickListener(this);
        mBrightLayout.setOnClickListener(this);
        mCityLayout.setOnClickListener(this);
        mExperienceLayout.setOnClickListener(this);
        mEducationLayout.setOnClickListener(this);
        mTreatmentLayout.setOnClickListener(this);
        mSettlementLayout.setOnClickListener(this);
        mWorkPlaceLayout.setOnClickListener(this);
        mStartTimeLayout.setOnClickListener(this);
        mEndTimeLayout.setOnClickListener(this);
        mWorkTimeLayout.setOnClickListener(this);
        mHeightLayout.setOnClickListener(this);
        mGenderLayout.setOnClickListener(this);
        mHealthLayout.setOnClickListener(this);
        mSendMsgImg.setOnClickListener(this);
        mReleaseText.setOnClickListener(this);
    }

    /**
     * Left empty because each request on this screen reports through its own HttpRequestCallBack
     * field.
     */
    @Override
    public void onResult(int action, ResponseData data) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                showExitDialog();
                break;
            case R.id.nature_layout:
                showNatureDialog();
                break;
            case R.id.type_layout:
                // The category row opens a different chooser for full-time and part-time posts.
                // Both reply with request code 101 and the same job_info extra.
                if (postType == POST_TYPE_FULL_TIME) {
                    chooseJob();
                } else {
                    choosePartTimeJob();
                }
                break;
            case R.id.city_layout:
            case R.id.work_place_layout:
                // Every option row below repeats this guard: the row does nothing until a category
                // is shown in mTypeText. The toast wording depends on whether the nature id is
                // "2", the id that initData treats as part-time.
                if (StringUtil.isNullOrEmpty(mTypeText.getText().toString().trim())) {
                    if ("2".equals(getData().getWorkNatureId())) {
                        showToast("请选择兼职分类");
                    } else {
                        showToast("请选择职位类别");
                    }
                    return;
                }
                chooseAddress();
                break;
            case R.id.salary_layout:
                // Same category guard as the address rows, here before the monthly salary dialog.
                if (StringUtil.isNullOrEmpty(mTypeText.getText().toString().trim())) {
                    if ("2".equals(getData().getWorkNatureId())) {
                        showToast("请选择兼职分类");
                    } else {
                        showToast("请选择职位类别");
                    }
                    return;
                }
                showSalaryDialog();
                break;
            case R.id.welfare_layout: //福利
                if (StringUtil.isNullOrEmpty(mTypeText.getText().toString().trim())) {
                    if ("2".equals(getData().getWorkNatureId())) {
                        showToast("请选择兼职分类");
                    } else {
                        showToast("请选择职位类别");
                    }
                    return;
                }
                chooseWelfare();
                break;
            case R.id.bright_layout:
                if (StringUtil.isNullOrEmpty(mTypeText.getText().toString().trim())) {
                    if ("2".equals(getData().getWorkNatureId())) {
                        showToast("请选择兼职分类");
                    } else {
                        showToast("请选择职位类别");
                    }
                    return;
                }
                chooseBright();
                break;
            case R.id.experience_layout:
                if (StringUtil.isNullOrEmpty(mTypeText.getText().toString().trim())) {
                    if ("2".equals(getData().getWorkNatureId())) {
                        showToast("请选择兼职分类");
                    } else {
                        showToast("请选择职位类别");
                    }
                    return;
                }
                showExperienceDialog();
                break;
            case R.id.education_layout:
                if (StringUtil.isNullOrEmpty(mTypeText.getText().toString().trim())) {
                    if ("2".equals(getData().getWorkNatureId())) {
                        showToast("请选择兼职分类");
                    } else {
                        showToast("请选择职位类别");
                    }
                    return;
                }
                showEducationDialog();
                break;
            case R.id.treatment_layout:
                if (StringUtil.isNullOrEmpty(mTypeText.getText().toString().trim())) {
                    if ("2".equals(getData().getWorkNatureId())) {
                        showToast("请选择兼职分类");
                    } else {
                        showToast("请选择职位类别");
                    }
                    return;
                }
                // Same guard; after it, the part-time salary-type dialog opens.
                showSalaryTypeDialog();
                break;
            case R.id.settlement_layout:
                if (StringUtil.isNullOrEmpty(mTypeText.getText().toString().trim())) {
                    if ("2".equals(getData().getWorkNatureId())) {
                        showToast("请选择兼职分类");
                    } else {
                        showToast("请选择职位类别");
                    }
                    return;
                }
                showSalaryClearDialog();
                break;
            case R.id.start_time_layout:
                if (StringUtil.isNullOrEmpty(mTypeText.getText().toString().trim())) {
                    if ("2".equals(getData().getWorkNatureId())) {
                        showToast("请选择兼职分类");
                    } else {
                        showToast("请选择职位类别");
                    }
                    return;
                }
                showStartDatePickerDialog();
                break;
            case R.id.end_time_layout:
                if (StringUtil.isNullOrEmpty(mTypeText.getText().toString().trim())) {
                    if ("2".equals(getData().getWorkNatureId())) {
                        showToast("请选择兼职分类");
                    } else {
                        showToast("请选择职位类别");
                    }
                    return;
                }
                showEndDatePickerDialog();
                break;
            case R.id.work_time_layout:
                if (StringUtil.isNullOrEmpty(mTypeText.getText().toString().trim())) {
                    if ("2".equals(getData().getWorkNatureId())) {
                        showToast("请选择兼职分类");
                    } else {
                        showToast("请选择职位类别");
                    }
                    return;
                }
                showTimeTypeDialog();
                break;
            case R.id.height_layout:
                if (StringUtil.isNullOrEmpty(mTypeText.getText().toString().trim())) {
                    if ("2".equals(getData().getWorkNatureId())) {
                        showToast("请选择兼职分类");
                    } else {
                        showToast("请选择职位类别");
                    }
                    return;
                }
                showHeightDialog();
                break;
            case R.id.gender_layout:
                if (StringUtil.isNullOrEmpty(mTypeText.getText().toString().trim())) {
                    if ("2".equals(getData().getWorkNatureId())) {
                        showToast("请选择兼职分类");
                    } else {
                        showToast("请选择职位类别");
                    }
                    return;
                }
                showGenderDialog();
                break;
            case R.id.health_layout:
                if (StringUtil.isNullOrEmpty(mTypeText.getText().toString().trim())) {
                    if ("2".equals(getData().getWorkNatureId())) {
                        showToast("请选择兼职分类");
                    } else {
                        showToast("请选择职位类别");
                    }
                    return;
                }
                showHealthDialog();
                break;
            case R.id.send_msg:
                changeSendMsg();
                break;
            case R.id.release:
                // Checks run in a fixed order and stop at the first empty value with a toast. They
                // read what the views show, not the ids stored in the model.
                if (StringUtil.isNullOrEmpty(mPostNameEdit.getText().toString().trim())) {
                    showToast("请输入职位名称");
                    return;
                } else if (StringUtil.isNullOrEmpty(mWorkNatureText.getText().toString())) {
                    showToast("请选择工作性质");
                    return;
                } else if (StringUtil.isNullOrEmpty(mTypeText.getText().toString())) {
                    showToast("请选择职位类别");
                    return;
                }
                // Reward posts need both amounts plus a minimum per-person reward that depends on
                // the section: 100 for full-time and 10 for part-time. So 99.5 fails for
                // full-time, while 10 passes for part-time.
                if (type == TYPE_REWARD) { //悬赏职位专业验证
                    if (StringUtil.isNullOrEmpty(mRewardEdit.getText().toString().trim())) {
                        showToast("请输入每人赏金金额");
                        return;
                    } else if (StringUtil.isNullOrEmpty(mPeopleNumEdit.getText().toString().trim())) {
                        showToast("请输入悬赏人数");
                        return;
                    } else if (postType == POST_TYPE_FULL_TIME) {
                        if (Double.parseDouble(mRewardEdit.getText().toString().trim()) < 100) {
                            showToast("全职或实习赏金至少100");
                            return;
                        }
                    } else {
                        if (Double.parseDouble(mRewardEdit.getText().toString().trim()) < 10) {
                            showToast("兼职赏金至少10");
                            return;
                        }
                    }
                } else { //免费职位专业验证
                    if (StringUtil.isNullOrEmpty(mFreePeopleNumEdit.getText().toString().trim())) {
                        showToast("请输入招聘人数");
                        return;
                    } else if (mFreePeopleNumEdit.getText().toString().length() > 10) { //人数过长超限制
                        showToast("请输入合理招聘人数");
                        return;
                    }
                }
                // Only the fields of the visible section are checked, since the other section's
                // views are hidden and usually empty.
                if (postType == POST_TYPE_FULL_TIME) { //全职or实习
                    if (StringUtil.isNullOrEmpty(mSalaryText.getText().toString().trim())) {
                        showToast("请选择月薪范围");
                        return;
                    } else if (StringUtil.isNullOrEmpty(mCityText.getText().toString().trim())) {
                        showToast("请选择工作城市");
                        return;
                    } else if (StringUtil.isNullOrEmpty(mExperienceText.getText().toString().trim())) {
                        showToast("请选择工作经验");
                        return;
                    } else if (StringUtil.isNullOrEmpty(mEducationText.getText().toString().trim())) {
                        showToast("请选择学历要求");
                        return;
                    }
                } else { //兼职
                    if (StringUtil.isNullOrEmpty(mSalaryTypeEdit.getText().toString().trim())) {
                        showToast("请输入工资待遇");
                        return;
                    } else if (StringUtil.isNullOrEmpty(mSalaryTypeText.getText().toString().trim())) {
                        showToast("请选择工资待遇");
                        return;
                    } else if (StringUtil.isNullOrEmpty(mSettlementText.getText().toString().trim())) {
                        showToast("请选择薪资结算方式");
                        return;
                    } else if (StringUtil.isNullOrEmpty(mWorkPlaceText.getText().toString().trim())) {
                        showToast("请选择工作地点");
                        return;
                    } else if (StringUtil.isNullOrEmpty(mStartTimeText.getText().toString().trim())) {
                        showToast("请选择开始时间");
                        return;
                    } else if (StringUtil.isNullOrEmpty(mEndTimeText.getText().toString().trim())) {
                        showToast("请选择结束时间");
                        return;
                    } else if (StringUtil.isNullOrEmpty(mWorkTimeText.getText().toString().trim())) {
                        showToast("请选择工作时段");
                        return;
                    } else if (StringUtil.isNullOrEmpty(mHeightText.getText().toString().trim())) {
                        showToast("请选择身高要求");
                        return;
                    } else if (StringUtil.isNullOrEmpty(mGenderText.getText().toString().trim())) {
                        showToast("请选择性别要求");
                        return;
                    } else if (StringUtil.isNullOrEmpty(mHealthText.getText().toString().trim())) {
                        showToast("请选择健康证要求");
                        return;
                    }
                }
                // Typed fields are copied into the model only at this point; option choices were
                // already stored when they were picked.
                getData().setRewardName(mPostNameEdit.getText().toString().trim());
                // The description comes from the text area of the section that is showing.
                getData().setDescription(postType == POST_TYPE_FULL_TIME ? mDescribeEdit.getText().toString().trim() : 
                    mPartTimeContentEdit.getText().toString().trim());
                // Sent as the string "1" or "0".
                getData().setIsMessage(canSendMsg ? "1" : "0"); //设置招聘推送消息
                // For nature id 2 the typed salary is parsed as a whole number, so "150" is stored
                // as 150.
                if (Integer.parseInt(getData().getWorkNatureId()) == 2) { //兼职
                    getData().setPartTimeSalary(Integer.parseInt(mSalaryTypeEdit.getText().toString().trim()));
                }
                getData().setWorkAddress(mAddressDetailEdit.getText().toString().trim());
                // An edit goes straight to the update request. A new reward post opens the payment
                // screen with the model, and a new free post is inserted right away.
                if (idx != -1) {
                    updateRequest();
                } else {
                    if (type == TYPE_REWARD) {
                        toPay();
                    } else {
                        releaseRequest();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, and the superclass is called only for successful ones.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_POST_BRIGHT_REQUEST_CODE) {
                @SuppressWarnings("unchecked")
                ArrayList<PostBrightModel> list = (ArrayList<PostBrightModel>)data.getSerializableExtra("brights");
                initBright(list);
            } else if (requestCode == 101) {
                PostSubModel model = (PostSubModel)data.getSerializableExtra("job_info");
                mTypeText.setText(model.getName());
                getData().setJobId(model.getAid());
                getData().setJobName(model.getName());
                clearData(); //清除所有数据
                enableInputs(); //设置可编辑
                /**
                 * 发布悬赏招聘模板初始化
                 */
                templateRequest(model.getAid());
            } else if (requestCode == CHOOSE_POST_WELFARE_REQUEST_CODE) {
                @SuppressWarnings("unchecked")
                ArrayList<ReleaseOptionModel> list = (ArrayList<ReleaseOptionModel>)data.getSerializableExtra("welfare");
                initWelfare(list);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back always shows the exit dialog and returns true. The key is consumed, and the screen
        // closes only through the dialog's confirm button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 选择职位
     */
    private void chooseJob() {
        Intent intent = new Intent(this, JobChooseActivity.class);
        // Sends the release mode to the chooser. The pick comes back in onActivityResult under
        // code 101.
        intent.putExtra("type", JobChooseActivity.TYPE_RELEASE);
        startActivityForResult(intent, 101);
    }

    private void choosePartTimeJob() {
        Intent intent = new Intent(this, JobActivity.class);
        startActivityForResult(intent, 101);
    }

    private void chooseBright() { //选择工作亮点
        Intent intent = new Intent(this, PostBrightActivity.class);
        // The current slash-joined highlight text is sent to the chooser. The returned selection
        // replaces it whole in initBright.
        intent.putExtra("brights", mBrightText.getText().toString());
        intent.putExtra("type", PostBrightActivity.TYPE_POST_BRIGHT);
        startActivityForResult(intent, CHOOSE_POST_BRIGHT_REQUEST_CODE);
    }

    private void chooseWelfare() { //选择福利
        Intent intent = new Intent(this, PostWelfareActivity.class);
        // Both the shown names and the stored slash-joined ids are sent. The returned list
        // replaces both in initWelfare.
        intent.putExtra("welfare", mWelfareText.getText().toString().trim());
        intent.putExtra("welfare_id", getData().getWelfares());
        startActivityForResult(intent, CHOOSE_POST_WELFARE_REQUEST_CODE);
    }

    /**
     * 选择工作城市
     */
    private void chooseAddress() {
        Intent intent = new Intent(this, AddressActivity.class);
        // Started without a request code; the chosen address is read in onNewIntent through
        // parseIntent.
        intent.putExtra("type", AddressActivity.TYPE_PROVINCE);
        intent.putExtra("activity", ReleasePostActivity.class);
        startActivity(intent);
    }

    /**
     * 招聘信息推送改变
     */
    private void changeSendMsg() {
        // Flips the flag and the icon together. initData relies on this by presetting the opposite
        // value and then calling this method once.
        canSendMsg = !canSendMsg;
        if (canSendMsg) {
            mSendMsgImg.setImageResource(R.drawable.but_space_on);
        } else {
            mSendMsgImg.setImageResource(R.drawable.ico_space_off);
        }
    }

    /**
     * 项目亮点
     */
    private void initBright(ArrayList<PostBrightModel> list) {
        // Joins tag names with "/", so tags A, B and C become "A/B/C". An empty list gives "",
        // which clears both the field and the model's tags.
        StringBuilder sb = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            sb.append(list.get(i).getTagName());
            if (i != size - 1) {
                sb.append("/");
            }
        }
        getData().setTags(sb.toString());
        mBrightText.setText(sb.toString());
    }

    /**
     * 项目福利
     */
    private void initWelfare(ArrayList<ReleaseOptionModel> list) {
        // Names and ids are joined in parallel, so names A and B with ids 3 and 7 give "A/B" on
        // screen and "3/7" in the model. Those ids are what chooseWelfare sends back the next
        // time.
        StringBuilder sb = new StringBuilder();
        StringBuilder sbId = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            sb.append(list.get(i).getName());
            sbId.append(list.get(i).getId());
            if (i != size - 1) {
                sb.append("/");
                sbId.append("/");
            }
        }
        getData().setWelfares(sbId.toString());
        mWelfareText.setText(sb.toString());
    }

    /***************************************固定选项选择*******************************************/
    /**
     * 月薪范围选择
     */
    private void showSalaryDialog() {
        // Option lists are fetched on the first tap and cached. The success callback stores the
        // list and, when it has items, calls this method again to open the dialog. An empty reply
        // is fetched again on the next tap.
        if (mSalaryDataList == null || mSalaryDataList.size() == 0) {
            salaryRequest();
        } else {
            List<String> list = new ArrayList<String>();
            for (SalaryModel model : mSalaryDataList) {
                String salary = model.getMin();
                // A missing, empty, zero or negative max marks an open range. Min 8000 with max 0
                // shows "8000以上", while max 12000 shows "8000-12000".
                if (StringUtil.isNullOrEmpty(model.getMax()) || Integer.parseInt(model.getMax()) <= 0) {
                    salary += "以上";
                } else {
                    salary += ("-" + model.getMax());
                }
                list.add(salary);
            }
            showChooseDialog(TYPE_SALARY, list);
        }
    }

    /**
     * 工作性质
     */
    private void showNatureDialog() {
        if (mNatureList == null || mNatureList.size() == 0) {
            natureRequest();
        } else {
            // Names are listed in cache order, which keeps dialog positions aligned with
            // mNatureList in chooseItemClickListener; the other option dialogs follow the same
            // rule.
            List<String> list = new ArrayList<String>();
            for (ReleaseOptionModel model : mNatureList) {
                list.add(model.getName());
            }
            showChooseDialog(TYPE_NATURE, list);
        }
    }

    /**
     * 工作经验选择
     */
    private void showExperienceDialog() {
        if (mExperienceList == null || mExperienceList.size() == 0) {
            experienceRequest();
        } else {
            List<String> list = new ArrayList<String>();
            for (ReleaseOptionModel model : mExperienceList) {
                list.add(model.getName());
            }
            showChooseDialog(TYPE_EXPERIENCE, list);
        }
    }

    /**
     * 学历要求选择
     */
    private void showEducationDialog() {
        if (mEducationList == null || mEducationList.size() == 0) {
            educationRequest();
        } else {
            List<String> list = new ArrayList<String>();
            for (ReleaseOptionModel model : mEducationList) {
                list.add(model.getName());
            }
            showChooseDialog(TYPE_EDUCATION, list);
        }
    }

    /**
     * 工资待遇选择
     */
    private void showSalaryTypeDialog() {
        if (mSalaryTypeList == null || mSalaryTypeList.size() == 0) {
            salaryTypeRequest();
        } else {
            List<String> list = new ArrayList<String>();
            for (ReleaseOptionModel model : mSalaryTypeList) {
                list.add(model.getName());
            }
            showChooseDialog(TYPE_SALARY_TYPE, list);
        }
    }

    /**
     * 薪资结算
     */
    private void showSalaryClearDialog() {
        if (mSalaryClearList == null || mSalaryClearList.size() == 0) {
            salaryClearRequest();
        } else {
            List<String> list = new ArrayList<String>();
            for (ReleaseOptionModel model : mSalaryClearList) {
                list.add(model.getName());
            }
            showChooseDialog(TYPE_SALARY_CLEAR, list);
        }
    }

    /**
     * 工作时段
     */
    private void showTimeTypeDialog() {
        if (mTimeTypeList == null || mTimeTypeList.size() == 0) {
            timeTypeRequest();
        } else {
            List<String> list = new ArrayList<String>();
            for (ReleaseOptionModel model : mTimeTypeList) {
                list.add(model.getName());
            }
            showChooseDialog(TYPE_TIME_TYPE, list);
        }
    }

    /**
     * 身高要求
     */
    private void showHeightDialog() {
        if (mHeightList == null || mHeightList.size() == 0) {
            heightRequest();
        } else {
            List<String> list = new ArrayList<String>();
            for (ReleaseOptionModel model : mHeightList) {
                list.add(model.getName());
            }
            showChooseDialog(TYPE_HEIGHT_REQUIRE, list);
        }
    }

    /**
     * 性别要求
     */
    private void showGenderDialog() {
        if (mGenderList == null || mGenderList.size() == 0) {
            genderRequest();
        } else {
            List<String> list = new ArrayList<String>();
            for (ReleaseOptionModel model : mGenderList) {
                list.add(model.getName());
            }
            showChooseDialog(TYPE_GENDER, list);
        }
    }

    /**
     * 健康证明要求
     */
    private void showHealthDialog() {
        if (mHealthList == null || mHealthList.size() == 0) {
            healthRequest();
        } else {
            List<String> list = new ArrayList<String>();
            for (ReleaseOptionModel model : mHealthList) {
                list.add(model.getName());
            }
            showChooseDialog(TYPE_HEALTH, list);
        }
    }

    /**
     * 固定选择弹框
     */
    private void showChooseDialog(final int type, List<String> items) {
        // Builds a new dialog on every call; no field keeps a reference to it.
        int size = items.size();
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        View rootView = LayoutInflater.from(this).inflate(R.layout.work_life_dialog, null);
        // Up to eight items, the dialog wraps its content. More than eight get full width and a
        // height of the screen height minus 300 pixels, so a long list stays on screen and
        // scrolls.
        if (size > 8) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, getScreenHeight() - 300);
            dialog.setContentView(rootView, params);
        } else {
            dialog.setContentView(rootView);
        }
        LinearLayout layout = (LinearLayout)dialog.findViewById(R.id.work_life_layout);
        TextView titleText = (TextView)dialog.findViewById(R.id.title);
        titleText.setText(getChooseTitle(type));
        for (int i = 0; i < size; ++i) {
            // Each row captures its own index and name. Tapping it passes both to
            // chooseItemClickListener and then dismisses the dialog.
            final int index = i;
            final String itemName = items.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.work_lift_item, null);
            TextView text = (TextView)view.findViewById(R.id.text);
            View line = view.findViewById(R.id.line);
            text.setText(itemName);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseItemClickListener(type, itemName, index);
                    dialog.dismiss();
                }
            });
            // The separator under the last row is hidden.
            if (i == size - 1) {
                line.setVisibility(View.GONE);
            }
            layout.addView(view);
        }
        dialog.show();
    }

    /**
     * 获取选择弹框标题
     */
    private String getChooseTitle(int type) {
        // Codes not listed here return an empty title.
        String title = "";
        switch (type) {
            case TYPE_NATURE:
                title = "工作性质";
                break;
            case TYPE_TYPE:
                title = "职位类别";
                break;
            case TYPE_SALARY:
                title = "月薪范围";
                break;
            case TYPE_WELFARE:
                title = "其他福利";
                break;
            case TYPE_BRIGHT:
                title = "工作亮点";
                break;
            case TYPE_EXPERIENCE:
                title = "工作经验";
                break;
            case TYPE_EDUCATION:
                title = "学历要求";
                break;
            case TYPE_SALARY_TYPE:
                title = "工资待遇";
                break;
            case TYPE_SALARY_CLEAR:
                title = "薪资结算";
                break;
            case TYPE_TIME_TYPE:
                title = "工作时段";
                break;
            case TYPE_HEIGHT_REQUIRE:
                title = "身高要求";
                break;
            case TYPE_GENDER:
                title = "性别要求";
                break;
            case TYPE_HEALTH:
                title = "健康证";
                break;
            default:
                break;
        }
        return title;
    }

    /**
     * 选择弹框单项选择回调
     */
    private void chooseItemClickListener(int type, String itemName, int position) {
        // position is the tapped row's index, which equals the index in the cached list that built
        // the dialog, so the id is read from that list. itemName is used only as display text.
        switch (type) {
            case TYPE_NATURE:
                mWorkNatureText.setText(mNatureList.get(position).getName());
                getData().setWorkNatureId(String.valueOf(mNatureList.get(position).getId()));
                // The layout switch here compares the option name with the part-time label, while
                // onClick and initData test the id "2". The reward hint follows the same minimums
                // that the release button enforces.
                if (StringUtil.equals("兼职", mNatureList.get(position).getName())) {
                    changePostType(POST_TYPE_PART_TIME);
                    mRewardEdit.setHint("悬赏最低10元");
                } else {
                    changePostType(POST_TYPE_FULL_TIME);
                    mRewardEdit.setHint("悬赏最低100元");
                }
                break;
            case TYPE_SALARY:
                mSalaryText.setText(itemName);
                // The chosen range id is stored as a string; the range text stays as it was shown
                // in the dialog.
                getData().setMonthlypayRangeId(String.valueOf(mSalaryDataList.get(position).getId()));
                break;
            case TYPE_EXPERIENCE:
                mExperienceText.setText(itemName);
                getData().setWorkExperienceId(String.valueOf(mExperienceList.get(position).getId()));
                break;
            case TYPE_EDUCATION:
                mEducationText.setText(itemName);
                getData().setEducation(String.valueOf(mEducationList.get(position).getId()));
                break;
            case TYPE_SALARY_TYPE:
                mSalaryTypeText.setText(itemName);
                // Overwrites the salary type preset in onCreate.
                getData().setPartTimeSalaryType(String.valueOf(mSalaryTypeList.get(position).getId()));
                break;
            case TYPE_SALARY_CLEAR:
                mSettlementText.setText(itemName);
                getData().setPartTimeSalaryClear(String.valueOf(mSalaryClearList.get(position).getId()));
                break;
            case TYPE_TIME_TYPE:
                mWorkTimeText.setText(itemName);
                getData().setPartTimeTimeType(String.valueOf(mTimeTypeList.get(position).getId()));
                break;
            case TYPE_HEIGHT_REQUIRE:
                mHeightText.setText(itemName);
                getData().setPartTimeHeightRequire(String.valueOf(mHeightList.get(position).getId()));
                break;
            case TYPE_GENDER:
                mGenderText.setText(itemName);
                getData().setPartTimeSexRequire(String.valueOf(mGenderList.get(position).getId()));
                break;
            case TYPE_HEALTH:
                mHealthText.setText(itemName);
                getData().setPartTimeHealthRequire(String.valueOf(mHealthList.get(position).getId()));
                break;
            default:
                break;
        }
    }

    /**
     * 开始时间选择
     */
    private void showStartDatePickerDialog(){
        // The picker opens on today and receives the current time as its lowest selectable date.
        long min = new Date().getTime();
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        MyDatePickerDialog dialog = new MyDatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, mStartDateSetListener, year, month, day);
        dialog.setMinDate(min);
        dialog.show();
    }

    /**
     * 结束时间选择
     */
    private void showEndDatePickerDialog(){
        // The end picker uses the same rule as the start picker: it opens on today with the
        // current time as its lower bound.
        long min = new Date().getTime();
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        MyDatePickerDialog dialog = new MyDatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, mEndDateSetListener, year, month, day);
        dialog.setMinDate(min);
        dialog.show();
    }

    /**
     * 监听触摸事件
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch on the text area stops the parent from intercepting the gesture, so a drag
            // scrolls the text instead of the surrounding form. Lifting the finger hands
            // interception back.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // Masking strips the pointer-index bits so that only the action code is compared.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            // Returning false leaves the event to the text view itself, so focus, cursor placement
            // and its own scrolling still work.
            return false;
        }
    };

    /**
     * 退出提示
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        dialog.setContentView(R.layout.group_quit_dialog);
        TextView messageText = (TextView)dialog.findViewById(R.id.message);
        TextView cancelText = (TextView)dialog.findViewById(R.id.cancel);
        TextView confirmText = (TextView)dialog.findViewById(R.id.confirm);
        messageText.setText("确认退出职位编辑！");
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirming dismisses the dialog and closes the screen without saving or sending anything
        // that was entered.
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Lazy creation means the first setter call, from whichever path runs first, creates the
     * model.
     */
    private ReleasePostModel getData() {
        if (mData == null) {
            mData = new ReleasePostModel();
        }
        return mData;
    }

    private void salaryRequest() {
        showLoadingDialog();
        // Each option request sends only the session key and shows the loading dialog, which its
        // callback dismisses on success or failure.
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.POST_SALARY_URL, request, salaryCallBack, PostSalaryListModel.class);
    }

    /**
     * 工作性质
     */
    private void natureRequest() {
        showLoadingDialog();
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        // The nature list is parsed with the welfare list model and read through getWelfareList in
        // natureCallBack.
        HttpRequestManager.sendRequest(HttpRequestURL.RELEASE_WORK_NATURE_LIST_URL, request, natureCallBack,
                WelfareListModel.class);
    }

    /**
     * 工作经验
     */
    private void experienceRequest() {
        showLoadingDialog();
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.WORK_EXPERIENCE_URL, request, experienceCallBack,
                WorkExperienceListModel.class);
    }

    /**
     * 学历要求
     */
    private void educationRequest() {
        showLoadingDialog();
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.EDUCATION_URL, request, educationCallBack,
                EducationListModel.class);
    }

    /**
     * 工资待遇
     */
    private void salaryTypeRequest() {
        showLoadingDialog();
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.PART_TIME_SALARY_TYPE_URL, request, salaryTypeCallBack,
                PartTimeSalaryTypeListModel.class);
    }

    /**
     * 薪资结算
     */
    private void salaryClearRequest() {
        showLoadingDialog();
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.PART_TIME_SALARY_CLEAR_URL, request, salaryClearCallBack,
                PartTimeSalaryClearListModel.class);
    }

    /**
     * 用工时段
     */
    private void timeTypeRequest() {
        showLoadingDialog();
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.PART_TIME_TIME_TYPE_URL, request, timeTypeCallBack,
                PartTimeTimeTypeListModel.class);
    }

    /**
     * 身高要求
     */
    private void heightRequest() {
        showLoadingDialog();
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.PART_TIME_HEIGHT_REQUIRE_URL, request, heightCallBack,
                PartTimeHeightRequireListModel.class);
    }

    /**
     * 性别要求
     */
    private void genderRequest() {
        showLoadingDialog();
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.PART_TIME_GENDER_REQUIRE_URL, request, genderCallBack,
                PartTimeGenderRequireListModel.class);
    }

    /**
     * 健康证明
     */
    private void healthRequest() {
        showLoadingDialog();
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.PART_TIME_HEALTH_REQUIRE_URL, request, healthCallBack,
                PartTimeHealthRequireListModel.class);
    }

    /**
     * 发布职位
     */
    private void releaseRequest() {
        showLoadingDialog();
        // Free posts always send a bounty of "0" and take the head count from the free field.
        getData().setBounty("0"); //免费职位赏金数为0
        getData().setPeopleNum(mFreePeopleNumEdit.getText().toString().trim());
        // The model is converted to a JSON string and back into a JSONObject, so every property
        // fastjson serializes becomes a request field.
        JSONObject request = JSON.parseObject(JSON.toJSONString(getData()));
        HttpRequestManager.sendRequest(HttpRequestURL.INSERT_POST_URL, request, releaseCallBack, String.class);
    }

    /**
     * 去支付
     */
    private void toPay() {
        // No request is made here. The filled model goes to the payment screen as an extra, and
        // this screen stays open underneath.
        getData().setBounty(mRewardEdit.getText().toString().trim()); //悬赏赏金
        getData().setPeopleNum(mPeopleNumEdit.getText().toString().trim()); //悬赏人数
        Intent intent = new Intent(this, PayRewardActivity.class);
        intent.putExtra("info", getData());
        startActivity(intent);
    }

    private HttpRequestCallBack<PostSalaryListModel> salaryCallBack = new HttpRequestCallBack<PostSalaryListModel>() {
        @Override
        public void onRequestSuccess(PostSalaryListModel response, boolean fromCache) {
            dismissLoadingDialog();
            if (response != null) {
                mSalaryDataList = response.getSalaryRangeList();
                // The list is stored even when empty, but the dialog is reopened only for a
                // non-empty list. Reopening with an empty list would call salaryRequest again and
                // repeat indefinitely.
                if (mSalaryDataList != null && mSalaryDataList.size() > 0) {
                    showSalaryDialog();
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            // On failure the cache is left as it was, so the next tap retries the request.
            showErrorMsg(error);
        }
    };

    /**
     * 工作性质
     */
    private HttpRequestCallBack<WelfareListModel> natureCallBack = new HttpRequestCallBack<WelfareListModel>() {
        @Override
        public void onRequestSuccess(WelfareListModel response, boolean fromCache) {
            dismissLoadingDialog();
            if (response != null) {
                // Nature options arrive in the response's welfare list field.
                mNatureList = response.getWelfareList();
                if (mNatureList != null && mNatureList.size() > 0) {
                    showNatureDialog();
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

    /**
     * 工作经验选择
     */
    private HttpRequestCallBack<WorkExperienceListModel> experienceCallBack = new HttpRequestCallBack<WorkExperienceListModel>() {
        @Override
        public void onRequestSuccess(WorkExperienceListModel response, boolean fromCache) {
            dismissLoadingDialog();
            if (response != null) {
                mExperienceList = response.getWorkExperienceList();
                if (mExperienceList != null && mExperienceList.size() > 0) {
                    showExperienceDialog();
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

    /**
     * 学历要求
     */
    private HttpRequestCallBack<EducationListModel> educationCallBack = new HttpRequestCallBack<EducationListModel>() {
        @Override
        public void onRequestSuccess(EducationListModel response, boolean fromCache) {
            dismissLoadingDialog();
            if (response != null) {
                mEducationList = response.getEducationList();
                if (mEducationList != null && mEducationList.size() > 0) {
                    showEducationDialog();
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

    /**
     * 工资待遇回调
     */
    private HttpRequestCallBack<PartTimeSalaryTypeListModel> salaryTypeCallBack = new HttpRequestCallBack<PartTimeSalaryTypeListModel>() {
        @Override
        public void onRequestSuccess(PartTimeSalaryTypeListModel response, boolean fromCache) {
            dismissLoadingDialog();
            if (response != null) {
                mSalaryTypeList = response.getPartTimeSalaryTypeList();
                if (mSalaryTypeList != null && mSalaryTypeList.size() > 0) {
                    showSalaryTypeDialog();
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

    /**
     * 薪资结算回调
     */
    private HttpRequestCallBack<PartTimeSalaryClearListModel> salaryClearCallBack = new HttpRequestCallBack<PartTimeSalaryClearListModel>() {
        @Override
        public void onRequestSuccess(PartTimeSalaryClearListModel response, boolean fromCache) {
            dismissLoadingDialog();
            if (response != null) {
                mSalaryClearList = response.getPartTimeSalaryClearList();
                if (mSalaryClearList != null && mSalaryClearList.size() > 0) {
                    showSalaryClearDialog();
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

    /**
     * 工作时段
     */
    private HttpRequestCallBack<PartTimeTimeTypeListModel> timeTypeCallBack = new HttpRequestCallBack<PartTimeTimeTypeListModel>() {
        @Override
        public void onRequestSuccess(PartTimeTimeTypeListModel response, boolean fromCache) {
            dismissLoadingDialog();
            if (response != null) {
                mTimeTypeList = response.getPartTimeTimeTypeList();
                if (mTimeTypeList != null && mTimeTypeList.size() > 0) {
                    showTimeTypeDialog();
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

    /**
     * 身高要求回调
     */
    private HttpRequestCallBack<PartTimeHeightRequireListModel> heightCallBack = new HttpRequestCallBack<PartTimeHeightRequireListModel>() {
        @Override
        public void onRequestSuccess(PartTimeHeightRequireListModel response, boolean fromCache) {
            dismissLoadingDialog();
            if (response != null) {
                mHeightList = response.getPartTimeHeightRequireList();
                if (mHeightList != null && mHeightList.size() > 0) {
                    showHeightDialog();
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

    /**
     * 性别要求回调
     */
    private HttpRequestCallBack<PartTimeGenderRequireListModel> genderCallBack = new HttpRequestCallBack<PartTimeGenderRequireListModel>() {
        @Override
        public void onRequestSuccess(PartTimeGenderRequireListModel response, boolean fromCache) {
            dismissLoadingDialog();
            if (response != null) {
                mGenderList = response.getPartTimeSexRequireList();
                if (mGenderList != null && mGenderList.size() > 0) {
                    showGenderDialog();
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

    /**
     * 健康证要求回调
     */
    private HttpRequestCallBack<PartTimeHealthRequireListModel> healthCallBack = new HttpRequestCallBack<PartTimeHealthRequireListModel>() {
        @Override
        public void onRequestSuccess(PartTimeHealthRequireListModel response, boolean fromCache) {
            dismissLoadingDialog();
            if (response != null) {
                mHealthList = response.getPartTimeHealthRequireList();
                if (mHealthList != null && mHealthList.size() > 0) {
                    showHealthDialog();
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

    private HttpRequestCallBack<String> releaseCallBack = new HttpRequestCallBack<String>() {
        @Override
        public void onRequestSuccess(String response, boolean fromCache) {
            dismissLoadingDialog();
            // Success opens the result screen and closes this form.
            Intent intent = new Intent(ReleasePostActivity.this, ReleasePostResultActivity.class);
            intent.putExtra("result", ReleasePostResultActivity.TYPE_SUCCESS);
            startActivity(intent);
            finish();
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            // Failure also opens the result screen, with the error text. This form stays open, so
            // the entered values are still there when the user comes back.
            Intent intent = new Intent(ReleasePostActivity.this, ReleasePostResultActivity.class);
            intent.putExtra("result", ReleasePostResultActivity.TYPE_FAIL);
            intent.putExtra("error_msg", getErrorMsg(error));
            startActivity(intent);
        }
    };

    /**
     * 开始时间
     */
    private MyDatePickerDialog.OnDateSetListener mStartDateSetListener = new MyDatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear counts from 0, hence the +1, and no zero padding is added. Month index 2
            // and day 5 therefore give "<year>-3-5", and the same string is both shown and stored.
            String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            mStartTimeText.setText(date);
            getData().setPartTimeBeginTime(date);
        }
    };

    /**
     * 结束时间
     */
    private MyDatePickerDialog.OnDateSetListener mEndDateSetListener = new MyDatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            mEndTimeText.setText(date);
            getData().setPartTimeEndTime(date);
        }
    };

    /*****************************************************************************************/
    private void disableInputs() {
        //设置不可编辑
        mRewardEdit.setEnabled(false);
        // The post name and the option rows stay usable; only typed fields wait for a category.
        mPeopleNumEdit.setEnabled(false);
        mFreePeopleNumEdit.setEnabled(false);
        mDescribeEdit.setEnabled(false);
        mSalaryTypeEdit.setEnabled(false);
        mAddressDetailEdit.setEnabled(false);
        mPartTimeContentEdit.setEnabled(false);
    }

    /**
     * Called after each category pick. Edit mode never calls disableInputs, so there every input
     * stays enabled except those initData locks.
     */
    private void enableInputs() {
        //设置可编辑
        mRewardEdit.setEnabled(true);
        mPeopleNumEdit.setEnabled(true);
        mFreePeopleNumEdit.setEnabled(true);
        mDescribeEdit.setEnabled(true);
        mSalaryTypeEdit.setEnabled(true);
        mAddressDetailEdit.setEnabled(true);
        mPartTimeContentEdit.setEnabled(true);
    }

    /**
     * 清除其他数据
     */
    private void clearData() {
        // Only view text is cleared. The name, nature, category and the reward and head-count
        // inputs are kept, and the model keeps whatever ids it already holds.
        mSalaryText.setText("");
        mWelfareText.setText("");
        mBrightText.setText("");
        mCityText.setText("");
        mExperienceText.setText("");
        mEducationText.setText("");
        mDescribeEdit.setText("");
        mSalaryTypeEdit.setText("");
        mSalaryTypeText.setText("");
        mSettlementText.setText("");
        mWorkPlaceText.setText("");
        mAddressDetailEdit.setText("");
        mStartTimeText.setText("");
        mEndTimeText.setText("");
        mWorkTimeText.setText("");
        mHeightText.setText("");
        mGenderText.setText("");
        mHealthText.setText("");
        mPartTimeContentEdit.setText("");
    }

    /**
     * 使用通用数据模型数据加载
     */
    private void initData(ReleasePostInitModel model, boolean isUpdate) {
        // isUpdate is true only for an existing order loaded by initCallBack. The template path
        // passes false and fills option fields without touching the name, the amounts or the
        // message flag.
        if (isUpdate) {
            getData().setIdx(model.getIdx()); //订单ID
            // Nature, category and both amount inputs are locked while editing.
            mWorkNatureLayout.setEnabled(false);
            mTypeLayout.setEnabled(false);
            mRewardEdit.setEnabled(false);
            mPeopleNumEdit.setEnabled(false);
            mPostNameEdit.setText(model.getRewardName());
            getData().setRewardName(model.getRewardName());
            // The flag is set to the opposite of the saved value and then toggled, so
            // changeSendMsg updates the flag and the icon together: a saved "1" becomes false,
            // then true.
            if (Integer.parseInt(model.getIsMessage()) == 1) {  //招聘信息推送
                canSendMsg = false;
            } else {
                canSendMsg = true;
            }
            changeSendMsg();
            getData().setIsMessage(model.getIsMessage());
        }
        mWorkNatureText.setText(model.getWorkNatureName()); //工作性质
        getData().setWorkNatureId(model.getWorkNatureId());
        mTypeText.setText(model.getJobName()); //职位类别
        getData().setJobId(model.getJobId());
        getData().setJobName(model.getJobName());
        // Nature id 2 selects the part-time layout, and the layout is switched before that
        // section's fields are filled.
        if (Integer.parseInt(model.getWorkNatureId()) == 2) { //兼职
            changePostType(POST_TYPE_PART_TIME);
            initPartTimeData(model, isUpdate);
        } else {
            changePostType(POST_TYPE_FULL_TIME);
            initFullTimeData(model, isUpdate);
        }
    }

    private void initFullTimeData(ReleasePostInitModel model, boolean isUpdate) {
        if (isUpdate) {
            if (type == TYPE_REWARD) { //普通赏金招聘
                mRewardEdit.setText(model.getBounty());
                getData().setBounty(model.getBounty());
                mPeopleNumEdit.setText(model.getPeopleNum());
                getData().setPeopleNum(model.getPeopleNum());
                double reward = Double.parseDouble(model.getBounty());
                double peopleNum = Double.parseDouble(model.getPeopleNum());
                // VIP is inferred when the saved amount equals bounty times people exactly,
                // meaning no fee was added. Bounty 200 for 3 people with amount 600 is VIP; amount
                // 690 is not. The flag is only ever raised here, and rewardCount then uses it.
                if (Double.parseDouble(model.getAmount()) == reward * peopleNum) {
                    isVip = true;
                }
                rewardCount(reward, peopleNum);
            } else { //免费招聘
                // Free posts restore only the head count and send a bounty of "0".
                mFreePeopleNumEdit.setText(model.getPeopleNum());
                getData().setBounty("0");
                getData().setPeopleNum(model.getPeopleNum());
            }
        }
        SalaryModel salaryModel = model.getMonthlypayRange(); //月薪范围
        String salary = salaryModel.getMin();
        // Only a null max shows the open-ended label here. Any other max is shown as min-max, so
        // min 5000 and max 8000 give "5000-8000".
        if (salaryModel.getMax() == null) {
            salary += "以上";
        } else {
            salary += ("-" + salaryModel.getMax());
        }
        mSalaryText.setText(salary);
        getData().setMonthlypayRangeId(String.valueOf(salaryModel.getId()));
        List<WelfareModel> welfareList = model.getWelfareList(); //其他福利
        // A missing or empty list leaves the welfare text and ids as they were.
        if (welfareList != null && welfareList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            StringBuilder sbId = new StringBuilder();
            int size = welfareList.size();
            for (int i = 0; i < size; ++i) {
                sb.append(welfareList.get(i).getName());
                sbId.append(welfareList.get(i).getId());
                if (i != size - 1) {
                    sb.append("/");
                    sbId.append("/");
                }
            }
            getData().setWelfares(sbId.toString());
            mWelfareText.setText(sb.toString());
        }
        List<PostTagModel> tagList = model.getTagList(); //工作亮点
        if (tagList != null && tagList.size() > 0) {
            StringBuilder tag = new StringBuilder();
            int tagSize = tagList.size();
            for (int i = 0; i < tagSize; ++i) {
                tag.append(tagList.get(i).getTagName());
                if (i != tagSize - 1) {
                    tag.append("/");
                }
            }
            getData().setTags(tag.toString());
            mBrightText.setText(tag.toString());
        }
        // The saved address is shown in the same province，city，area form that parseIntent uses.
        mCityText.setText(model.getProvinceName() + "，" + model.getCityName() + "，" + model.getAreaName());
        getData().setWorkProvinceId(model.getWorkProvinceId());
        getData().setWorkCityId(model.getWorkCityId());
        getData().setWorkAreaId(model.getWorkAreaId());
        mExperienceText.setText(model.getWorkExperienceName()); //工作经验
        getData().setWorkExperienceId(model.getWorkExperienceId());
        mEducationText.setText(model.getEducationName()); //学历要求
        getData().setEducation(model.getEducation());
        mDescribeEdit.setText(model.getDescription()); //职位描述
        getData().setDescription(model.getDescription());
    }

    private void initPartTimeData(ReleasePostInitModel model, boolean isUpdate) {
        if (isUpdate) {
            if (type == TYPE_REWARD) { //普通悬赏招聘
                mRewardEdit.setText(model.getBounty());
                getData().setBounty(model.getBounty());
                mPeopleNumEdit.setText(model.getPeopleNum());
                getData().setPeopleNum(model.getPeopleNum());
                double reward = Double.parseDouble(model.getBounty());
                double peopleNum = Double.parseDouble(model.getPeopleNum());
                // Same VIP inference as the full-time path: the stored amount equal to bounty
                // times people means no fee was added.
                if (Double.parseDouble(model.getAmount()) == reward * peopleNum) {
                    isVip = true;
                }
                rewardCount(reward, peopleNum);
            } else {
                getData().setBounty("0");
                mFreePeopleNumEdit.setText(model.getPeopleNum());
                getData().setPeopleNum(model.getPeopleNum());
            }
        }
        // The part-time salary is an int in the model and is shown as its decimal string.
        mSalaryTypeEdit.setText(String.valueOf(model.getPartTimeSalary()));
        getData().setPartTimeSalary(model.getPartTimeSalary());
        mSalaryTypeText.setText(model.getPartTimeSalaryTypeName());
        getData().setPartTimeSalaryType(model.getPartTimeSalaryType());
        mSettlementText.setText(model.getPartTimeSalaryClearName());
        getData().setPartTimeSalaryClear(model.getPartTimeSalaryClear());
        mWorkPlaceText.setText(model.getProvinceName() + "，" + model.getCityName() + "，" + model.getAreaName());
        getData().setWorkProvinceId(model.getWorkProvinceId());
        getData().setWorkCityId(model.getWorkCityId());
        getData().setWorkAreaId(model.getWorkAreaId());
        mAddressDetailEdit.setText(model.getWorkAddress());
        getData().setWorkAddress(model.getWorkAddress());
        mStartTimeText.setText(model.getPartTimeBeginTime());
        getData().setPartTimeBeginTime(model.getPartTimeBeginTime());
        mEndTimeText.setText(model.getPartTimeEndTime());
        getData().setPartTimeEndTime(model.getPartTimeEndTime());
        mWorkTimeText.setText(model.getPartTimeTimeTypeName());
        getData().setPartTimeTimeType(model.getPartTimeTimeType());
        mHeightText.setText(model.getPartTimeHeightRequireName());
        getData().setPartTimeHeightRequire(model.getPartTimeHeightRequire());
        mGenderText.setText(model.getPartTimeSexRequireName());
        getData().setPartTimeSexRequire(model.getPartTimeSexRequire());
        mHealthText.setText(model.getPartTimeHealthRequireName());
        getData().setPartTimeHealthRequire(model.getPartTimeHealthRequire());
        mPartTimeContentEdit.setText(model.getDescription());
        getData().setDescription(model.getDescription());
    }

    /**
     * 加载待编辑的职位
     */
    private void initRequest() {
        showLoadingDialog();
        JSONObject request = new JSONObject();
        // The saved order is looked up by its id alone, under the key rewardIdx.
        request.put("rewardIdx", idx);
        HttpRequestManager.sendRequest(HttpRequestURL.POST_INIT_URL, request, initCallBack,
                ReleasePostInitMainModel.class);
    }

    /**
     * 切换全职/兼职布局
     */
    private void changePostType(int type) {
        // Here type is the post-type parameter, which hides the reward/free field of the same
        // name. The category label and the tip text switch together with the layout.
        if (type == POST_TYPE_PART_TIME) {
            postType = POST_TYPE_PART_TIME;
            mPartTimeLayout.setVisibility(View.VISIBLE);
            mRewardLayout.setVisibility(View.GONE);
            ((TextView)findViewById(R.id.post_type_label)).setText("兼职分类");
            mRewardTipText.setText("兼职赏金自定义，不低于10元；建议企业在完工后立即计算，良好的信誉可以让你的招聘更高效！");
        } else {
            postType = POST_TYPE_FULL_TIME;
            mPartTimeLayout.setVisibility(View.GONE);
            mRewardLayout.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.post_type_label)).setText("职位类别");
            mRewardTipText.setText("建议赏金为薪资的5-20%，赏金需要在员工正式入职的14天内完成支付！");
        }
    }

    private void updateRequest() {
        showLoadingDialog();
        // Sends the whole model, including the order id that initData stored, to the update
        // endpoint.
        JSONObject request = JSON.parseObject(JSON.toJSONString(getData()));
        HttpRequestManager.sendRequest(HttpRequestURL.POST_UPDATE_URL, request, updateCallBack, String.class);
    }

    private void rewardCount(double reward, double peopleNum) {
        // Amounts use two decimals. Reward 200 for 3 people gives 600.00 as the reward total.
        // Without VIP the fee is 90.00 and the total is 690.00; with VIP the total stays 600.00
        // and the fee line says the fee is waived.
        DecimalFormat df = new DecimalFormat("0.00");
        mTotalRewardText.setText("赏金：" + df.format(reward * peopleNum) + "元"); //悬赏总金额
        mTotalMoneyText.setText(df.format((isVip ? 1.0 : 1.15) * (reward * peopleNum)) + "元"); //最后总数
        if (isVip) { //VIP用户
            mServiceMoneyText.setText("免收服务费(VIP)");
        } else {
            double service = reward * peopleNum * 0.15; //服务费
            // A zero total, as when either field is blank, shows the fee rule instead of 0.00.
            if (service > 0.00) {
                mServiceMoneyText.setText("服务费：" + df.format(service) + "元");
            } else {
                mServiceMoneyText.setText("服务费：按赏金15%收取");
            }
        }
    }

    private HttpRequestCallBack<ReleasePostInitMainModel> initCallBack = new HttpRequestCallBack<ReleasePostInitMainModel>() {
        @Override
        public void onRequestSuccess(ReleasePostInitMainModel response, boolean fromCache) {
            dismissLoadingDialog();
            if (response != null) {
                // Fills the form in edit mode. A null response leaves the form as it is.
                initData(response.getReward(), true);
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

    private HttpRequestCallBack<String> updateCallBack = new HttpRequestCallBack<String>() {
        @Override
        public void onRequestSuccess(String response, boolean fromCache) {
            dismissLoadingDialog();
            showToast("编辑成功");
            // Closes the form after a successful edit. A failure keeps the form open and shows the
            // error.
            finish();
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

    private HttpRequestCallBack<ReleasePostInitMainModel> templateCallBack = new HttpRequestCallBack<ReleasePostInitMainModel>() {
        @Override
        public void onRequestSuccess(ReleasePostInitMainModel response, boolean fromCache) {
            dismissLoadingDialog();
            if (response != null) {
                // Fills nature, category and option fields from the template; the template's
                // nature id also picks the layout.
                initData(response.getReward(), false);
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

    private void templateRequest(String jobId) {
        showLoadingDialog();
        JSONObject request = new JSONObject();
        // Only the chosen job id is sent, without a session key.
        request.put("jobId", jobId);
        HttpRequestManager.sendRequest(HttpRequestURL.REWARD_TEMPLATE_URL, request, templateCallBack,
                ReleasePostInitMainModel.class);
    }
}
