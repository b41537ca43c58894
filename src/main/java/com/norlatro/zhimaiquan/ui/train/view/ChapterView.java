/*
 * Renders one chapter row of a course. initView inflates the row layout and caches its child views
 * once; setData then fills the number, type badge, title and duration from a ChapterModel and
 * makes the whole row clickable. A tap hands the row's position and model to the
 * StudyClickListener given in that same setData call, so setData must run before the row responds
 * to taps.
 */
package com.norlatro.zhimaiquan.ui.train.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.train.model.ChapterModel;
import com.norlatro.zhimaiquan.util.StringUtil;

public class ChapterView extends LinearLayout{

	private LinearLayout mIconBgLayout;
	private TextView mNumText;
	private TextView mTypeText;
	private TextView mTitleText;
	private TextView mDurationText;
	private ImageView mPlayImg;
	private StudyClickListener listener;

	public ChapterView(Context context) {
		super(context);
		initView();
	}
	
	public ChapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.curriculum_layout, this, true);
		mIconBgLayout=(LinearLayout)findViewById(R.id.label_layout);
		mNumText=(TextView)findViewById(R.id.curriculum_num);
		mTypeText=(TextView)findViewById(R.id.curriculum_type);
		mTitleText=(TextView)findViewById(R.id.title);
		mDurationText=(TextView)findViewById(R.id.duration);
		mPlayImg=(ImageView)findViewById(R.id.play);
		
	}
	
	/**
	 * A null model leaves every view and the click handler as they were.
	 */
	public void setData(final int position,final ChapterModel model, final StudyClickListener listener){
		if(model!=null){
		   this.listener=listener;
		   mNumText.setText(model.getSerialNumber());
		   // Only getIsAudition()==0 changes the badge, turning it blue and setting its label; any
		   // other value keeps whatever background and text the layout or an earlier call left.
		   if(model.getIsAudition()==0){
			   mIconBgLayout.setBackgroundColor(getResources().getColor(R.color.blue));
			   mTypeText.setText("课时");
			}
		   mTitleText.setText(model.getName());
		   // A null or empty length clears the text instead of formatting an empty value into
		   // curriculum_duration.
		   if(StringUtil.isNullOrEmpty(model.getVideoTimeLength())){
			   mDurationText.setText("");
		   }else{
		      mDurationText.setText(getResources().getString(R.string.curriculum_duration, model.getVideoTimeLength()));
		   }
		   // The handler captures the final position, model and listener parameters, so each
		   // setData call replaces the previous handler with one bound to the new row.
		   setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			   listener.study(position,model);
			}
		 });
		 }
	}

	
	/**
	 * Callback for a tapped chapter; chapterPosition is whatever index the caller passed to
	 * setData.
	 */
	public interface StudyClickListener{
		public void  study(int chapterPosition, ChapterModel curriculumChapterModel);
	}
}
