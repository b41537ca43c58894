/*
 * Static confirmation screen with no data or requests. Both the title bar's back image and the
 * confirm button simply finish it, returning to whatever started it.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;

/**
 * 提现成功: shown by WithdrawNewActivity once the withdrawal was accepted (flag 1); it only tells
 * the user so and closes.
 */
public class WithdrawSuccessActivity extends BaseActivity implements View.OnClickListener {

    private Button mConfirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_success);
        init();
        setTitleContent(R.string.withdraw_success);
    }

    @Override
    public void initView() {
        mConfirmBtn = (Button) findViewById(R.id.confirm);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
        // Both views are routed into the same onClick.
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back image falls through to the confirm case, so both end the screen the same
            // way.
            case R.id.left_btn:
            case R.id.confirm:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(int action, ResponseData data) {
    }
}
