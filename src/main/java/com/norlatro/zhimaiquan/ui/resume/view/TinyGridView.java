/*
 * Wraps a titled grid that can switch to an image-and-text tip when there is nothing to show, plus
 * an optional visitor count beside the title. Callers set the title and count, reach the grid
 * through getGridView, and call showGridView or showTip to pick which of the two areas is visible.
 */
package com.norlatro.zhimaiquan.ui.resume.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;

/**
 * 带标题、访问人数的图片网格布局，无数据时显示提示
 */
public class TinyGridView extends LinearLayout {
	private TextView mTitleText;

	private TextView mVisitNumText;

	private GridView mGridView;

	private LinearLayout mTipLayout;
	private ImageView mTipImg;
	private TextView mTipText;

	public TinyGridView(Context context) {
		super(context);
		initView();
	}

	public TinyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.tiny_grid_view, this, true);
		mTitleText = (TextView) findViewById(R.id.title);
		mVisitNumText = (TextView) findViewById(R.id.visit_num);
		mGridView = (GridView) findViewById(R.id.grid_view);
		mTipLayout = (LinearLayout) findViewById(R.id.tip_layout);
		mTipImg = (ImageView) findViewById(R.id.tip_img);
		mTipText = (TextView) findViewById(R.id.tip_text);
	}

	public void setTitleText(String title) {
		mTitleText.setText(title);
	}

	public void setVisitNumText(int num) {
		// A zero or negative count hides the count text. A positive count is wrapped in
		// parentheses with a suffix, so 5 shows "(5人)".
		if (num > 0) {
			mVisitNumText.setVisibility(View.VISIBLE);
			mVisitNumText.setText("(" + String.valueOf(num) + "人)");
		} else {
			mVisitNumText.setVisibility(View.GONE);
		}
	}

	public void showGridView() {
		mGridView.setVisibility(View.VISIBLE);
		mTipLayout.setVisibility(View.GONE);
	}

	public void showTip(int imgId, String tip) {
		// showTip and showGridView each make one of the grid and the tip area visible and the
		// other gone, so the last of these calls decides which one is shown.
		mTipLayout.setVisibility(View.VISIBLE);
		mGridView.setVisibility(View.GONE);
		mTipImg.setImageResource(imgId);
		mTipText.setText(tip);
	}

	public GridView getGridView() {
		return mGridView;
	}
}
