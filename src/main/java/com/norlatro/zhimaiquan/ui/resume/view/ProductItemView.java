/*
 * Displays one WorkProductModel from product_item. The project name, role and period appear as
 * labelled text, followed by an optional description and an optional image grid built from a
 * comma-separated list of image addresses. Construction inflates and caches the views, and setData
 * fills them. showArrow and setBackground restyle the cached arrow and container later.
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
import com.norlatro.zhimaiquan.model.WorkProductModel;
import com.norlatro.zhimaiquan.ui.view.Image;
import com.norlatro.zhimaiquan.ui.view.NineGridlayout;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;

public class ProductItemView extends LinearLayout {
	private LinearLayout mLayout;
	private TextView mProjectNameText;
	private NineGridlayout mNineGridLayout;
	private TextView mPostText;
	private TextView mProjectTimeText;
	private LinearLayout mDescribeLayout;
	private TextView mDescribeText;

	private ImageView mArrowImg;

	public ProductItemView(Context context) {
		super(context);
		initView();
	}

	public ProductItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext())
				.inflate(R.layout.product_item, this, true);
		mLayout = (LinearLayout) findViewById(R.id.layout);
		mProjectNameText = (TextView) findViewById(R.id.project_name);
		mNineGridLayout = (NineGridlayout) findViewById(R.id.nine_grid_layout);
		mPostText = (TextView) findViewById(R.id.post);
		mProjectTimeText = (TextView) findViewById(R.id.project_time);

		mDescribeLayout = (LinearLayout) findViewById(R.id.describe_layout);
		mDescribeText = (TextView) findViewById(R.id.describe);
		mArrowImg = (ImageView) findViewById(R.id.next);
	}

	public void setData(WorkProductModel workProductModel) {
		mProjectNameText.setText(workProductModel.getProjectName());
		mPostText.setText("担任职位：" + workProductModel.getOfficeDuty());
		// Start and end times must be non-null. Their dashes become dots, so "2016-01" to
		// "2016-09" reads "2016.01-2016.09" after the label.
		mProjectTimeText.setText("项目时间："
				+ workProductModel.getStartTime().replace("-", ".") + "-"
				+ workProductModel.getEndTime().replace("-", "."));

		String describe = workProductModel.getProjectDescription();
		// Both branches set visibility explicitly, so a view that is filled again with a model
		// that has a description shows the section again after it was hidden.
		if (!StringUtil.isNullOrEmpty(describe)) {
			mDescribeText.setText(describe);
			mDescribeLayout.setVisibility(View.VISIBLE);
		} else {
			mDescribeLayout.setVisibility(View.GONE);
		}

		String urls = workProductModel.getProjectImgs();
		ArrayList<Image> urlList = new ArrayList<Image>();
		// A non-empty list is split on commas and blank entries are skipped, so "a.jpg,,b.jpg"
		// yields two Image entries. Each Image is built with the fixed arguments 200 and 200, and
		// then the whole list is handed to the grid.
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

	public void showArrow() {
		mArrowImg.setVisibility(View.VISIBLE);
	}

	public void setBackground(int resId) {
		mLayout.setBackgroundResource(resId);
	}
}
