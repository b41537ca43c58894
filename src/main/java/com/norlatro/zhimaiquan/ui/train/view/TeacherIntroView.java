/*
 * Shows a teacher's personal introduction, teaching skills and educational background in three
 * text fields.
 */
package com.norlatro.zhimaiquan.ui.train.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.train.model.TeacherModel;

public class TeacherIntroView extends LinearLayout{

	private TextView mIntroText;
	private TextView mSpecialityText;
	private TextView mExperienceText;

	public TeacherIntroView(Context context) {
		super(context);
		initView();
	}

	public TeacherIntroView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.teacher_intro_view, this, true);
		mIntroText = (TextView) findViewById(R.id.user_intro);
		mSpecialityText = (TextView) findViewById(R.id.speciality);
		mExperienceText = (TextView) findViewById(R.id.experience);

	}
	
	/**
	 * There is no null check, so callers must pass a non-null TeacherModel. The teaching skills go
	 * into the speciality field and the educational background into the experience field.
	 */
	public void setData(TeacherModel model){
		mIntroText.setText(model.getPersonalIntroduction());
		mSpecialityText.setText(model.getTeachingSkills());
		mExperienceText.setText(model.getEducationalBg());
	}

}
