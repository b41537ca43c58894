/*
 * Edits the expected-position part of a resume: job, work nature, salary, place and a free-text
 * description. mData is the model being edited. It is filled from KEY_INTENTION_DATA when a caller
 * passes one, and created lazily by whichever picker returns first. The job comes back from
 * JobChooseActivity through onActivityResult, and the place comes from AddressActivity through
 * onNewIntent. Nature and salary options are fetched once from the server, then offered in a
 * dialog built row by row. The right-hand "完成" text checks that the four displayed choices are
 * non-empty, then posts mData as JSON; on success it notifies observers of EDIT_RESUME_URI and
 * closes.
 */
package com.norlatro.zhimaiquan.ui.resume;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.CityModel;
import com.norlatro.zhimaiquan.model.IntentionPostModel;
import com.norlatro.zhimaiquan.model.PostSubModel;
import com.norlatro.zhimaiquan.model.ProvinceModel;
import com.norlatro.zhimaiquan.model.ResumeOptionModel;
import com.norlatro.zhimaiquan.model.SalaryListModel;
import com.norlatro.zhimaiquan.model.WorkNatureModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.reward.JobChooseActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

/**
 * 意向职位Activity
 * 
 */
public class IntentionPostActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout mExpectPostLayout;
	private TextView mExpectPostText;
	private LinearLayout mJobNatureLayout;
	private TextView mJobNatureText;
	private LinearLayout mExpectSalaryLayout;
	private TextView mExpectSalaryText;
	private LinearLayout mExpectPlaceLayout;
	private TextView mExpectPlaceText;
	private EditText mDescribeEdit;
	private List<ResumeOptionModel> mSalaryDataList;
	private List<ResumeOptionModel> mNatureList;
	private IntentionPostModel mData;
	/**
	 * Extra key for an existing IntentionPostModel. When it is absent the screen starts blank and
	 * mData is created on the first pick.
	 */
	public static final String KEY_INTENTION_DATA = "intention_data";

	/**
	 * Request code that onActivityResult uses to recognise the job picker's reply.
	 */
	private static final int CHOOSE_JOB_REQUEST = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intention_post);
		init();
		setTitleContent("意向职位");
		setRightText(R.color.orange, "完成");
		mData = (IntentionPostModel) getIntent().getSerializableExtra(
				KEY_INTENTION_DATA);
		// initData dereferences mData, so it runs only when a model was passed in.
		if (mData != null) {
			initData();
		}
	}

	@Override
	public void initView() {
		mExpectPostLayout = (LinearLayout) findViewById(R.id.expect_post_layout);
		mExpectPostText = (TextView) findViewById(R.id.expect_post);
		mJobNatureLayout = (LinearLayout) findViewById(R.id.job_nature_layout);
		mJobNatureText = (TextView) findViewById(R.id.job_nature);
		mExpectSalaryLayout = (LinearLayout) findViewById(R.id.expect_salary_layout);
		mExpectSalaryText = (TextView) findViewById(R.id.expect_salary);
		mExpectPlaceLayout = (LinearLayout) findViewById(R.id.expect_place_layout);
		mExpectPlaceText = (TextView) findViewById(R.id.expect_place);
		mDescribeEdit = (EditText) findViewById(R.id.describe);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mExpectPostLayout.setOnClickListener(this);
		mJobNatureLayout.setOnClickListener(this);
		mExpectSalaryLayout.setOnClickListener(this);
		mExpectPlaceLayout.setOnClickListener(this);
		mRightText.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.expect_post_layout:
			intent = new Intent(this, JobChooseActivity.class);
			// getData() creates the model if needed, so the current job id (as a string) can
			// always be handed to the picker.
			intent.putExtra("job_id", String.valueOf(getData().getExpectWorkId()));
			startActivityForResult(intent, CHOOSE_JOB_REQUEST);
			break;
		case R.id.job_nature_layout:
			natureRequest();
			break;
		case R.id.expect_salary_layout:
			salaryRequest();
			break;
		case R.id.expect_place_layout:
			chooseAddress();
			break;
		case R.id.right_text:
			saveIntentionPost();
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		ProvinceModel provinceModel = (ProvinceModel) intent
				.getSerializableExtra("province");
		CityModel cityModel = (CityModel) intent
				.getSerializableExtra("city");
		// Both parts are required; if either extra is missing, neither the label nor mData
		// changes.
		if (provinceModel != null && cityModel != null) {
			mExpectPlaceText.setText(provinceModel.name +" "
					+ cityModel.city);
			if(mData == null){
				mData = new IntentionPostModel();
			}
			mData.setProvinceId(provinceModel.id);
			mData.setProvinceName(provinceModel.name);
			mData.setCityId(cityModel.cityId);
			mData.setCityName(cityModel.city);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful reply to CHOOSE_JOB_REQUEST is read. The returned PostSubModel's aid
		// is a numeric string parsed into the int id, e.g. "12" becomes 12.
		if(requestCode == CHOOSE_JOB_REQUEST && resultCode == RESULT_OK){
			PostSubModel model = (PostSubModel) data.getSerializableExtra("job_info");
			mExpectPostText.setText(model.getName());
			if (mData == null) {
				mData = new IntentionPostModel();
			}
			mData.setExpectWorkId(Integer.parseInt(model.getAid()));
			mData.setExpectWorkName(model.getName());
		}
		
	}

	/**
	 * 初始化相关View数据
	 */
	private void initData() {
		// Names are shown as stored. The place label is set only when both province and city names
		// are non-empty; otherwise it keeps its layout text.
		mExpectPostText.setText(mData.getExpectWorkName());
		mJobNatureText.setText(mData.getWorkNatureName());
		mExpectSalaryText.setText(mData.getExpectSalaryName());
		if (!StringUtil.isNullOrEmpty(mData.getProvinceName())
				&& !StringUtil.isNullOrEmpty(mData.getCityName())) {
			mExpectPlaceText.setText(mData.getProvinceName() + " "
					+ mData.getCityName());
		}
		if (!StringUtil.isNullOrEmpty(mData.getDescription())) {
			mDescribeEdit.setText(mData.getDescription());
		}

	}

	/**
	 * Lazy accessor that guarantees a non-null model, used where the current job id must be read
	 * before any pick.
	 */
	private IntentionPostModel getData() {
		if (mData == null) {
			mData = new IntentionPostModel();
		}
		return mData;
	}

	/**
	 * 显示地区选择界面
	 */
	private void chooseAddress() {
		// The extras give AddressActivity the starting level (province), this activity's class,
		// and the city-level choose type.
		Intent intent = new Intent(this, AddressActivity.class);
		intent.putExtra("type", AddressActivity.TYPE_PROVINCE);
		intent.putExtra("activity", IntentionPostActivity.class);
		intent.putExtra("choose_type", AddressActivity.CHOOSE_TYPE_CITY);
		this.startActivity(intent);
	}

	/**
	 * On success it stores the salary options and opens the dialog. Either way the loading dialog
	 * shown by salaryRequest is closed.
	 */
	private HttpRequestCallBack<SalaryListModel> salaryCallBack = new HttpRequestCallBack<SalaryListModel>() {
		@Override
		public void onRequestSuccess(SalaryListModel response, boolean cached) {
			dismissLoadingDialog();
			if (response != null) {
				mSalaryDataList = response.getSalaryList();
				showSalaryDialog();
			}

		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
		}
	};

	/**
	 * Builds one row per option. The loop index is captured so a tap selects that exact model,
	 * writes its id and name into mData and closes the dialog. The last row's divider is hidden;
	 * with 3 options, rows 0 and 1 keep the line and row 2 does not.
	 */
	private void showSalaryDialog() {
		if (mSalaryDataList != null) {
			final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
			dialog.setContentView(R.layout.work_life_dialog);
			LinearLayout layout = (LinearLayout) dialog
					.findViewById(R.id.work_life_layout);
			final TextView title = (TextView) dialog.findViewById(R.id.title);
			title.setText("薪资");
			int size = mSalaryDataList.size();
			for (int i = 0; i < size; i++) {
				final int index = i;
				final String salaryName = mSalaryDataList.get(i).getName();
				View view = LayoutInflater.from(this).inflate(
						R.layout.work_lift_item, null);
				TextView text = (TextView) view.findViewById(R.id.text);
				View line = view.findViewById(R.id.line);
				text.setText(salaryName);
				text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mExpectSalaryText.setText(salaryName);
						ResumeOptionModel model = mSalaryDataList.get(index);
						if (mData == null) {
							mData = new IntentionPostModel();
						}
						mData.setExpectSalaryId(model.getId());
						mData.setExpectSalaryName(model.getName());
						dialog.dismiss();
					}
				});
				if (i == size - 1) {
					line.setVisibility(View.GONE);
				}
				layout.addView(view);
			}
			dialog.show();
		}

	}

	/**
	 * 薪资
	 */
	private void salaryRequest() {
		// Options are fetched only while the list is null or empty, so an empty server reply
		// causes a refetch on the next tap. Otherwise the cached list is shown without a request.
		if (mSalaryDataList == null || mSalaryDataList.size() == 0) {
			showLoadingDialog();
			JSONObject request = new JSONObject();
			request.put("sessionKey", ZMQApplication.getInstance()
					.getSessionKey());
			HttpRequestManager.sendRequest(HttpRequestURL.SALARY_LIST_URL,
					request, salaryCallBack, SalaryListModel.class);
		} else {
			showSalaryDialog();
		}

	}

	/**
	 * natureRequest shows no loading dialog, so neither branch dismisses one, and a failure leaves
	 * the screen unchanged.
	 */
	private HttpRequestCallBack<WorkNatureModel> natureCallBack = new HttpRequestCallBack<WorkNatureModel>() {

		@Override
		public void onRequestSuccess(WorkNatureModel response, boolean cached) {
			if (response != null) {
				mNatureList = response.getWorkNatureList();
				showNatureDialog();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {

		}
	};

	/**
	 * Same row-building scheme as showSalaryDialog, writing the picked work nature id and name
	 * into mData.
	 */
	private void showNatureDialog() {
		if (mNatureList != null) {
			final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
			dialog.setContentView(R.layout.work_life_dialog);
			LinearLayout layout = (LinearLayout) dialog
					.findViewById(R.id.work_life_layout);
			final TextView title = (TextView) dialog.findViewById(R.id.title);
			title.setText("工作性质");
			int size = mNatureList.size();
			for (int i = 0; i < size; i++) {
				final int index = i;
				final String natureName = mNatureList.get(i).getName();
				View view = LayoutInflater.from(this).inflate(
						R.layout.work_lift_item, null);
				TextView text = (TextView) view.findViewById(R.id.text);
				View line = view.findViewById(R.id.line);
				text.setText(natureName);
				text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mJobNatureText.setText(natureName);
						ResumeOptionModel model = mNatureList.get(index);
						if (mData == null) {
							mData = new IntentionPostModel();
						}
						mData.setWorkNatureId(model.getId());
						mData.setWorkNatureName(model.getName());
						dialog.dismiss();
					}
				});
				if (i == size - 1) {
					line.setVisibility(View.GONE);
				}
				layout.addView(view);
			}
			dialog.show();
		}
	}

	/**
	 * 工作性质
	 */
	private void natureRequest() {
		// Unlike salaryRequest, only null triggers a fetch; an empty list is kept and shows a
		// dialog with no rows.
		if (mNatureList == null) {
			JSONObject request = new JSONObject();
			request.put("sessionKey", ZMQApplication.getInstance()
					.getSessionKey());
			HttpRequestManager.sendRequest(
					HttpRequestURL.WORK_NATURE_LIST_URL, request, natureCallBack,
					WorkNatureModel.class);
		} else {
			showNatureDialog();
		}
	}

	/**
	 * After a successful save, EDIT_RESUME_URI observers are notified so resume views can refresh,
	 * and the screen closes. A failure shows the error and stays on the screen.
	 */
	private HttpRequestCallBack<String> saveCallBack = new HttpRequestCallBack<String>() {
		@Override
		public void onRequestSuccess(String response, boolean cached) {
			dismissLoadingDialog();
			getContentResolver().notifyChange(ZMQApplication.EDIT_RESUME_URI, null);
			finish();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

	private void saveIntentionPost() {
		// Validation reads the displayed texts, not mData, in a fixed order, and toasts only the
		// first missing field. The description is optional.
		String post = mExpectPostText.getText().toString().trim();
		String jobNature = mJobNatureText.getText().toString();
		String salary = mExpectSalaryText.getText().toString().trim();
		String place = mExpectPlaceText.getText().toString().trim();
		String describe = mDescribeEdit.getText().toString().trim();

		if (StringUtil.isNullOrEmpty(post)) {
			showToast("请输入期望工作");
		} else if (StringUtil.isNullOrEmpty(jobNature)) {
			showToast("请选择工作性质");
		} else if (StringUtil.isNullOrEmpty(salary)) {
			showToast("请选择期望薪资");
		} else if (StringUtil.isNullOrEmpty(place)) {
			showToast("请选择期望地点");
		} else {
			// The description is copied into mData only at save time; the other fields were
			// written as each picker returned.
			mData.setDescription(describe);
			saveRequest(mData);
		}
	}

	private void saveRequest(IntentionPostModel model) {
		showLoadingDialog();
		// A fastjson round trip turns the model into a JSONObject whose keys are the model's
		// serialized property names. Unlike the list requests, no sessionKey is added here.
		JSONObject request = JSON.parseObject(JSON.toJSONString(model));
		HttpRequestManager.sendRequest(HttpRequestURL.SAVE_INTENT_POSITION_URL, request,
				saveCallBack, String.class);
	}

}
