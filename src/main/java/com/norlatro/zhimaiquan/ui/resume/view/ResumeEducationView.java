/*
 * Fills a resume education entry inflated from resume_education_items with the school, major,
 * education level, honor and period from an EducationModel. Both constructors run initView, so the
 * cached text views exist before setData is called.
 */
package com.norlatro.zhimaiquan.ui.resume.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.EducationModel;

/**
 * 简历教育经历展现布局
 */
public class ResumeEducationView extends LinearLayout {
	private TextView mSchool;
	private TextView mBackground;
	private TextView mHonor;
	private TextView mMajor;
	private TextView mTimer;

	public ResumeEducationView(Context context) {
		super(context);
		initView();
	}

	public ResumeEducationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.resume_education_items, this, true);
		mSchool = (TextView) findViewById(R.id.education_school);
		mBackground = (TextView) findViewById(R.id.education_background);
		mHonor = (TextView) findViewById(R.id.education_honor);
		mMajor = (TextView) findViewById(R.id.education_major);
		mTimer = (TextView) findViewById(R.id.education_time);
	}

	public void setData(EducationModel model) {
		mSchool.setText(model.getSchoolName());
		// Every field is set directly with no empty checks, so blank values leave empty text
		// rather than hiding views.
		mMajor.setText(model.getSpecialtyName());
		mBackground.setText(model.getEducationName());
		mHonor.setText(model.getExpHonor());
		// Start and end are joined by a dash as given, so "2010" and "2014" give "2010-2014".
		mTimer.setText(model.getStartTime() + "-" + model.getEndTime());
	}
}
