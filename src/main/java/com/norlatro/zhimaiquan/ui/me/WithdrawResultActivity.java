/*
 * Shows the outcome of a withdrawal from its intent extras. RESULT_KEY chooses success, the
 * default, or failure. On success the success layout is shown, plus the submit date and arrival
 * date if a WithdrawResultModel was passed. On failure the failure layout is shown, and a
 * non-empty error message replaces the default text and hides the tip. Title back, back and retry
 * all just finish; confirm opens the main screen on its me tab.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.WithdrawResultModel;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

public class WithdrawResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key for the serialized WithdrawResultModel, which is read only on the success path.
     */
    public static final String WITHDRAW_RESULT_KEY = "withdraw_result";
    /**
     * Key for the boolean that chooses success or failure.
     */
    public static final String RESULT_KEY = "result";
    /**
     * Key for an optional failure message string.
     */
    public static final String ERROR_MESSAGE_KEY = "error_message";

    private WithdrawResultModel mData;

    /**
     * Defaults to true, so an intent without RESULT_KEY is shown as a success.
     */
    private boolean isSuccess = true;

    // 成功View
    private LinearLayout mSuccessLayout;

    private TextView mWithdrawTimeText;

    private TextView mWithdrawEndTimeText;

    private Button mConfirmBtn;

    // 失败View
    private LinearLayout mFailLayout;

    private TextView mMessageText;

    private TextView mTipText;

    private Button mWithdrawAgainBtn;

    private Button mBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_result);
        init();
        isSuccess = getIntent().getBooleanExtra(RESULT_KEY, true);
        mData = (WithdrawResultModel) getIntent().getSerializableExtra(WITHDRAW_RESULT_KEY);
        // Only the layout for the chosen outcome is made visible; the other keeps whatever
        // visibility the layout XML gives it.
        if (isSuccess) {
            mSuccessLayout.setVisibility(View.VISIBLE);
            setTitleContent(R.string.withdraw_success);
            // Without a model, both date texts keep their layout values.
            if (mData != null) {
                mWithdrawTimeText.setText(mData.submitDate);
                // Appends a fixed deadline and working-day note to the arrival date from the
                // model.
                mWithdrawEndTimeText.setText(mData.toAccountDate + " 24:00前 （3个工作日）");
            }
        } else {
            setTitleContent(R.string.withdraw_faild);
            String message = getIntent().getStringExtra(ERROR_MESSAGE_KEY);
            // A missing or empty message keeps the layout's default message and leaves the tip
            // visible.
            if (!StringUtil.isNullOrEmpty(message)) {
                mMessageText.setText(message);
                mTipText.setVisibility(View.GONE);
            }
            mFailLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onResult(int what, ResponseData data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.back:
                finish();
                break;
            // Retry only finishes this screen, returning to whatever activity is below it.
            case R.id.withdraw_again:
                finish();
                break;
            case R.id.confirm_btn:
                // Opens the main screen with MainActivity.TAB_ME through AppUtils; this screen is
                // not finished here.
                AppUtils.startMainActivity(this, MainActivity.TAB_ME);
                break;
        }
    }

    @Override
    public void initView() {
        mSuccessLayout = (LinearLayout) findViewById(R.id.success_layout);
        mWithdrawTimeText = (TextView) findViewById(R.id.withdraw_time);
        mWithdrawEndTimeText = (TextView) findViewById(R.id.withdraw_end_time);
        mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
        mFailLayout = (LinearLayout) findViewById(R.id.faild_layout);
        mWithdrawAgainBtn = (Button) findViewById(R.id.withdraw_again);
        mBackBtn = (Button) findViewById(R.id.back);
        mMessageText = (TextView) findViewById(R.id.error_message);
        mTipText = (TextView) findViewById(R.id.name_tip);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mWithdrawAgainBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }
}
