/*
 * Renders one IntentionPostModel as a row from intention_item. initView inflates the layout and
 * caches its views. setData writes the expected job, a location built from province and city, the
 * salary, the work nature and an optional description. The location, salary and work nature each
 * follow a fixed label prefix.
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
import com.norlatro.zhimaiquan.model.IntentionPostModel;
import com.norlatro.zhimaiquan.util.StringUtil;

public class IntentionItemView extends LinearLayout {
	private TextView mIntentionPostText;
	private TextView mPlaceText;
	private TextView mSalaryText;
	private TextView mNatureText;
	private LinearLayout mDescribeLayout;
	private TextView mDescribeText;
	private ImageView mArrowImg;

	public IntentionItemView(Context context) {
		super(context);
		initView();
	}

	public IntentionItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.intention_item,
				this, true);
		mIntentionPostText = (TextView) findViewById(R.id.intention_post);

		mPlaceText = (TextView) findViewById(R.id.place);
		mSalaryText = (TextView) findViewById(R.id.salary);
		mNatureText = (TextView) findViewById(R.id.nature);

		mDescribeLayout = (LinearLayout) findViewById(R.id.describe_layout);
		mDescribeText = (TextView) findViewById(R.id.describe);
		mArrowImg = (ImageView) findViewById(R.id.next);
	}

	public void setData(IntentionPostModel intentionPostModel) {
		mIntentionPostText.setText(intentionPostModel.getExpectWorkName());
		// Province and city are joined by one space after the label; string concatenation turns a
		// null part into the text "null".
		mPlaceText.setText("地点：" + intentionPostModel.getProvinceName() + " "
				+ intentionPostModel.getCityName());
		mSalaryText.setText("月薪：" + intentionPostModel.getExpectSalaryName());
		mNatureText.setText("性质：" + intentionPostModel.getWorkNatureName());
		// A missing description hides the whole description section.
		if (StringUtil.isNullOrEmpty(intentionPostModel.getDescription())) {
			mDescribeLayout.setVisibility(View.GONE);
		} else {
			mDescribeText.setText(intentionPostModel.getDescription());
		}
	}

	public void showArrow() {
		mArrowImg.setVisibility(View.VISIBLE);
	}

	public void setBackground(int resId) {
		// Unlike the sibling row views, this class caches no container field. The background
		// therefore goes on the first child of this view, which is the one added by the inflation
		// in initView.
		getChildAt(0).setBackgroundResource(resId);
	}
}
