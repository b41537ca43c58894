/*
 * Binds one EducationModel into a row inflated from resume_item. The constructors inflate the
 * layout and cache its child views. setData then fills the school, the date range, the major line
 * and the honor section. showArrow and setBackground restyle the cached arrow and container
 * afterwards, so initView must run before any of them, which both constructors ensure.
 */
package com.norlatro.zhimaiquan.ui.resume.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.EducationModel;
import com.norlatro.zhimaiquan.util.StringUtil;

public class EducationItemView extends LinearLayout {
	private RelativeLayout mLayout;
	private TextView mSchoolText;
	private TextView mTimeText;
	private TextView mMajorText;
	private LinearLayout mHonorLayout;
	private TextView mHonorText;

	private ImageView mArrowImg;

	public EducationItemView(Context context) {
		super(context);
		initView();
	}

	public EducationItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// Inflating with attachToRoot true adds the layout's views under this LinearLayout, which
		// is why the findViewById lookups below can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.resume_item, this,
				true);
		mLayout = (RelativeLayout) findViewById(R.id.layout);
		mSchoolText = (TextView) findViewById(R.id.school);
		mTimeText = (TextView) findViewById(R.id.date);
		mMajorText = (TextView) findViewById(R.id.major);
		mHonorLayout = (LinearLayout) findViewById(R.id.describe_layout);
		mHonorText = (TextView) findViewById(R.id.describe);
		mArrowImg = (ImageView) findViewById(R.id.next);
	}

	public void setData(EducationModel educationModel) {
		mSchoolText.setText(educationModel.getSchoolName());
		mTimeText.setText(educationModel.getStartTime() + "-"
				+ educationModel.getEndTime());
		String major;
		// Without a specialty the line shows only the education name; otherwise both are joined by
		// a comma, so specialty "Math" and education "Bachelor" give "Math,Bachelor".
		if (StringUtil.isNullOrEmpty(educationModel.getSpecialtyName())) {
			major = educationModel.getEducationName();
		} else {
			major = educationModel.getSpecialtyName() + ","
					+ educationModel.getEducationName();
		}
		mMajorText.setText(major);
		// An empty honor hides its whole container rather than leaving a blank text.
		if (StringUtil.isNullOrEmpty(educationModel.getExpHonor())) {
			mHonorLayout.setVisibility(View.GONE);
		} else {
			mHonorText.setText(educationModel.getExpHonor());
		}
	}

	public void showArrow() {
		mArrowImg.setVisibility(View.VISIBLE);
	}

	public void setBackground(int resId) {
		mLayout.setBackgroundResource(resId);
	}
}
