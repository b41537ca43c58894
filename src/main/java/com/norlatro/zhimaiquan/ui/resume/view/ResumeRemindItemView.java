/*
 * Renders one resume reminder row from resume_remind_item. The row holds an icon, a title, and on
 * the right either a completed image or a to-complete text, chosen from the ResumeRemindModel's
 * complete and show-right flags.
 */
package com.norlatro.zhimaiquan.ui.resume.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.ResumeRemindModel;

/**
 * 简历-提醒特定简历项布局
 */
public class ResumeRemindItemView extends LinearLayout {
	private ImageView mIconImg;// 图标
	private TextView mContentText;// 内容
	private ImageView mHasPerfectImg;// 已完善
	private TextView mStayPerfectText;// 待完善

	public ResumeRemindItemView(Context context) {
		super(context);
		initView();
	}

	public ResumeRemindItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.resume_remind_item, this, true);
		mIconImg = (ImageView) findViewById(R.id.icon);
		mContentText = (TextView) findViewById(R.id.content);
		mHasPerfectImg = (ImageView) findViewById(R.id.has_perfect);
		mStayPerfectText = (TextView) findViewById(R.id.stay_perfect);

	}

	public void setData(ResumeRemindModel resumeRemindModel) {
		mIconImg.setImageResource(resumeRemindModel.getIcoResId());
		mContentText.setText(resumeRemindModel.getTitle());
		// A complete item gets its title colored with the orange color resource; an incomplete one
		// keeps the layout's default color.
		if (resumeRemindModel.isComplete()) {
			mContentText.setTextColor(getResources().getColor(R.color.orange));
		}
		// The right-hand marker appears only when isShowRight is true. In that case a complete
		// item shows the image and an incomplete one shows the text, so this call makes at most
		// one of them visible.
		if (resumeRemindModel.isShowRight()) {
			if (resumeRemindModel.isComplete()) {
				mHasPerfectImg.setVisibility(VISIBLE);
			} else {
				mStayPerfectText.setVisibility(VISIBLE);
			}
		}
	}
}
