/*
 * Offers two follow-ups for a company the user has not worked at: writing a comment, or adding a
 * work experience there. onCreate reads the company id, name and a serialized detail model from
 * the launching intent. It wires the buttons only when the id is positive. Either button starts
 * the matching screen with those values and then closes this one.
 */
package com.norlatro.zhimaiquan.ui.company;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.WorkExperienceModel;
import com.norlatro.zhimaiquan.ui.company.model.CompanyDetailModel;
import com.norlatro.zhimaiquan.ui.resume.AddWorkExperienceActivity;
import com.norlatro.zhimaiquan.util.LoggerUtil;

/**
 * 添加点评
 */
public class CompanyNotWorkedInActivity extends Activity implements OnClickListener {
    private static final String TAG = CompanyNotWorkedInActivity.class.getSimpleName();
    // MARK: Member Variable
    long mCompanyId;
    String companyName;
    CompanyDetailModel companyModel;

    // MARK: Public Methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_company_not_worked_in);
        Intent itent = getIntent();
        if (itent != null) {
            mCompanyId = itent.getLongExtra("extra_long", -1);
            companyName = itent.getStringExtra("extra_string");
            companyModel = (CompanyDetailModel) itent.getSerializableExtra("extra_int");
            // A missing extra gives the default -1, so a missing, zero or negative id closes the
            // screen before any button is wired.
            if (mCompanyId <= 0) finish();
            else initContent();
        } else finish();
    }

    // MARK: Private Methods
    private void initContent() {
        TextView commentView = (TextView) findViewById(R.id.comment);
        TextView resumeView = (TextView) findViewById(R.id.resume);
        // Both buttons share this activity's onClick, which tells them apart by view id.
        commentView.setOnClickListener(this);
        resumeView.setOnClickListener(this);
        View back = findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // MARK: View.OnClickListener
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment:
                startCommentActivity();
                break;
            case R.id.resume:
                startFillResumeActivity();
                break;
            default:
                break;
        }
        // This runs after every click, including unknown ids, so this screen leaves the back
        // stack. Back from the launched screen skips over it.
        finish();
    }

    private void startCommentActivity() {
        LoggerUtil.d(TAG, "startCommentActivity called!");
        Intent intent = new Intent(this, CompanyCommentActivity.class);
        // The comment screen reads the same two keys, "extra_string" for the name and "extra_long"
        // for the id, that this screen received.
        intent.putExtra("extra_string", companyName);
        intent.putExtra("extra_long",mCompanyId);
        startActivity(intent);
    }

    private void startFillResumeActivity() {
        // The new work experience is prefilled with the company name and id, so the add screen
        // opens already tied to this company.
        WorkExperienceModel expModel = new WorkExperienceModel();
        expModel.setCompanyName(companyName);
        expModel.setCompanyIdx(mCompanyId);
        Intent intent =
                new Intent(this, AddWorkExperienceActivity.class);
        // The from_type flag tells AddWorkExperienceActivity that it was opened from the company
        // rating flow. The company detail model goes along under "extra_int".
        intent.putExtra("from_type", AddWorkExperienceActivity.TYPE_FROM_COMPANY_RATE);
        intent.putExtra("work_exp_info", expModel);
        intent.putExtra("extra_int", companyModel);
        startActivity(intent);
    }

}
