/*
 * Lets the user add a new work-experience entry to their resume, or edit or delete an existing
 * one. onCreate reads the origin type and an optional existing entry from the intent; a non-null
 * entry fills the form and makes the delete button usable. Company and position come back from
 * SearchActivity and JobChooseActivity through onActivityResult. Salary options are fetched from
 * the server once and picked in a dialog, and dates are set with month pickers; every choice is
 * written into the shared workExpModel. The "完成" text runs saveWork, which checks the required
 * labels, posts the model as JSON, notifies observers of EDIT_RESUME_URI on success and closes the
 * screen.
 */
package com.norlatro.zhimaiquan.ui.resume;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.norlatro.zhimaiquan.model.PostSubModel;
import com.norlatro.zhimaiquan.model.ResumeOptionModel;
import com.norlatro.zhimaiquan.model.SalaryListModel;
import com.norlatro.zhimaiquan.model.SearchModel;
import com.norlatro.zhimaiquan.model.WorkExperienceModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.base.view.MyDatePickerDialog;
import com.norlatro.zhimaiquan.ui.company.model.CompanyDetailModel;
import com.norlatro.zhimaiquan.ui.reward.JobChooseActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 新增工作经历
 */

public class AddWorkExperienceActivity extends BaseActivity implements View.OnClickListener {
	/** 选择公司请求码 **/
	private static final int CHOOSE_COMPANY_REQUEST = 100;

	/**
	 * Request code for the position chooser; it differs from CHOOSE_COMPANY_REQUEST so
	 * onActivityResult can tell the two results apart.
	 */
	public static final int CHOOSE_JOB_REQUEST = 101;

	/**
	 * Entry being edited or built. It is null for a new entry until a picker result, a salary
	 * choice or getData() creates it; a value from the intent means editing an existing entry.
	 */
	private WorkExperienceModel workExpModel = null;

	private LinearLayout mCompanyLayout;
	private TextView mCompanyText;

	private LinearLayout mPostLayout;
	private TextView mPostText;

	private Button mDeleteBtn;

	CompanyDetailModel companyModel = null;

	/**
	 * Origin screen; in this class only TYPE_FROM_COMPANY_RATE changes behaviour, by hiding the
	 * delete button.
	 */
	private int fromType = TYPE_FROM_DELIVER_RESUME;
	public static final int TYPE_FROM_DELIVER_RESUME = 0; // 简历页面

	public static final int TYPE_FROM_ME = 1; // 我的页面

	public static final int TYPE_FROM_COMPANY_RATE = 2; // 企业评价列表页

    public static final String FROM_TYPE_KEY = "from_type";
    public static final String WORK_EXP_INFO_KEY = "work_exp_info";

	private TextView mStartDateText;
	private TextView mEndDateText;
	private LinearLayout mStartLayout;
	private LinearLayout mEndLayout;

	private LinearLayout mSalaryLayout;
	private TextView mSalaryText;

	private EditText mJobContentEdit;

	private EditText mLeaveReasonEdit;

