/*
 * Lets the user pick a job in two steps and returns the choice as "job_info". One request fetches
 * the top-level categories, from the normal or the release endpoint depending on the intent's
 * type. setChooseAdapter flattens the categories' sub lists into one list. Tapping a row opens
 * JobActivity with that row, and the result from JobActivity is passed straight back to this
 * screen's caller. In release mode, a grid header of common jobs can also be shown, and a tap
 * there returns at once without the second step.
 */
package com.norlatro.zhimaiquan.ui.reward;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.norlatro.zhimaiquan.model.HotSearchJobModel;
import com.norlatro.zhimaiquan.model.PostSubListModel;
import com.norlatro.zhimaiquan.model.PostSubModel;
import com.norlatro.zhimaiquan.model.ReleasePostSubListModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.reward.adapter.CommonPostAdapter;
import com.norlatro.zhimaiquan.ui.reward.adapter.JobChooseAdapter;
import com.norlatro.zhimaiquan.ui.view.CustomerGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择职位页面
 */
public class JobChooseActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * These hold the same text as the literal "job_id" and "job_info" keys used in this file and
	 * in JobActivity.
	 */
	public static final String KEY_JOB_ID = "job_id";
	public static final String KEY_JOB_INFO = "job_info";
	public static final String KEY_TYPE = "type";
	/**
	 * onActivityResult uses this code to recognise the answer from JobActivity.
	 */
	private static final int CHOOSE_JOB_REQUEST = 100;
	
	public static final int TYPE_NORMAL = 0;			//普通职位选择
	public static final int TYPE_RELEASE = 1;			//悬赏职位选择
	private ListView mChooseJobListView;
	
	private JobChooseAdapter mChooseAdapter;
	private String jobId;
	private List<PostSubModel> data;
	private List<HotSearchJobModel> publishJobList;
	private CommonPostAdapter mCommonPostAdapter;
	/**
	 * This value decides the endpoint and whether header offsets apply to list taps.
	 */
	private int type = TYPE_NORMAL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_choose);
		init();
		setTitleContent("选择职位");
		// This is not used here, only forwarded to JobActivity with each tapped row.
		jobId = getIntent().getStringExtra("job_id");
		// Any value other than TYPE_NORMAL takes the release path.
		type = getIntent().getIntExtra(KEY_TYPE, TYPE_NORMAL);
		if (type == TYPE_NORMAL) {
			normalRequest();
		} else {
			releaseRequest();
		}
	}
	
	/***************************************************************************************************
	 * 重写父类方法
	 **************************************************************************************************/

	@Override
	public void initView() {
		mChooseJobListView = (ListView) findViewById(R.id.job_list);
		mChooseJobListView.setOnItemClickListener(mChooseItemClickListener);
	}
	
	@Override
	public void setOnclickListener() {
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
	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		// Any other result, such as a cancel from the back key, keeps this screen open.
		if (request == CHOOSE_JOB_REQUEST && result == RESULT_OK) {
			// The model is copied into a new result intent under the same key, so this screen's
			// caller sees the sub-job chosen in JobActivity.
			PostSubModel model = (PostSubModel) data.getSerializableExtra("job_info");
			Intent intent = new Intent();
			intent.putExtra("job_info", model);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	/*****************************************************************************************************
	 * 以下是自定义方法
	 *****************************************************************************************************/
	
	/**
	 * 一级职位列表点击监听
	 */
	private AdapterView.OnItemClickListener mChooseItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The grid header takes list position 0, so job rows are shifted by one. For example,
			// a tap on the first job row gives position 1, which becomes adapter index 0.
			if (type == TYPE_RELEASE && mChooseJobListView.getHeaderViewsCount() > 0) {
				position--;
			}
			PostSubModel model = mChooseAdapter.getItem(position);
			Intent intent = new Intent(JobChooseActivity.this, JobActivity.class);
			intent.putExtra("job_id", jobId);
			intent.putExtra("job_info", model);
			// The tapped row's own sub list is what JobActivity displays.
			startActivityForResult(intent, CHOOSE_JOB_REQUEST);
		}
	};
	
	/**
	 * 常用工作点击return
	 */
	private AdapterView.OnItemClickListener mCommonItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The grid has no header, so the position indexes the adapter directly.
			HotSearchJobModel hsModel = mCommonPostAdapter.getItem(position);
			PostSubModel model = new PostSubModel();
			// This builds a model carrying only an id and a name. The numeric job id is stored as
			// text.
			model.setAid(String.valueOf(hsModel.getJobId()));
			model.setName(hsModel.getJobName());
			Intent intent = new Intent();
			intent.putExtra("job_info", model);
			setResult(RESULT_OK, intent);
			finish();
		}
	};
	
	private HttpRequestCallBack<PostSubListModel> normalCallBack = new HttpRequestCallBack<PostSubListModel>() {

		@Override
		public void onRequestSuccess(PostSubListModel response, boolean isCache) {
			dismissLoadingDialog();
			if (response != null) {
				// This is kept in a field because setChooseAdapter reads it.
				data = response.getAllJobTypeDtoList();
				// An empty or missing list leaves the screen without any adapter.
				if (data != null && data.size() != 0) {//有数据
					setChooseAdapter();
				}
			}
		}
		
		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
	
	private HttpRequestCallBack<ReleasePostSubListModel> releaseCallBack = new HttpRequestCallBack<ReleasePostSubListModel>() {

		@Override
		public void onRequestSuccess(ReleasePostSubListModel response, boolean isCache) {
			dismissLoadingDialog();
			if (response != null) {
				// This must be set before setChooseAdapter, which decides from it whether to add
				// the grid header.
				publishJobList = response.getPublishJobList();
				data = response.getAllJobTypeDtoList();
				if (data != null && data.size() != 0) {//有数据
					setChooseAdapter();
				}
			}
		}
		
		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
	
	private void setChooseAdapter(){
		// For example, categories A with children [a1, a2] and B with [b1] become a1, a2, b1. Here
		// a1 and b1 are marked first and titled A and B.
		List<PostSubModel> list = new ArrayList<PostSubModel>();
		int size = data.size();
		for (int i = 0; i < size; i++) {
			PostSubModel model = data.get(i);
			List<PostSubModel> children = model.getSubList();
			int childCount = children.size();
			for (int j = 0; j < childCount; j++) {
				PostSubModel child = children.get(j);
				// This changes the child objects held in data, which is how each group's title
				// reaches the adapter. A category with an empty sub list adds no rows.
				if (j == 0) {
					child.setFirst(true);
					child.setTitle(model.getName());
				}
				list.add(child);
			}
		}
		mChooseAdapter = new JobChooseAdapter(this);
		if (publishJobList != null && publishJobList.size() > 0) {
			// The header is added only when common jobs exist, and before setAdapter, as ListView
			// requires on older platform versions.
			View header = LayoutInflater.from(this).inflate(R.layout.choose_job_header, null);
			CustomerGridView gridView = (CustomerGridView) header.findViewById(R.id.grid_view);
			gridView.setOnItemClickListener(mCommonItemClickListener);
			mCommonPostAdapter = new CommonPostAdapter(this);
			mCommonPostAdapter.setDataList(publishJobList);
			gridView.setAdapter(mCommonPostAdapter);
			mChooseJobListView.addHeaderView(header);
		}
		mChooseAdapter.setType(JobChooseAdapter.TYPE_CHOOSE_JOB);
		mChooseAdapter.setDataList(list);
		// A new adapter is created on every call, and the flattened list feeds it.
		mChooseJobListView.setAdapter(mChooseAdapter);
	}

	/**
	 * 网络请求
	 */
	private void normalRequest(){
		// The normal endpoint's response carries only the category list.
		showLoadingDialog();
		JSONObject json = new JSONObject();
		json.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.SELECT_JOB_TYPE_URL, json, normalCallBack, PostSubListModel.class);
	}
	
	/**
	 * The release endpoint also returns the common jobs shown as the grid header.
	 */
	private void releaseRequest() {
		showLoadingDialog();
		JSONObject json = new JSONObject();
		json.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.RELEASE_CHOOSE_ALL_JOB_URL, json, releaseCallBack, ReleasePostSubListModel.class);
	}
}
