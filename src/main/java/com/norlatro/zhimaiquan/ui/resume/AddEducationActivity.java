/*
 * Edits one education entry of a resume, in add mode when no EducationModel extra arrives and in
 * edit mode when one does, which also reveals the delete button and fills the fields from it.
 * School and major come back from SearchActivity through onActivityResult, the degree comes from a
 * dialog built over a cached option list, and the two dates come from year-only pickers. All of
 * these write into the shared educationModel field, which is created lazily on the first
 * selection. Saving posts that model as JSON and deleting posts its id. A successful save or
 * delete notifies EDIT_RESUME_URI and finishes; the buttons are disabled while a request runs and
 * re-enabled in the callbacks.
 */
package com.norlatro.zhimaiquan.ui.resume;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.DegreeListModel;
import com.norlatro.zhimaiquan.model.EducationModel;
import com.norlatro.zhimaiquan.model.EducationTypeListModel;
import com.norlatro.zhimaiquan.model.ResumeOptionModel;
import com.norlatro.zhimaiquan.model.SearchModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.base.view.MyDatePickerDialog;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener, so a single onClick dispatches every tap by view id.
 */
public class AddEducationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra keys read in onCreate. When FROM_TYPE_KEY is absent, fromType falls back to
	 * TYPE_FROM_DELIVER_RESUME.
	 */
	public static final String FROM_TYPE_KEY = "from_type";
	public static final String EDUCATION_INFO_KEY = "education_info";

	/**
	 * 来自投递简历
	 */
	public static final int TYPE_FROM_DELIVER_RESUME = 0;
	/**
	 * 来自我的中心
	 */
	public static final int TYPE_FROM_ME = 1;

	// 选择学校和专业
	private static final int CHOOSE_SCHOOL_REQUEST = 100;
	/**
	 * Lets onActivityResult tell a returning school search from a returning major search.
	 */
	private static final int CHOOSE_MAJOR_REQUEST = 101;

	private TextView mDegreeText;
	private LinearLayout mDegreeLayout;

	private TextView mSchoolText;
	private LinearLayout mSchoolLayout;

	private TextView mMajorText;
	private LinearLayout mMajorLayout;
	private View mMajorLineView;

	private TextView mStartDateText;
	private TextView mEndDateText;
	private LinearLayout mStartLayout;
	private LinearLayout mEndLayout;

	private Button mDeleteBtn;

	private EditText mHonorEdit;

	/**
	 * Entry being built or edited. It stays null in add mode until the first school, major or
	 * degree selection creates it. saveEducation then copies the dates and honors into it before
	 * sending.
	 */
	private EducationModel educationModel;

	private int fromType = TYPE_FROM_DELIVER_RESUME;

	/**
	 * Degree options, null until the first successful degree request. Once set, later taps on the
	 * degree row open the dialog without a network call.
	 */
	private List<ResumeOptionModel> mOptionList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.education);

		// Runs before the edit-mode branch below, which touches mDeleteBtn and the field views.
		init();

		setTitleContent(R.string.education);
		setRightText(R.color.orange, "完成");
		fromType = this.getIntent().getIntExtra(FROM_TYPE_KEY,
				TYPE_FROM_DELIVER_RESUME);

		educationModel = (EducationModel) this.getIntent()
				.getSerializableExtra(EDUCATION_INFO_KEY);

		// The delete button is shown only here because delRequest sends the model's id, which an
		// unsaved entry would not have.
		if (educationModel != null) {// 有数据则为编辑模式
			mDeleteBtn.setVisibility(View.VISIBLE);
			initData();
		}
	}

	@Override
	public void onResult(int action, ResponseData responseData) {
		dismissLoadingDialog();
		mRightText.setEnabled(true);
		mDeleteBtn.setEnabled(true);
		if (responseData.code == ResponseCode.HTTP_SUCCESS) {// 请求成功
			switch (action) {
			case 80:
			case 86: {
				getContentResolver().notifyChange(
						ZMQApplication.EDIT_RESUME_URI, null);
				finish();
				break;
			}
			case 64:
			{
				// showDegreeDialog reads mOptionList rather than this model, so the dialog appears
				// only if that list is already filled.
				EducationTypeListModel educationTypeListModel = (EducationTypeListModel) responseData.data;
				if (educationTypeListModel != null) {
					showDegreeDialog();//获取学位后，展示选择列表对话框
				}
				break;
			}
			default:
				break;
			}
		}
	}
	
	@Override
	public void onError(){
		super.onError();
		mRightText.setEnabled(true);
		mDeleteBtn.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.school_layout: {
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("search_type", SearchActivity.TYPE_SCHOOL);
			startActivityForResult(intent, CHOOSE_SCHOOL_REQUEST);
			break;
		}
		case R.id.start_layout: {
			showStartDatePickerDialog();
			break;
		}
		case R.id.end_layout: {
			showEndDatePickerDialog();
			break;
		}
		case R.id.delete: {
			// Disabled first so a second tap cannot stack dialogs. Each of the dialog's cancel
			// paths re-enables it.
			mDeleteBtn.setEnabled(false);
			showDelConfirmDialog();
			break;
		}
		case R.id.degree_layout:{
			degreeRequest();
			break;
		}	
		case R.id.major_layout: {
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("search_type", SearchActivity.TYPE_MAJOR);
			startActivityForResult(intent, CHOOSE_MAJOR_REQUEST);
			break;
		}
		case R.id.left_btn: {
			finish();
			break;
		}
		case R.id.right_text: {// 保存
			saveEducation();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void initView() {
		mDegreeLayout = (LinearLayout) findViewById(R.id.degree_layout);
		mDegreeText = (TextView) findViewById(R.id.degree);
		mSchoolLayout = (LinearLayout) findViewById(R.id.school_layout);
		mSchoolText = (TextView) findViewById(R.id.school_name);
		mMajorLayout = (LinearLayout) findViewById(R.id.major_layout);
		mMajorText = (TextView) findViewById(R.id.major_name);
		mMajorLineView = findViewById(R.id.major_line);
		mStartLayout = (LinearLayout) findViewById(R.id.start_layout);
		mStartDateText = (TextView) findViewById(R.id.start_date);
		mEndLayout = (LinearLayout) findViewById(R.id.end_layout);
		mEndDateText = (TextView) findViewById(R.id.end_date);

		mHonorEdit = (EditText) findViewById(R.id.other);

		mDeleteBtn = (Button) findViewById(R.id.delete);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mDegreeLayout.setOnClickListener(this);
		mSchoolLayout.setOnClickListener(this);
		mMajorLayout.setOnClickListener(this);
		mStartLayout.setOnClickListener(this);
		mEndLayout.setOnClickListener(this);
		mRightText.setOnClickListener(this);
		mDeleteBtn.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches need RESULT_OK, so backing out of the search leaves the text and the model
		// unchanged. The chosen key goes through Integer.parseInt, so a non-numeric key throws
		// NumberFormatException.
		if (requestCode == CHOOSE_SCHOOL_REQUEST && resultCode == RESULT_OK) {
			SearchModel schoolInfo = (SearchModel) data
					.getSerializableExtra("choose");
			mSchoolText.setText(schoolInfo.getTitle());
			// Creates the model on demand in add mode so the selection has somewhere to be stored.
			if (educationModel == null) {
				educationModel = new EducationModel();
			}
			educationModel.setSchoolId(Integer.parseInt(schoolInfo.getKey()));
			educationModel.setSchoolName(schoolInfo.getTitle());
		} else if (requestCode == CHOOSE_MAJOR_REQUEST
				&& resultCode == RESULT_OK) {
			SearchModel majorInfo = (SearchModel) data
					.getSerializableExtra("choose");
			mMajorText.setText(majorInfo.getTitle());
			if (educationModel == null) {
				educationModel = new EducationModel();
			}
			educationModel.setSpecialtyId(Integer.parseInt(majorInfo.getKey()));
			educationModel.setSpecialtyName(majorInfo.getTitle());
		}
	}

	/**
	 * Copies the edited entry into the views. Dates are shown exactly as the stored strings.
	 */
	private void initData() {
		mDegreeText.setText(educationModel.getEducationName());// 学位名称
		mSchoolText.setText(educationModel.getSchoolName());// 学校名称
		mMajorText.setText(educationModel.getSpecialtyName());// 专业名称
		mStartDateText.setText(educationModel.getStartTime());// 开始时间
		mEndDateText.setText(educationModel.getEndTime());// 结束时间 
		mHonorEdit.setText(educationModel.getExpHonor());// 专业等级和成绩
	}

	private void showStartDatePickerDialog() {
		// Today is the upper bound, and the picker always opens on today's date whatever the field
		// currently shows.
		long maxDate = new Date().getTime();// 最大日期是今天
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		MyDatePickerDialog dpd = new MyDatePickerDialog(this,
				DatePickerDialog.THEME_HOLO_LIGHT, mStartDateSetListener, year, month,
				day, maxDate);
		dpd.hideNumberPicker(0);
		dpd.show();
	}

	private void showEndDatePickerDialog() {
		long maxDate = new Date().getTime();// 最大日期是今天
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		MyDatePickerDialog dpd = new MyDatePickerDialog(this,
				DatePickerDialog.THEME_HOLO_LIGHT, mEndDateSetListener, year, month,
				day, maxDate);
		dpd.hideNumberPicker(0);
		dpd.show();
	}

	private MyDatePickerDialog.OnDateSetListener mStartDateSetListener = new MyDatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// Only the year is kept. Picking 2015-09-01, for example, shows "2015", and month and
			// day are discarded.
			String dateStr = String.valueOf(year);

			mStartDateText.setText(dateStr);
		}

	};

	private MyDatePickerDialog.OnDateSetListener mEndDateSetListener = new MyDatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			String dateStr = String.valueOf(year);

			mEndDateText.setText(dateStr);
		}

	};

	/**
	 * Adds one row per option and hides the separator on the last row. A tap on a row sets the
	 * label, stores the option's id and name in the model, and dismisses the dialog. If
	 * mOptionList is null, nothing is shown.
	 */
	private void showDegreeDialog() {//显示学位选择列表对话框
		if(mOptionList != null){
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.work_life_dialog);
		LinearLayout layout = (LinearLayout) dialog
				.findViewById(R.id.work_life_layout);
		TextView titleText = (TextView) dialog.findViewById(R.id.title);
		titleText.setText("学位");
		int size = mOptionList.size();
		for (int i = 0; i < size; i++) {
			final int index = i;
			final String degreeName = mOptionList.get(i).getName();
			View itemLayout = LayoutInflater.from(this)
					.inflate(R.layout.work_lift_item, null);
			TextView text = (TextView) itemLayout.findViewById(R.id.text);
			View line = itemLayout.findViewById(R.id.line);
			text.setText(degreeName);
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDegreeText.setText(degreeName);
					// Choosing "高中" hides the major row and its divider, and any other degree
					// shows them again. The specialty values already stored in the model are left
					// as they are.
					if(StringUtil.equals("高中", degreeName)){
						mMajorLayout.setVisibility(View.GONE);
						mMajorLineView.setVisibility(View.GONE);
					}else{
						mMajorLayout.setVisibility(View.VISIBLE);
						mMajorLineView.setVisibility(View.VISIBLE);
					}
					ResumeOptionModel resumeOptionModel = mOptionList.get(index);
					if(educationModel == null){
						educationModel = new EducationModel();
					}
					educationModel.setEducation(resumeOptionModel.getId());//学位id
					educationModel.setEducationName(resumeOptionModel.getName());//学位name
					dialog.dismiss();
				}
			});
			// Hides the divider under the last row so the list ends without a trailing line.
			if (i == size - 1) {
				line.setVisibility(View.GONE);
			}
			layout.addView(itemLayout);
		}

		dialog.show();
		}
	}
	
	private void degreeRequest(){//学位类型请求接口
		if(mOptionList == null){//没有学位列表，加载数据后展示；如果有学位列表，直接进入showDegreeDialog
			showLoadingDialog();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
			// The response is parsed into DegreeListModel and delivered to degreeCallBack, not to
			// onResult.
			HttpRequestManager.sendRequest(HttpRequestURL.EDUCATION_LIST_URL,
					jsonObject, degreeCallBack, DegreeListModel.class);
		}else{
			showDegreeDialog();
		}
	}
	
	private HttpRequestCallBack<DegreeListModel> degreeCallBack = new HttpRequestCallBack<DegreeListModel>(){
		
		@Override
		public void onRequestSuccess(DegreeListModel data, boolean isFromCache){
			dismissLoadingDialog();
			// A null result leaves mOptionList null, so the next tap on the degree row requests
			// again.
			if(data != null){
				mOptionList = data.getEducationList();
				showDegreeDialog();
			}
		}
		
		@Override
		public void onRequestFailed(VolleyError volleyError){
			dismissLoadingDialog();
		}
		
	};

	/**
	 * Checks in a fixed order: degree, then school, then start date. The first empty one produces
	 * a toast and stops the save. Major and end date are not required. The text of the major field
	 * is read here but not used.
	 */
	private void saveEducation() {
		String degree = mDegreeText.getText().toString();// 学位
		String school = mSchoolText.getText().toString();// 学校
		mMajorText.getText().toString();// 专业
		String startDate = mStartDateText.getText().toString();// 开始日期
		String endDate = mEndDateText.getText().toString();// 结束日期

		// The "至今" label is sent as an empty endTime. A chosen year such as "2019" is sent as is.
		if(StringUtil.equals("至今", endDate)){
			endDate = "";
		}

		if (StringUtil.isNullOrEmpty(degree)) {
			showToast("请选择学位");
		} else if (StringUtil.isNullOrEmpty(school)) {
			showToast("请选择学校");
		} else if (StringUtil.isNullOrEmpty(startDate)) {
			showToast("请选择开始日期");
		} else {
			// Disabling the save text blocks repeat submits. saveCallBack re-enables it.
			showLoadingDialog();
			mRightText.setEnabled(false);
			// Degree, school and major are already in the model from their selections. Only the
			// dates and the trimmed honors text are copied from the views here.
			educationModel.setStartTime(startDate);// 开始日期
			educationModel.setEndTime(endDate);// 结束日期
			educationModel.setExpHonor(mHonorEdit.getText().toString().trim());// 专业等级和成绩
			saveRequest(educationModel);
		}
	}

	/**
	 * Sends an id only when the model has one, so a new entry is posted without it. Null names or
	 * ids from unselected fields are passed through as they are.
	 */
	private void saveRequest(EducationModel data) {// 保存教育背景请求
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sessionKey", ZMQApplication
				.getInstance().getSessionKey());
		if (data.getId() != null) {
			jsonObject.put("id", data.getId());
		}
		jsonObject
				.put("educationName", data.getEducationName());//学位名称
		jsonObject.put("education", data.getEducation());//学位id
		jsonObject.put("schoolName", data.getSchoolName());
		jsonObject.put("schoolId", data.getSchoolId());
		jsonObject.put("specialtyName",
				data.getSpecialtyName());
		jsonObject.put("specialtyId", data.getSpecialtyId());
		jsonObject.put("startTime", data.getStartTime());
		jsonObject.put("endTime", data.getEndTime());
		jsonObject.put("expHonor", data.getExpHonor());

		// The response body is taken as a plain String and handled by saveCallBack.
		HttpRequestManager.sendRequest(
				HttpRequestURL.SAVE_EDUCATION_URL, jsonObject, saveCallBack,
				String.class);
	}
	
	private HttpRequestCallBack<String> saveCallBack = new HttpRequestCallBack<String>(){
		
		@Override
		public void onRequestSuccess(String data, boolean isFromCache){
			dismissLoadingDialog();
			mRightText.setEnabled(true);
			getContentResolver().notifyChange(
					ZMQApplication.EDIT_RESUME_URI, null);
			finish();
		}
		
		@Override
		public void onRequestFailed(VolleyError volleyError){
			dismissLoadingDialog();
			mRightText.setEnabled(true);
			// The screen stays open with the entered values so the user can retry.
			showErrorMsg(volleyError);
		}
		
	};

	private void showDelConfirmDialog() {
		AlertDialog.Builder builder = null;
		// On API levels above 10, the Holo light dialog theme is used.
		if (Build.VERSION.SDK_INT > 10) {
			builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		} else {
			builder = new AlertDialog.Builder(this);
		}
		builder.setTitle("确定删除？");
		builder.setMessage("确认删除这段教育背景吗？");

		// The positive button carries the cancel label and only re-enables delete. The negative
		// button carries the confirm label and sends the delete request. Dismissing by back or
		// outside tap also re-enables delete.
		builder.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						mDeleteBtn.setEnabled(true);
					}
				});
		builder.setNegativeButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delRequest();
					}
				})
				.setOnCancelListener(
						new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								mDeleteBtn.setEnabled(true);
							}
						});

		builder.create().show();
	}

	/**
	 * Sends only the session key and the entry's id. The reply is handled by delCallBack.
	 */
	private void delRequest() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sessionKey", ZMQApplication
				.getInstance().getSessionKey());
		jsonObject.put("id", educationModel.getId());

		HttpRequestManager.sendRequest(
				HttpRequestURL.DEL_EDUCATION_URL, jsonObject, delCallBack, String.class);
	}
	
	private HttpRequestCallBack<String> delCallBack = new HttpRequestCallBack<String>(){
		
		@Override
		public void onRequestSuccess(String data, boolean isFromCache){
			dismissLoadingDialog();
			mDeleteBtn.setEnabled(true);
			getContentResolver().notifyChange(
					ZMQApplication.EDIT_RESUME_URI, null);
			finish();
		}
		
		@Override
		public void onRequestFailed(VolleyError volleyError){
			// On failure, delete is re-enabled and the error is shown, leaving the entry open.
			dismissLoadingDialog();
			mDeleteBtn.setEnabled(true);
			showErrorMsg(volleyError);
		}
		
	};

}