	/**
	 * Salary options cached after the first successful fetch, so later taps open the dialog
	 * without another request.
	 */
	private List<ResumeOptionModel> mSalaryDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.work_experience);

		// Falls back to the resume origin when the extra is missing.
		fromType = getIntent().getIntExtra(FROM_TYPE_KEY, TYPE_FROM_DELIVER_RESUME);

		workExpModel = (WorkExperienceModel) getIntent().getSerializableExtra(WORK_EXP_INFO_KEY);

		companyModel = (CompanyDetailModel) getIntent().getSerializableExtra("extra_int");

		init();

		setTitleContent(R.string.work_experience);
		// This text works as the save button and is handled under R.id.right_text in onClick.
		setRightText(R.color.orange, "完成");

		// Editing an existing entry: the delete button shows for every origin except the
		// company-rating list, and the form is filled from the model.
		if (workExpModel != null) {
			if (fromType != TYPE_FROM_COMPANY_RATE) {
				mDeleteBtn.setVisibility(View.VISIBLE);
			} else {
				mDeleteBtn.setVisibility(View.GONE);
			}

			initData();
		}
	}

	@Override
	public void onResult(int action, ResponseData data) {
	}

	@Override
	public void onError() {
		super.onError();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.post_layout:
			intent = new Intent(AddWorkExperienceActivity.this, JobChooseActivity.class);
			// getData() makes sure a model exists, so the chooser always receives the current
			// position id as a string.
			intent.putExtra("job_id", String.valueOf(getData().getPositionId()));
			startActivityForResult(intent, CHOOSE_JOB_REQUEST);
			break;

		case R.id.company_layout:
			intent = new Intent(AddWorkExperienceActivity.this, SearchActivity.class);
			intent.putExtra("search_type", SearchActivity.TYPE_COMPANY);
			startActivityForResult(intent, CHOOSE_COMPANY_REQUEST);
			break;

		case R.id.salary_layout:
			salaryRequest();
			break;

		case R.id.start_layout:
			showStartDatePickerDialog();
			break;

		case R.id.end_layout:
			showEndDatePickerDialog();
			break;

		case R.id.delete:
			// 删除当前工作经历
			mDeleteBtn.setEnabled(false);
			showDelConfirmDialog();
			break;

		case R.id.left_btn:
			finish();
			break;

		case R.id.right_text:
			saveWork();
			break;

		default:
			break;
		}
	}

	@Override
	public void initView() {
		mCompanyLayout = (LinearLayout) findViewById(R.id.company_layout);
		mCompanyText = (TextView) findViewById(R.id.company_name);

		mPostLayout = (LinearLayout) findViewById(R.id.post_layout);
		mPostText = (TextView) findViewById(R.id.post_name);

		mStartLayout = (LinearLayout) findViewById(R.id.start_layout);
		mStartDateText = (TextView) findViewById(R.id.start_date);

		mEndLayout = (LinearLayout) findViewById(R.id.end_layout);
		mEndDateText = (TextView) findViewById(R.id.end_date);

		mDeleteBtn = (Button) findViewById(R.id.delete);

		mJobContentEdit = (EditText) findViewById(R.id.job_content);

		mSalaryLayout = (LinearLayout) findViewById(R.id.salary_layout);
		mSalaryText = (TextView) findViewById(R.id.salary);

		mLeaveReasonEdit = (EditText) findViewById(R.id.leave_reason);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mCompanyLayout.setOnClickListener(this);
		mPostLayout.setOnClickListener(this);
		mStartLayout.setOnClickListener(this);
		mEndLayout.setOnClickListener(this);
		mRightText.setOnClickListener(this);
		mDeleteBtn.setOnClickListener(this);

		mSalaryLayout.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so backing out of a chooser keeps the earlier
		// choice.
		if (requestCode == CHOOSE_COMPANY_REQUEST && resultCode == RESULT_OK) {
			SearchModel companyInfo = (SearchModel) data.getSerializableExtra("choose");
			mCompanyText.setText(companyInfo.getTitle());

			if (workExpModel == null) {
				workExpModel = new WorkExperienceModel();
			}

			// The search key is parsed as a long company index; a non-numeric key makes
			// Long.parseLong throw NumberFormatException.
			workExpModel.setCompanyIdx(Long.parseLong(companyInfo.getKey()));
			workExpModel.setCompanyName(companyInfo.getTitle());
		} else if (requestCode == CHOOSE_JOB_REQUEST && resultCode == RESULT_OK) {

			PostSubModel model = (PostSubModel) data.getSerializableExtra("job_info");
			mPostText.setText(model.getName());

			if (workExpModel == null) {
				workExpModel = new WorkExperienceModel();
			}

			// The chosen job's aid is parsed as an int position id; a non-numeric aid throws
			// NumberFormatException.
			workExpModel.setPositionId(Integer.parseInt(model.getAid()));
			workExpModel.setPositionName(model.getName());
		}
	}
	
	private void initData() {
		// 初始化根据WorkExperienceModel
		mCompanyText.setText(workExpModel.getCompanyName());

		mPostText.setText(workExpModel.getPositionName());

		if (!StringUtil.isNullOrEmpty(workExpModel.getWorkContent())) {
			mJobContentEdit.setText(workExpModel.getWorkContent());
		}

		if (!StringUtil.isNullOrEmpty(workExpModel.getSalaryName())) {
			mSalaryText.setText(workExpModel.getSalaryName());
		}

		mStartDateText.setText(workExpModel.getStartTime());

		mEndDateText.setText(workExpModel.getEndTime());

		if (!StringUtil.isNullOrEmpty(workExpModel.getLeaveReason())) {
			mLeaveReasonEdit.setText(workExpModel.getLeaveReason());
		}
	}

	/**
	 * Lazily creates the model so callers never get null.
	 */
	private WorkExperienceModel getData() {
		if (workExpModel == null) {
			workExpModel = new WorkExperienceModel();
		}

		return workExpModel;
	}

	/**
	 * Builds one clickable row per cached salary option; does nothing if the list was never
	 * loaded.
	 */
	private void showSalaryDialog() {
		if (mSalaryDataList != null) {
			final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
			dialog.setContentView(R.layout.work_life_dialog);
			LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.work_life_layout);
			TextView title = (TextView) dialog.findViewById(R.id.title);
			title.setText("薪资");

			int size = mSalaryDataList.size();
			for (int i = 0; i < size; i++) {
				// Final copies so each row's listener keeps its own index and name.
				final int index = i;
				final String salaryName = mSalaryDataList.get(i).getName();

				View view = LayoutInflater.from(AddWorkExperienceActivity.this).inflate(R.layout.work_lift_item, null);
				TextView text = (TextView) view.findViewById(R.id.text);
				View line = view.findViewById(R.id.line);

				text.setText(salaryName);

				text.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mSalaryText.setText(salaryName);

						// Both id and name are stored: the name is shown again by initData when
						// the entry is edited later.
						ResumeOptionModel salaryData = mSalaryDataList.get(index);

						if (workExpModel == null) {
							workExpModel = new WorkExperienceModel();
						}

						workExpModel.setSalaryId(salaryData.getId());
						workExpModel.setSalaryName(salaryData.getName());

						dialog.dismiss();
					}
				});

				// The separator is hidden on the last row only.
				if (i == size - 1) {
					line.setVisibility(View.GONE);
				}

				layout.addView(view);

			}

			dialog.show();
		}
	}

	private void salaryRequest() {
		// Fetches only when nothing is cached; an empty list from the server causes another fetch
		// on the next tap.
		if (mSalaryDataList == null || mSalaryDataList.size() == 0) {
			showLoadingDialog();

			JSONObject request = new JSONObject();
			request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());

			HttpRequestManager.sendRequest(HttpRequestURL.SALARY_LIST_URL, request, salaryCallBack, SalaryListModel.class);
		} else {
			showSalaryDialog();
		}
	}

	private HttpRequestCallBack<SalaryListModel> salaryCallBack = new HttpRequestCallBack<SalaryListModel>() {

		@Override
		public void onRequestSuccess(SalaryListModel response, boolean cached) {
			dismissLoadingDialog();
			// A null response only closes the loading dialog and opens no salary dialog.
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

	private void saveWork() {
		String company = mCompanyText.getText().toString();
		String job = mPostText.getText().toString();
		String startTime = mStartDateText.getText().toString();
		String endTime = mEndDateText.getText().toString();

		// "至今" (until now) and the current month both mean the job is ongoing and are sent as an
		// empty end time.
		if (StringUtil.equals(endTime, "至今")) {
			endTime = "";
		}

		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, so it is shifted by one and padded to two digits: index 2
		// gives "-03" and index 10 gives "-11", the same yyyy-MM form the pickers write.
		String currentDate = year + "-" + (month + 1 < 10 ? "0" + (month + 1) : (month + 1));
		if (StringUtil.equals(endTime, currentDate)) {
			endTime = "";
		}

		// Checks run in order and only the first missing field is reported; the end date, salary,
		// content and leave reason are optional.
		if (StringUtil.isNullOrEmpty(company)) {
			showToast("请选择公司");
		} else if (StringUtil.isNullOrEmpty(job)) {
			showToast("请选择职业");
		} else if (StringUtil.isNullOrEmpty(startTime)) {
			showToast("请选择开始日期");
		} else {

			// Company, position and salary are already in the model from their pickers; only the
			// typed fields and dates are copied here.
			workExpModel.setWorkContent(mJobContentEdit.getText().toString().trim());
			workExpModel.setStartTime(startTime);
			workExpModel.setEndTime(endTime);
			workExpModel.setLeaveReason(mLeaveReasonEdit.getText().toString().trim());

			// Disabled so repeated taps cannot send duplicate saves; saveCallBack enables it again
			// in both outcomes.
			mRightText.setEnabled(false);
			saveRequest(workExpModel);
		}

	}

	private void saveRequest(WorkExperienceModel model) {
		showLoadingDialog();
		// The fastjson round trip turns the model's bean properties into the request body.
		JSONObject request = JSON.parseObject(JSON.toJSONString(model));

		HttpRequestManager.sendRequest(HttpRequestURL.SAVE_WORK_EXPERIENCE_URL, request, saveCallBack, String.class);
	}

	private HttpRequestCallBack<String> saveCallBack = new HttpRequestCallBack<String>() {

		@Override
		public void onRequestSuccess(String response, boolean cached) {
			dismissLoadingDialog();
			mRightText.setEnabled(true);

			// 通知简历数据已变更
			getContentResolver().notifyChange(ZMQApplication.EDIT_RESUME_URI, null);

			finish();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			mRightText.setEnabled(true);

			showErrorMsg(error);
		}
	};

	private void showDelConfirmDialog() {
		AlertDialog.Builder builder;
		// The constructor that takes a theme and THEME_HOLO_LIGHT exist only from API 11, so older
		// devices use the default builder.
		if (Build.VERSION.SDK_INT > 10) {
			builder = new AlertDialog.Builder(AddWorkExperienceActivity.this, AlertDialog.THEME_HOLO_LIGHT);
		} else {
			builder = new AlertDialog.Builder(AddWorkExperienceActivity.this);
		}

		builder.setTitle("确定删除？");
		builder.setMessage("确认删除这段工作经历吗？");
		// The positive button carries the "cancel" label and only re-enables delete; the actual
		// delete runs from the negative button labelled "confirm".
		builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDeleteBtn.setEnabled(true);
			}
		});

		builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				delRequest();
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			// Back or a tap outside the dialog also re-enables the delete button.
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				mDeleteBtn.setEnabled(true);
			}
		});

		builder.create().show();
	}

	/**
	 * Sends only the session key and the entry's id; it relies on workExpModel being non-null,
	 * which holds when the screen was opened with an existing entry.
	 */
	private void delRequest() {
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		request.put("id", workExpModel.getId());

		HttpRequestManager.sendRequest(HttpRequestURL.DEL_WORK_EXPERIENCE_URL, request, delCallBack, String.class);
	}

	private HttpRequestCallBack<String> delCallBack = new HttpRequestCallBack<String>() {

		@Override
		public void onRequestSuccess(String response, boolean cached) {
			dismissLoadingDialog();
			mDeleteBtn.setEnabled(true);

			// 通知简历数据已变更
			getContentResolver().notifyChange(ZMQApplication.EDIT_RESUME_URI, null);

			finish();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			mDeleteBtn.setEnabled(true);

			showErrorMsg(error);
		}
	};

	private MyDatePickerDialog.OnDateSetListener mStartDateSetListener = new MyDatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			// monthOfYear is zero-based: 0 gives "yyyy-01" and 11 gives "yyyy-12"; the day is
			// ignored.
			String date = year + "-" + (monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1));
			mStartDateText.setText(date);
		}
	};

	private MyDatePickerDialog.OnDateSetListener mEndDateSetListener = new MyDatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			String date = year + "-" + (monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1));
			mEndDateText.setText(date);
		}
	};

	private void showStartDatePickerDialog() {
		// The current time is passed as the dialog's max value, and the picker opens on today's
		// date.
		long max = new Date().getTime();

		Calendar c = Calendar.getInstance();

		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		MyDatePickerDialog dialog = new MyDatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, mStartDateSetListener, year, month, day, max);

		dialog.hideNumberPicker(1);
		dialog.show();
	}

	/**
	 * Same as the start picker except that the end listener receives the result.
	 */
	private void showEndDatePickerDialog() {
		long max = new Date().getTime();

		Calendar c = Calendar.getInstance();

		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		MyDatePickerDialog dialog = new MyDatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, mEndDateSetListener, year, month, day, max);
		dialog.hideNumberPicker(1);
		dialog.show();
	}

}
