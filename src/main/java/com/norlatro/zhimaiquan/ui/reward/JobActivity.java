/*
 * Lists the sub-jobs of one job category and returns the tapped one to the caller. When the
 * starting intent carries a "job_info" model, its sub list is shown directly under that model's
 * name. Otherwise the list is fetched from the server, behind a loading dialog. A tap puts the
 * chosen model in the result as "job_info" and closes the screen.
 */
package com.norlatro.zhimaiquan.ui.reward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.PostSubModel;
import com.norlatro.zhimaiquan.model.ReleasePartTimePostSubListModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.reward.adapter.JobChooseAdapter;

import java.util.List;

/**
 * 二级职位页面,显示二级职位
 *
 */
public class JobActivity extends BaseActivity implements View.OnClickListener {
	
	private ListView mJobListView;
	
	/**
	 * This field is created on the first setJobAdapter call and reused after that.
	 */
	private JobChooseAdapter mJobAdapter;
	private String jobId;
	private List<PostSubModel> data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_choose);
		init();
		// This must be read before setJobAdapter, because the adapter takes jobId only when it is
		// first created.
		jobId = getIntent().getStringExtra("job_id");
		PostSubModel postSub = (PostSubModel) getIntent().getSerializableExtra("job_info");
		// A passed model is used offline, and the request runs only when none is given.
		if (postSub != null) {
			setTitleContent(postSub.getName());
			setJobAdapter(postSub.getSubList());
		} else {
			setTitleContent("选择职位");
			request();
		}
	}
	
	/***************************************************************************************************
	 * 重写父类方法
	 **************************************************************************************************/

	@Override
	public void initView() {
		mJobListView = (ListView) findViewById(R.id.job_list);
		mJobListView.setOnItemClickListener(mJobItemClickListener);
	}
	
	@Override
	public void setOnclickListener() {
		// Taps on it reach onClick, which closes the screen for R.id.left_btn.
		mLeftImg.setOnClickListener(this);
	}
	
	@Override
	public void onResult(int action, ResponseData data) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:finish();break;
		default:break;
		}
	}
	
	
	/*****************************************************************************************************
	 * 以下是自定义方法
	 *****************************************************************************************************/
	
	/**
	 * 二级职位列表点击监听
	 */
	private AdapterView.OnItemClickListener mJobItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// This list has no header views, so the position indexes the adapter directly.
			PostSubModel model = mJobAdapter.getItem(position);
			Intent intent = new Intent();
			intent.putExtra("job_info", model);
			// The caller reads "job_info" in its own onActivityResult.
			setResult(RESULT_OK, intent);
			finish();
		}
	};
	
	private HttpRequestCallBack<ReleasePartTimePostSubListModel> callBack = new HttpRequestCallBack<ReleasePartTimePostSubListModel>() {

		@Override
		public void onRequestSuccess(ReleasePartTimePostSubListModel response, boolean isCache) {
			// Dismissed on both success and failure, so the dialog opened in request() never stays
			// up.
			dismissLoadingDialog();
			if (response != null) {
				// A null response leaves the list as it was, which is empty if no model was passed
				// in.
				setJobAdapter(response.getPartTimeJobList());
			}
		}
		
		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
	
	/**
	 * 
	 * @param list 职位分类列表
	 */
	private void setJobAdapter(List<PostSubModel> list){
		// The first call builds the adapter and attaches it to the list. Later calls only swap the
		// data, so the chosen id and type are kept.
		if (mJobAdapter == null) {
			mJobAdapter = new JobChooseAdapter(this);
			mJobAdapter.setType(JobChooseAdapter.TYPE_JOB);
			mJobAdapter.setDataList(list);
			mJobAdapter.setChooseId(jobId);
			mJobListView.setAdapter(mJobAdapter);
		} else {
			mJobAdapter.setDataList(list);
		}
	}
	
	/**
	 * 网络请求
	 */
	private void request(){
		// The loading dialog is closed by either callback method.
		showLoadingDialog();
		JSONObject json = new JSONObject();
		json.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.RELEASE_PART_TIME_CHOOSE_JOB_URL, json, callBack, ReleasePartTimePostSubListModel.class);
	}
}
