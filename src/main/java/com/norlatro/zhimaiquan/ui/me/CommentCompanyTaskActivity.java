/*
 * Shows the user's progress on the company-comment task. onCreate asks MeManager for action 129.
 * onResult casts a successful response to CommentCompanyTaskModel, and initData writes the
 * completed and prize figures into the text views. The comment button opens the main screen on its
 * company tab, and the back button closes this screen.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.me.MeManager;
import com.norlatro.zhimaiquan.model.CommentCompanyTaskModel;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.AppUtils;

public class CommentCompanyTaskActivity extends BaseActivity implements View.OnClickListener {

    private TextView mPraiseNum;
    private TextView mPraiseNumTotalText;
    private TextView mHasGetTaskCoinText;
    private TextView mTaskCoinTotalText;
    private Button mCommentBtn;
    private TextView mTotalPraiseNum;

    private CommentCompanyTaskModel mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_company_task);
        init();
        setTitleContent(R.string.comment_company_task);
        MeManager meManager = new MeManager(this);
        meManager.commentCompanyTask(129);
    }

    @Override
    public void onResult(int action, ResponseData data) {
        // On failure mData is not replaced, so the text views keep their layout values.
        if (data.code == ResponseCode.HTTP_SUCCESS) {
            mData = (CommentCompanyTaskModel) data.data;
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.comment:
                // Passes MainActivity.TAB_COMPANY so the main screen opens on its company tab.
                AppUtils.startMainActivity(this, MainActivity.TAB_COMPANY);
                break;
        }
    }

    @Override
    public void initView() {
        mPraiseNum = (TextView) findViewById(R.id.praise_num);
        mPraiseNumTotalText = (TextView) findViewById(R.id.praise_num_total);
        mHasGetTaskCoinText = (TextView) findViewById(R.id.coin);
        mTaskCoinTotalText = (TextView) findViewById(R.id.coin_total);
        mTotalPraiseNum = (TextView) findViewById(R.id.total_praise_num);
        mCommentBtn = (Button) findViewById(R.id.comment);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
        mCommentBtn.setOnClickListener(this);
    }


    private void initData() {
        // A successful response without data still reaches here; the null check leaves the views
        // unchanged.
        if (mData != null) {
            mPraiseNum.setText(String.valueOf(mData.completed));
            // The totals are prefixed with a slash so each pair reads as a fraction: completed 3
            // and maxCompleted 10 show as "3" and "/10", and geted and prizeAll follow the same
            // pattern below.
            mPraiseNumTotalText.setText("/" + String.valueOf(mData.maxCompleted));
            mHasGetTaskCoinText.setText(String.valueOf(mData.geted));
            mTaskCoinTotalText.setText("/" + String.valueOf(mData.prizeAll));
        }
    }

}
