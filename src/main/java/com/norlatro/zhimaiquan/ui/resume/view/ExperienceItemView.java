/*
 * Shows one WorkExperienceModel in a row inflated from experience_item. Construction inflates the
 * layout and caches every child view. setData copies the company, position, salary, dates, job
 * content and leaving reason into them. showArrow and setBackground then restyle the cached views.
 * Optional fields hide their own view or section when they carry no text.
 */
package com.norlatro.zhimaiquan.ui.resume.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.WorkExperienceModel;
import com.norlatro.zhimaiquan.util.StringUtil;

public class ExperienceItemView extends LinearLayout {
	private LinearLayout mLayout;
	private TextView mPostText;
	private TextView mSalaryText;
	private TextView mDateText;
	private TextView mCompanyText;
	private LinearLayout mJobContentLayout;
	private TextView mJobContentText;
	private LinearLayout mLeaveReasonLayout;
	private TextView mLeaveReasonText;

	private ImageView mArrowImg;

	public ExperienceItemView(Context context) {
		super(context);
		initView();
	}

	public ExperienceItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.experience_item,
				this, true);
		mLayout = (LinearLayout) findViewById(R.id.layout);
		mPostText = (TextView) findViewById(R.id.post);
		mSalaryText = (TextView) findViewById(R.id.salary);
		mDateText = (TextView) findViewById(R.id.date);
		mCompanyText = (TextView) findViewById(R.id.company);
		mJobContentLayout = (LinearLayout) findViewById(R.id.job_content_layout);
		mJobContentText = (TextView) findViewById(R.id.job_content);
		mLeaveReasonLayout = (LinearLayout) findViewById(R.id.leave_reason_layout);
		mLeaveReasonText = (TextView) findViewById(R.id.leave_reason);
		mArrowImg = (ImageView) findViewById(R.id.next);
	}

	public void setData(WorkExperienceModel workExperienceModel) {
		mCompanyText.setText(workExperienceModel.getCompanyName());
		mPostText.setText(workExperienceModel.getPositionName());
		// Only the salary TextView itself is hidden when there is no salary name; the post and
		// company texts are always set.
		if (!StringUtil.isNullOrEmpty(workExperienceModel.getSalaryName())) {
			mSalaryText.setText(workExperienceModel.getSalaryName());
		} else {
			mSalaryText.setVisibility(View.GONE);
		}

		// Both dates must be non-null because replace is called on them. Dashes inside each date
		// become dots and a dash separates the two, so "2015-03" and "2018-07" give
		// "2015.03-2018.07".
		mDateText.setText(workExperienceModel.getStartTime().replace("-", ".")
				+ "-" + workExperienceModel.getEndTime().replace("-", "."));
		// Job content and leaving reason each hide their whole labelled section, not just the
		// text, when empty.
		if (!StringUtil.isNullOrEmpty(workExperienceModel.getWorkContent())) {
			mJobContentText.setText(workExperienceModel.getWorkContent());
		} else {
			mJobContentLayout.setVisibility(View.GONE);
		}
		if (!StringUtil.isNullOrEmpty(workExperienceModel.getLeaveReason())) {
			mLeaveReasonText.setText(workExperienceModel.getLeaveReason());
		} else {
			mLeaveReasonLayout.setVisibility(View.GONE);
		}
	}

	public void showArrow() {
		mArrowImg.setVisibility(View.VISIBLE);
	}

	public void setBackground(int resId) {
		mLayout.setBackgroundResource(resId);
	}
}
