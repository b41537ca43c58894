/*
 * Copies an IntentionPostModel into a resume intention entry from resume_intention_item. The
 * expected job, city, work nature, description and salary each go straight into one cached text
 * view, with no labels and no hiding of empty fields.
 */
package com.norlatro.zhimaiquan.ui.resume.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.IntentionPostModel;

/**
 * 简历-意向职位布局
 */
public class ResumeIntentionItemView extends LinearLayout {
	private TextView mIntentionPosition;
	private TextView mPlace;
	private TextView mNature;
	private TextView mDescribe;
	private TextView mPay;

	public ResumeIntentionItemView(Context context) {
		super(context);
		initView();
	}

	public ResumeIntentionItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// Attaching the inflated layout to this view before the lookups is what lets findViewById
		// find the five text views; a missing id would leave that field null.
		LayoutInflater.from(getContext()).inflate(R.layout.resume_intention_item, this, true);
		mIntentionPosition = (TextView) findViewById(R.id.intention_post);
		mPlace = (TextView) findViewById(R.id.intention_city);
		mNature = (TextView) findViewById(R.id.intention_nature);
		mDescribe = (TextView) findViewById(R.id.intention_describe);
		mPay = (TextView) findViewById(R.id.intention_pay);
	}

	public void setData(IntentionPostModel intentionPostModel) {
		mIntentionPosition.setText(intentionPostModel.getExpectWorkName());
		// Only the city name is shown here; the province is not used.
		mPlace.setText(intentionPostModel.getCityName());
		mNature.setText(intentionPostModel.getWorkNatureName());
		mDescribe.setText(intentionPostModel.getDescription());
		mPay.setText(intentionPostModel.getExpectSalaryName());
	}
}
