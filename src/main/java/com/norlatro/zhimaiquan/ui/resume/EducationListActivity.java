/*
 * Shows the user's education entries, loaded with getEducationBgList (action 54) and loaded again
 * after a delete reply (action 51) or a new intent. Adding and editing both open
 * AddEducationActivity, and editing passes the chosen entry. The next button needs at least one
 * entry. It then opens AddOtherInfoAcitivty when the app holds no resume result, and
 * PreviewResumeActivity otherwise.
 */
package com.norlatro.zhimaiquan.ui.resume;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.resume.ResumeManager;
import com.norlatro.zhimaiquan.model.DeliverResumeResultModel;
import com.norlatro.zhimaiquan.model.EducationModel;
import com.norlatro.zhimaiquan.model.EducationsModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.resume.adapter.EducationAdapter;

import java.util.List;

/**
 * 教育经历列表页面
 * 
 * file name : EducationListActivity.java
 */
public class EducationListActivity extends BaseActivity implements View.OnClickListener{

	/** 添加教育图片按钮 */
	private ImageView mAddImg;
	/** 教育列表 */
	private ListView mEducationListView;
	/** 下一步按钮 */
	private Button mNextBtn;
	
	
	private EducationAdapter mAdapter;
	/**
	 * Null until the first action 54 reply; the next button treats null like an empty list.
	 */
	private List<EducationModel> mDatas;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.education_list);
		init();
		setTitleContent(R.string.education);
		getEducations();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reloads so the list reflects edits made while this instance stayed alive.
		getEducations();
	}
	@Override
	public void onResult(int action, ResponseData data) {
		if(data.code == ResponseCode.HTTP_SUCCESS) {
			if (action == 54) {
				// Replaces the whole list with the server copy.
				mDatas = ((EducationsModel) data.data).educationBgList;
				setAdapter();
			} else if(action == 51) {
				// After a delete the list is fetched again, not changed locally.
				getEducations();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_education: // 添加教育经历
			startActivity(new Intent(this,AddEducationActivity.class));
			break;
		case R.id.left_btn:
			finish();
			break;
		case R.id.next: // 下一步
			if(mDatas == null || mDatas.size() == 0) {
				showToast("请至少填写一段教育经历");
			} else {
				// Null means no personal info exists yet, so that page comes before the preview.
				DeliverResumeResultModel model = ZMQApplication.getInstance().getResumeResult();
				if(model == null) { // 投递前还未对个人资料填写，需填写
					Intent intent = new Intent(this, AddOtherInfoAcitivty.class);
					startActivity(intent);
					finish();
				} else { // 已填写个人资料，直接跳转到简历预览页面
					startActivity(new Intent(this, PreviewResumeActivity.class));
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		mAddImg = (ImageView)findViewById(R.id.add_education);
		mEducationListView = (ListView)findViewById(R.id.education_list);
		mNextBtn = (Button)findViewById(R.id.next);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mAddImg.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
	}
	
	/**
	 * 设置adapter
	 */
	private void setAdapter() {
		// The adapter is created once and later only gets new data and a refresh.
		if(mAdapter == null) {
			mAdapter = new EducationAdapter(this, mDatas);
			mEducationListView.setAdapter(mAdapter);
		} else {
			mAdapter.setData(mDatas);
			mAdapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * 修改教育经历
	 * 
	 * @param position 教育经历位置
	 */
	public void modifyEducation(int position) {
		Intent intent = new Intent(this, AddEducationActivity.class);
		// The chosen entry goes to AddEducationActivity as the "education_info" extra.
		intent.putExtra("education_info", mDatas.get(position));
		startActivity(intent);
	}
	
	/**
	 * 删除教育经历
	 * 
	 * @param position 教育经历位置
	 */
	public void deleteEducation(int position) {
		// position must lie within mDatas; the entry's id is sent and the reply is action 51.
		new ResumeManager(this).deleteEducation(51, mDatas.get(position).id);
	}
	
	/**
	 * 获取教育经历列表
	 */
	private void getEducations() {
		new ResumeManager(this).getEducationBgList(54);
	}
}
