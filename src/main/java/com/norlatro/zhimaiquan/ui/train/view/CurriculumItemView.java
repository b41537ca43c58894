/*
 * Renders one course card. setData takes a CurriculumModel and fills the cover thumbnail, title,
 * price or free label, score, teacher and student count.
 */
package com.norlatro.zhimaiquan.ui.train.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.ui.train.model.CurriculumModel;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

public class CurriculumItemView extends RelativeLayout{

	private RoundImageView mIconImg;
	private TextView mTitleText;
	private TextView mMoneyText;
	private TextView mScoreText;
	private TextView mTeacherText;
	private TextView mStudentNumText;
	private TextView mMoneyLabelText;

	public CurriculumItemView(Context context) {
		super(context);
		initView();
	}
	public CurriculumItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.curriculum_info_item, this, true);
		mIconImg=(RoundImageView)findViewById(R.id.icon);
		mTitleText=(TextView)findViewById(R.id.title);
		mMoneyText=(TextView)findViewById(R.id.money);
		mMoneyLabelText=(TextView)findViewById(R.id.money_label);
		mScoreText=(TextView)findViewById(R.id.score);
		mTeacherText=(TextView)findViewById(R.id.teacher);
		mStudentNumText=(TextView)findViewById(R.id.student_num);
	}
	
	/**
	 * A null model leaves the card unchanged.
	 */
	public void setData(CurriculumModel mCurriculumModel){
		if(mCurriculumModel!=null){
			// With a null or empty cover URL no load starts, so the image view keeps whatever it
			// already shows.
			if(!StringUtil.isNullOrEmpty(mCurriculumModel.getCoverImgUrl())){
				String url=mCurriculumModel.getCoverImgUrl();
				// request a thumbnail of the cover image
				url+="?imageMogr2/thumbnail/252x140";
				ImageLoadManager.getInstance().loadImage(mIconImg, url, R.drawable.pic_ke_mrtp);
		    }
			mTitleText.setText(mCurriculumModel.getTitle());
			// getIsCharge()==1 marks a paid course. Any other value is shown as free, with the
			// free color and the price label hidden.
			if(mCurriculumModel.getIsCharge()==1){
			   // The unit price is divided by 100 as a double; for example, 1990 shows "19.9" and
			   // 2000 shows "20.0". The price label beside it is then made visible.
			   mMoneyText.setText(String.valueOf((double)mCurriculumModel.getUnitPrice()/100));
			   mMoneyText.setTextColor(getResources().getColor(R.color.curriculum_money));
			   mMoneyLabelText.setVisibility(View.VISIBLE);
    		}else{
			   mMoneyText.setText("免费");
			   mMoneyText.setTextColor(getResources().getColor(R.color.curriculum_free));
			   mMoneyLabelText.setVisibility(View.GONE);
			}
			mScoreText.setText(String.valueOf(mCurriculumModel.getScore()));
			// The teacher name is formatted into the teacher string resource, not set as bare
			// text.
			mTeacherText.setText(getResources().getString(R.string.teacher, mCurriculumModel.getTeacherName()));
			mStudentNumText.setText(String.valueOf(mCurriculumModel.getStudentCount()));
		}
	}
	
}
