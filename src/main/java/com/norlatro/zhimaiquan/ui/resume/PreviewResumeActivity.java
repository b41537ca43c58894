/*
 * Shows the signed-in user's resume and offers one button that either delivers it for the current
 * reward or, when the application holds no reward id (-1), opens the add-friend screen. onCreate
 * asks ResumeManager for the resume under action 68. onResult stores the returned ResumeModel and
 * fills the header fields, then the work and education lists, through initData. A button tap sends
 * a delivery under action 55, and that reply picks how DeliverResumeResultActivity is opened.
 */
package com.norlatro.zhimaiquan.ui.resume;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.resume.ResumeManager;
import com.norlatro.zhimaiquan.model.DeliverResumeResultModel;
import com.norlatro.zhimaiquan.model.EducationModel;
import com.norlatro.zhimaiquan.model.PersonalInfoModel;
import com.norlatro.zhimaiquan.model.ResumeModel;
import com.norlatro.zhimaiquan.model.WorkExperienceModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.AddFriendActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

public class PreviewResumeActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mNameText;
	private TextView mGenderText;
	private TextView mAgeText;
	private TextView mCityText;
	private TextView mPostText;
	private TextView mCompanyText;
	private TextView mEducationText;
	private TextView mSchoolText;
	private TextView mPhoneText;
	private ImageView mHeaderIconImg;
	private LinearLayout mWorkExperienceLayout;
	private LinearLayout mEducationLayout;
	private TextView mOtherInfoText;

	/**
	 * One button with two roles: its text and click behaviour follow isDeliverResume.
	 */
	public Button mDeliverBtn;

	private ResumeModel mDatas;
	/**
	 * Starts true and is cleared in onCreate when the reward id is -1; onClick then opens
	 * AddFriendActivity instead of delivering.
	 */
	private boolean isDeliverResume = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_resume);

		init();
		setTitleContent(R.string.preview_and_deliver_resume);
		// The action number is echoed back to onResult, which uses 68 to tell this reply from the
		// delivery reply (55).
		new ResumeManager(this).getResume(68);

		// A reward id of -1 switches the screen to add-friend mode; the resume is still requested
		// and shown either way.
		if (ZMQApplication.getInstance().getRewardId() == -1) {
			isDeliverResume = false;
			mDeliverBtn.setText("添加好友");
		}
	}

	@Override
	public void onResult(int action, ResponseData data) {
		if (action == 68) {
			// Any non-200 reply leaves the preview as laid out.
			if (data.code == ResponseCode.HTTP_SUCCESS) {
				mDatas = (ResumeModel) data.data;
				initData();
			}
		} else if (action == 55) {
			// As the resume screens answer a delivery: "3" opens the result screen as type 0 with
			// the delivery time and "4" as type 1, both closing this screen; any other reply opens it
			// as a failed delivery, from which the user comes back here.
			DeliverResumeResultModel model = (DeliverResumeResultModel) data.data;
			// Checking the code and the model together lets the "3" branch call
			// model.getDeliveryTime() without a second null check.
			String result = data.code == ResponseCode.HTTP_SUCCESS && model != null ? model.getDeliveryResume() : null;
			Intent intent = new Intent(this, DeliverResumeResultActivity.class);
			if (StringUtil.equals(result, "3")) {
				intent.putExtra("type", 0);
				intent.putExtra("deliver_time", model.getDeliveryTime());
				// finish() only schedules the close, so the startActivity call below still
				// launches the result screen.
				finish();
			} else if (StringUtil.equals(result, "4")) {
				intent.putExtra("type", 1);
				finish();
			} else {
				intent.putExtra("type", DeliverResumeResultActivity.TYPE_DELIVER_FAILD);
			}
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.deliver_resume:
			if (isDeliverResume) {
				// The reward id is read again at tap time rather than kept from onCreate.
				new ResumeManager(this).deliverResume(
						55, ZMQApplication
								.getInstance().getRewardId());
			} else {
				startActivity(new Intent(this, AddFriendActivity.class));
				finish();
			}
			break;
		}
	}

	@Override
	public void initView() {
		mNameText = (TextView) findViewById(R.id.name);
		mGenderText = (TextView) findViewById(R.id.gender);
		mAgeText = (TextView) findViewById(R.id.age);
		mCityText = (TextView) findViewById(R.id.city);
		mPostText = (TextView) findViewById(R.id.post_name);
		mCompanyText = (TextView) findViewById(R.id.current_company_name);
		mEducationText = (TextView) findViewById(R.id.education);
		mSchoolText = (TextView) findViewById(R.id.school);
		mPhoneText = (TextView) findViewById(R.id.phone_num);
		mHeaderIconImg = (ImageView) findViewById(R.id.head_icon);
		mWorkExperienceLayout = (LinearLayout) findViewById(R.id.work_experience_layout);
		mEducationLayout = (LinearLayout) findViewById(R.id.education_layout);
		mOtherInfoText = (TextView) findViewById(R.id.other_info);

		mDeliverBtn = (Button) findViewById(R.id.deliver_resume);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mDeliverBtn.setOnClickListener(this);
	}

	/**
	 * With no resume data, nothing is touched and every view keeps its layout text. The four
	 * sections fill in a fixed order.
	 */
	private void initData() {
		if (mDatas != null) {
			initPersonalInfo();
			initWorkExperience();
			initEducation();
			initOtherInfo();
		}
	}

	private void initPersonalInfo() {
		PersonalInfoModel model = mDatas.getPersonalInfo();
		if (model != null) {
			mNameText.setText(model.getName());
			mAgeText.setText(model.getAge() + "岁");
			// Only a gender of 1 gets the first label; 0 or any other value shows the second.
			mGenderText.setText(model.getGender() == 1 ? "男" : "女");
			mCityText.setText(model.getCityName());

			// The header summary uses only the first entry of each list. An empty or null list
			// leaves the post, company, education and school fields as laid out.
			List<WorkExperienceModel> workExpList = mDatas.getWorkExpList();
			if (workExpList != null && workExpList.size() > 0) {
				WorkExperienceModel workModel = workExpList.get(0);
				mPostText.setText(workModel.getPositionName());
				mCompanyText.setText(workModel.getCompanyName());
			}
			List<EducationModel> educations = mDatas.getEducationBgList();
			if (educations != null && educations.size() > 0) {
				EducationModel eduModel = educations.get(0);
				mEducationText.setText(eduModel.getEducationName());
				mSchoolText.setText(eduModel.getSchoolName());
			}
			mPhoneText.setText(model.getPhone());

			// An empty or null photo URL skips loading, so the header keeps the image set in the
			// layout.
			if (!StringUtil.isNullOrEmpty(model.getPhotoUrl())) {
				ImageLoadManager.getInstance().loadImage(mHeaderIconImg,
						model.getPhotoUrl(), R.drawable.pic_mine_head);
			}
		}

	}

	/**
	 * Rows are appended to whatever the layout already holds; nothing here clears it first.
	 */
	private void initWorkExperience() {
		List<WorkExperienceModel> workExpList = mDatas.getWorkExpList();
		if (workExpList != null && workExpList.size() > 0) {
			for (WorkExperienceModel model : workExpList) {
				mWorkExperienceLayout.addView(loadWorkExperienceView(model));
			}
		}
	}

	private void initEducation() {
		List<EducationModel> educations = mDatas.getEducationBgList();
		if (educations != null && educations.size() > 0) {
			for (EducationModel model : educations) {
				mEducationLayout.addView(loadEducationView(model));
			}
		}
	}

	private void initOtherInfo() {
	}

	private View loadWorkExperienceView(WorkExperienceModel model) {
		// Inflating with a null parent means the item root's layout_ attributes are not applied
		// when the row is added.
		View view = LayoutInflater.from(this).inflate(
				R.layout.work_experience_item, null);
		TextView postText = (TextView) view.findViewById(R.id.post);
		TextView dateText = (TextView) view.findViewById(R.id.date);
		TextView companyText = (TextView) view.findViewById(R.id.company);
		ImageView modifyImg = (ImageView) view.findViewById(R.id.modify);
		ImageView delImg = (ImageView) view.findViewById(R.id.delete);
		// The shared item layout carries edit and delete icons; both are hidden because this
		// screen only displays the resume.
		modifyImg.setVisibility(View.GONE);
		delImg.setVisibility(View.GONE);

		postText.setText(model.getPositionName());
		// The period shows as "start-end", e.g. start A and end B give "A-B".
		dateText.setText(model.getStartTime() + "-" + model.getEndTime());
		companyText.setText(model.getCompanyName());
		return view;
	}

	/**
	 * Reuses the work-experience row: the school goes in the post slot, and "specialty,education"
	 * goes in the company slot, e.g. X and Y give "X,Y".
	 */
	private View loadEducationView(EducationModel model) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.work_experience_item, null);
		TextView postText = (TextView) view.findViewById(R.id.post);
		TextView dateText = (TextView) view.findViewById(R.id.date);
		TextView companyText = (TextView) view.findViewById(R.id.company);
		ImageView modifyImg = (ImageView) view.findViewById(R.id.modify);
		ImageView delImg = (ImageView) view.findViewById(R.id.delete);
		modifyImg.setVisibility(View.GONE);
		delImg.setVisibility(View.GONE);

		postText.setText(model.getSchoolName());
		dateText.setText(model.getStartTime() + "-" + model.getEndTime());
		companyText.setText(model.getSpecialtyName() + ","
				+ model.getEducationName());
		return view;
	}
}
