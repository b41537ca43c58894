/*
 * Shows the outcome of a teacher application, chosen by the int extra KEY_STATUS. For
 * TYPE_CHECKING it shows the success layout with a coloured tip. For TYPE_CHECK_PASS it shows the
 * passed layout with the same tip. For TYPE_CHECK_UNPASS it shows the rejected layout with the
 * message from KEY_ERROR_INFO. "Apply again" reopens OpenCurriculumActivity with the agreement URL
 * and closes this screen. A status that matches none of these cases leaves every layout as the XML
 * declares it.
 */
package com.norlatro.zhimaiquan.ui.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.train.model.TeacherStatusModel;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * 申请开课成功
 * 
 */
public class OpenCurriculumSuccessActivity extends BaseActivity implements
        View.OnClickListener {
    
    /**
     * Intent extra key for the TeacherStatusModel status value read in onCreate.
     */
    public static final String KEY_STATUS = "status";
    
    /**
     * Intent extra key for the rejection message shown in the not-passed case.
     */
    public static final String KEY_ERROR_INFO = "error_info";
    
    /** 图片 */
    private ImageView mStatusImg;
    
    /** 状态 */
    private TextView mStatusText;
    
    /** 成功 */
    private LinearLayout mSuccessLayout;
    
    /** 成功提示 */
    private TextView mSuccessTipText;
    
    /** 通过 */
    private LinearLayout mPassedLayout;
    
    /** 通过,提示 */
    private TextView mPassedTipText;
    
    /** 未通过 */
    private LinearLayout mUnPassLayout;
    
    /** 错误信息, */
    private TextView mErrorInfoText;
    
    /** 再次申请 */
    private TextView mApplyAgainText;
    
    /** 错误信息、申请协议url */
    private String errorInfo, agreementUrl;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_curriculum_success);
        init();
        
        setTitleContent("申请开课");
        // Defaults to -1 when the extra is missing, which matches no case in initData.
        int status = getIntent().getIntExtra(KEY_STATUS, -1);
        errorInfo = getIntent().getStringExtra(KEY_ERROR_INFO);
        // Kept only so that "apply again" can forward it to the form.
        agreementUrl = getIntent().getStringExtra("extra_string_url");
        // initData uses the view fields, so it must run after initView has assigned them.
        initData(status);
    }
    
    @Override
    public void initView() {
        mStatusImg = (ImageView)findViewById(R.id.status_img);
        mStatusText = (TextView)findViewById(R.id.status);
        
        mSuccessLayout = (LinearLayout)findViewById(R.id.success_layout);
        mSuccessTipText = (TextView)findViewById(R.id.success_tip);
        mPassedLayout = (LinearLayout)findViewById(R.id.pass_layout);
        mPassedTipText = (TextView)findViewById(R.id.passed_tip);
        
        mUnPassLayout = (LinearLayout)findViewById(R.id.un_passed_layout);
        mErrorInfoText = (TextView)findViewById(R.id.error_message);
        mApplyAgainText = (TextView)findViewById(R.id.apply_again);
    }
    
    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
        mApplyAgainText.setOnClickListener(this);
    }
    
    @Override
    public void onResult(int action, ResponseData data) {
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                this.finish();
                break;
                
            case R.id.apply_again:
                // Restarts the application form with the agreement URL and finishes, so this
                // result screen is not left underneath it.
                Intent intent = new Intent(this,OpenCurriculumActivity.class);
                intent.putExtra("extra_string_url", agreementUrl);
                startActivity(intent);
                finish();
                break;
        }
    }
    
    private void initData(int status) {
        // StringUtil.setSpan is given the salary2 colour with start 3 and end
        // tipString.length()-5, so the span bounds follow the string's length.
        String tipString = "请登录www.jobcircle.example发布课程！";
        switch (status) {
        // 成功
            case TeacherStatusModel.TYPE_CHECKING:
                // The checking case changes neither the status image nor the status text, so the
                // layout's defaults remain.
                mSuccessLayout.setVisibility(View.VISIBLE);
                mSuccessTipText.setText(StringUtil.setSpan(this,
                        tipString, R.color.salary2, 3,
                        tipString.length()-5));
                break;
                
            // 审核通过
            case TeacherStatusModel.TYPE_CHECK_PASS:
                // The passed and rejected cases use the same image and differ only in text and
                // which layout is shown.
                mStatusImg.setImageResource(R.drawable.ico_ke_shenhe);
                mStatusText.setText("审核通过");
                mPassedLayout.setVisibility(View.VISIBLE);
                mPassedTipText.setText(StringUtil.setSpan(this,
                        tipString, R.color.salary2, 3,
                        tipString.length()-5));
                
                break;
                
            // 审核不通过
            case TeacherStatusModel.TYPE_CHECK_UNPASS:
                mStatusImg.setImageResource(R.drawable.ico_ke_shenhe);
                mStatusText.setText("审核不通过");
                mUnPassLayout.setVisibility(View.VISIBLE);
                // Shows whatever KEY_ERROR_INFO held; if the extra was absent, errorInfo is null.
                mErrorInfoText.setText(errorInfo);
                break;
        }
    }
}
