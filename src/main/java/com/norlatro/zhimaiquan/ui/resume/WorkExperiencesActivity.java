/*
 * Shows the user's work experiences for a resume, as one step in filling the resume in. Each load
 * goes through ResumeManager with request code 53 and each delete with code 50, and onResult
 * handles both. After a load it rebuilds the list, and after a delete it loads again. mModels
 * holds the last loaded list, and the next-step check and the edit and delete calls all index into
 * it. The next button leads to either education entry or the resume preview, depending on the
 * resume result stored on the application.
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
import com.norlatro.zhimaiquan.model.WorkExperienceModel;
import com.norlatro.zhimaiquan.model.WorkExperiencesModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.resume.adapter.WorkExperienceAdapter;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

public class WorkExperiencesActivity extends BaseActivity implements View.OnClickListener {
	private ListView mWorksListView;
	private ImageView mAddImg;
	private Button mNextBtn;
	private WorkExperienceAdapter mAdapter;
	private List<WorkExperienceModel> mModels = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_experience_list);
		//获取组件并设置监听
		init();
		//设置标题
		setTitleContent(R.string.work_experience);
		//获取工作经历列表
		getWorkExperiences();
	}

	/**
	 * Reloads when this activity is brought back with a new intent, so entries added or edited
	 * elsewhere show up.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		//获取工作经历列表
		getWorkExperiences();
	}

	/**
	 * Failed responses are ignored, and any other action code does nothing, so the list keeps its
	 * last contents.
	 */
	@Override
	public void onResult(int action, ResponseData data) {
		if (data.code == ResponseCode.HTTP_SUCCESS) {
			// 53: 获取工作经历列表, 50: 删除工作经历
			if (action == 53) {
				mModels = ((WorkExperiencesModel) data.data).workExpList;
				setAdapter();
			} else if (action == 50) {
				//删除成功后重新获取工作经历列表
				getWorkExperiences();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			// mModels stays null until the first successful load, so pressing next before then
			// also shows this toast.
			if (mModels == null || mModels.size() == 0) {
				showToast("请至少填写一段工作经历");
			} else {
				DeliverResumeResultModel resumeResultModel = ZMQApplication.getInstance().getResumeResult();
				//先判断简历是否投递
				if (resumeResultModel != null) {
					//没有教育背景信息直接跳转到填写教育背景界面
					if (StringUtil.equals(resumeResultModel.getEducationBg(), "0")) {
						Intent intent = new Intent(WorkExperiencesActivity.this, AddEducationActivity.class);
						startActivity(intent);
						finish();
					} else {
						//有教育背景信息直接跳转到预览界面
						Intent intent1 = new Intent(WorkExperiencesActivity.this, PreviewResumeActivity.class);
						startActivity(intent1);
						finish();
						
					}
					
				} else {
					Intent intent = new Intent(WorkExperiencesActivity.this, AddEducationActivity.class);
					startActivity(intent);
					finish();
				}
				
			}
			break;
		case R.id.left_btn:
			finish();
			break;
		case R.id.add_work_experience:
			//添加工作经历
			Intent intent = new Intent(WorkExperiencesActivity.this, AddWorkExperienceActivity.class);
			startActivity(intent);
			break;
		}

	}

	@Override
	public void initView() {
		mAddImg = (ImageView) findViewById(R.id.add_work_experience);
		mWorksListView = (ListView) findViewById(R.id.work_list);
		mNextBtn = (Button) findViewById(R.id.next);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mAddImg.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
	}

	/**
	 * The first call creates the adapter and binds it to the list. Later calls hand the same
	 * adapter the new list and ask it to redraw.
	 */
	private void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new WorkExperienceAdapter(this, mModels);
			mWorksListView.setAdapter(mAdapter);
		} else {
			mAdapter.setData(mModels);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * pos must be a valid index into mModels. The chosen entry goes to the edit screen under the
	 * "worexp_info" key.
	 */
	public void modifyWorkExperience(int pos) {
		Intent intent = new Intent(WorkExperiencesActivity.this, AddWorkExperienceActivity.class);
		intent.putExtra("worexp_info", mModels.get(pos));
		startActivity(intent);
	}

	/**
	 * Sends the selected entry's id for deletion. The list refreshes only when onResult sees code
	 * 50 succeed.
	 */
	public void deleteWorkExperience(int pos) {
		ResumeManager resumeMgr = new ResumeManager(this);
		resumeMgr.deleteWorkExperience(50, mModels.get(pos).id);
	}

	private void getWorkExperiences() {
		ResumeManager resumeMgr = new ResumeManager(this);
		resumeMgr.getWorkExperienceList(53);
	}
}
