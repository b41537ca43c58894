/*
 * Shows one WorkProductModel as a resume achievement entry from resume_achievement_items. The
 * project name, description, duty and period go straight into text views, and any comma-separated
 * image addresses fill a nine-cell grid. initView, run by both constructors, must finish before
 * setData so that the cached views exist.
 */
package com.norlatro.zhimaiquan.ui.resume.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.WorkProductModel;
import com.norlatro.zhimaiquan.ui.view.Image;
import com.norlatro.zhimaiquan.ui.view.NineGridlayout;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;

/**
 * 简历-成就布局
 */
public class ResumeAchievementView extends LinearLayout {

	private NineGridlayout mNineGridLayout;
	private TextView mProjectNameText;
	private TextView mDescribe;
	private TextView mPostion;
	private TextView mWorkTime;

	public ResumeAchievementView(Context context) {
		super(context);
		initView();
	}

	public ResumeAchievementView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.resume_achievement_items, this, true);
		mProjectNameText = (TextView) findViewById(R.id.achievement_company);
		mDescribe = (TextView) findViewById(R.id.achievement_describe);
		mPostion = (TextView) findViewById(R.id.achievement_postion);
		mWorkTime = (TextView) findViewById(R.id.achievement_worktime);
		mNineGridLayout = (NineGridlayout) findViewById(R.id.nine_grid_layout);
	}

	public void setData(WorkProductModel model) {
		mProjectNameText.setText(model.getProjectName());
		mDescribe.setText(model.getProjectDescription());
		mPostion.setText(model.getOfficeDuty());
		// The raw start and end times are joined by a dash with no reformatting, so "2016-01" and
		// "2016-09" give "2016-01-2016-09".
		mWorkTime.setText(model.getStartTime() + "-" + model.getEndTime());

		String urls = model.getProjectImgs();
		ArrayList<Image> urlList = new ArrayList<Image>();
		// A null or empty image string hides the grid. Otherwise blank pieces from the comma split
		// are skipped, and each remaining address becomes an Image with the fixed arguments 200
		// and 200.
		if (!StringUtil.isNullOrEmpty(urls)) {
			mNineGridLayout.setVisibility(View.VISIBLE);
			String urlArray[] = urls.split(",");
			for (String url : urlArray) {
				if (!StringUtil.isNullOrEmpty(url)) {
					Image image = new Image(url, 200, 200);
					urlList.add(image);
				}
			}
			mNineGridLayout.setImagesData(urlList);
		} else {
			mNineGridLayout.setVisibility(View.GONE);
		}
	}
}
