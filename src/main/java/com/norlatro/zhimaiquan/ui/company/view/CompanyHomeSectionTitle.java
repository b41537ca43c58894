package com.norlatro.zhimaiquan.ui.company.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title row of a section of the company list: an icon before the title, in the section's
 * colour.
 */
public class CompanyHomeSectionTitle extends LinearLayout {

	private final TextView mTitleText;

	public CompanyHomeSectionTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		mTitleText = new TextView(context);
		mTitleText.setCompoundDrawablePadding(Math.round(6 * getResources().getDisplayMetrics().density));
		addView(mTitleText);
	}

	/** Shows the title with the icon drawableId before it, in the colour resource colorId. */
	public void setContent(String title, int drawableId, int colorId) {
		mTitleText.setText(title);
		mTitleText.setTextColor(getResources().getColor(colorId, getContext().getTheme()));
		mTitleText.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
	}
}
