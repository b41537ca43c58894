/*
 * Shows a course's teacher name and brief introduction, and opens the teacher's detail screen when
 * the title row is tapped.
 */
package com.norlatro.zhimaiquan.ui.train.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.train.TeacherDetailActivity;
import com.norlatro.zhimaiquan.ui.train.model.CurriculumInfoModel;

public class IntroDetailView extends LinearLayout{

	private TextView mNameText;
	private TextView mMessageText;
	private LinearLayout mTitleLayout;

	public IntroDetailView(Context context) {
		super(context);
		initView();
	}
	
	public IntroDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.intro_layout, this, true);
		mTitleLayout=(LinearLayout)findViewById(R.id.title_layout);
		mNameText=(TextView)findViewById(R.id.name);
		mMessageText=(TextView)findViewById(R.id.teacher_message);
	}
	
	/**
	 * A null model installs no handler and leaves both texts unchanged.
	 */
	public void setData(final CurriculumInfoModel mCurriculumInfoModel){
		if(mCurriculumInfoModel!=null){
			mNameText.setText(mCurriculumInfoModel.getTeacherName());
			// The introduction is parsed as HTML, so its markup shows as styled text and not as
			// raw tags.
			mMessageText.setText(Html.fromHtml(mCurriculumInfoModel.getBriefIntroduction()));
			// The handler captures the model passed here, so a tap sends the teacher id from the
			// most recent setData call.
			mTitleLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getContext(), TeacherDetailActivity.class);
					intent.putExtra("teacher_id", mCurriculumInfoModel.getTeacherId());
					getContext().startActivity(intent);
				}
			});
		}
	}
	
}
