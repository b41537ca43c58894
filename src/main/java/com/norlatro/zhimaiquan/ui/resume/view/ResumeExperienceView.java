/*
 * Fills a resume work-experience entry from resume_experience_items with the company, position,
 * content, salary, leaving reason and period taken from a WorkExperienceModel. The constructors
 * inflate the layout and cache the text views, and setData then writes all of them in one pass.
 */
package com.norlatro.zhimaiquan.ui.resume.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.WorkExperienceModel;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * 简历-工作经历布局
 */
public class ResumeExperienceView extends LinearLayout {
	private TextView mCompany;
	private TextView mContent;
	private TextView mPay;
	private TextView mLeavereasion;
	private TextView mPosition;
	private TextView mTime;

	public ResumeExperienceView(Context context) {
		super(context);
		initView();
	}

	public ResumeExperienceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.resume_experience_items, this, true);
		mCompany = (TextView) findViewById(R.id.experience_company);
		mPosition = (TextView) findViewById(R.id.experience_position);
		mContent = (TextView) findViewById(R.id.experience_work_content);
		mPay = (TextView) findViewById(R.id.experience_pay);
		mLeavereasion = (TextView) findViewById(R.id.experience_leave_reason);
		mTime = (TextView) findViewById(R.id.experience_work_time);
	}

	public void setData(WorkExperienceModel model) {
		mCompany.setText(model.getCompanyName());
		mPosition.setText(model.getPositionName());
		mContent.setText(model.getWorkContent());
		// Salary is the only field that is checked: an empty salary name hides its TextView, while
		// the content and leaving reason are written even when empty.
		if (!StringUtil.isNullOrEmpty(model.getSalaryName())) {
			mPay.setText(model.getSalaryName());
		} else {
			mPay.setVisibility(GONE);
		}
		mLeavereasion.setText(model.getLeaveReason());
		// The times are joined by a dash without converting their own dashes, unlike the
		// item-style experience row.
		mTime.setText(model.getStartTime() + "-" + model.getEndTime());
	}
}
