/*
 * Lets the user edit a job subscription: onCreate asks the server for the current subscription,
 * and its callback stores it in the shared data model and fills the rows. The nature, salary,
 * scale and type rows each fetch their option list on the first tap, cache it, and open a chooser
 * dialog; a choice writes both id and name into data. The job comes back through onActivityResult
 * and the place through onNewIntent, since the address picker is started with this class rather
 * than for a result. Save checks the shown texts, then posts data as JSON; cancel deletes by scId;
 * both then open PostSubscriptionActivity and finish.
 */
package com.norlatro.zhimaiquan.ui.reward;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.norlatro.zhimaiquan.model.AreaModel;
import com.norlatro.zhimaiquan.model.CityModel;
import com.norlatro.zhimaiquan.model.PostSubModel;
import com.norlatro.zhimaiquan.model.ProvinceModel;
import com.norlatro.zhimaiquan.model.ResumeOptionModel;
import com.norlatro.zhimaiquan.model.SalaryListModel;
import com.norlatro.zhimaiquan.model.SubscribeInfoModel;
import com.norlatro.zhimaiquan.model.SubscribeOptionListModel;
import com.norlatro.zhimaiquan.model.SubscribeOptionModel;
import com.norlatro.zhimaiquan.model.SubscribeSettingModel;
import com.norlatro.zhimaiquan.model.WorkNatureModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.resume.AddressActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description ：订阅设置页面
 */
public class SubscriptionSettingActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Dialog kinds: getChooseTitle uses them to pick the dialog title, and chooseItemClickListener
	 * uses them to pick which cached list and which data fields a tapped index updates.
	 */
	private static final int TYPE_NATURE = 0;
	private static final int TYPE_SALARY = 1;
	private static final int TYPE_SCALE = 2;
	private static final int TYPE_TYPE = 3;
	/**
	 * Request code for JobChooseActivity; onActivityResult acts only when it matches and the
	 * result is RESULT_OK.
	 */
	private static final int CHOOSE_JOB_REQUEST = 101;
	
	private LinearLayout mPostLayout;
	private TextView mPostText;
	private LinearLayout mNatureLayout;
	private TextView mNatureText;
	private LinearLayout mSalaryLayout;
	private TextView mSalaryText;
	private LinearLayout mPlaceLayout;
	private TextView mPlaceText;
	private LinearLayout mScaleLayout;
	private TextView mScaleText;
	private LinearLayout mTypeLayout;
	private TextView mTypeText;
	private LinearLayout mEmailLayout;
	private EditText mEmailEdit;
	private Button mSaveBtn;
	
	/**
	 * Cached option lists stay null until their first successful fetch. A chooser row's index is
	 * the index into the matching list, so a list must not be replaced between showing a dialog
	 * and the tap.
	 */
	private List<SubscribeOptionModel> mTypeList;
	private List<ResumeOptionModel> mNatureList;
	private List<ResumeOptionModel> mSalaryDataList;
	private List<SubscribeOptionModel> mScaleList;
	/**
	 * Subscription being edited: replaced by the server's copy in callBack, or created empty by
	 * getData on first use. Every selection writes into it, and saveRequest sends it as the
	 * request body.
	 */
	private SubscribeInfoModel data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription_setting);
		init();
		setTitleContent("订阅设置");
		// Loads the existing subscription; its callback fills the rows through initData.
		request();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// parseIntent reads getIntent(), so the new intent must be stored first or the old extras
		// would be parsed again.
		setIntent(intent);
		parseIntent();
	}
	
	private void parseIntent(){
		Intent mIntent = getIntent();
		ProvinceModel province = (ProvinceModel) mIntent.getSerializableExtra("province");
		CityModel city = (CityModel) mIntent.getSerializableExtra("city");
		AreaModel area = (AreaModel) mIntent.getSerializableExtra("area");
		
		// Province, city and area must all be present, otherwise nothing changes. With province
		// "A", city "B" and area id 5 named "C" the text is "A B C"; with area id -1 it is "A B".
		// That -1 is the same id save assigns when no area is set.
		if(province != null && area != null && city != null){
			String address = province.name + " " + city.city;	
			if(area.id != -1){
				address = address + " " + area.name; 
			}
			mPlaceText.setText(address);
			
			getData().setProvinceId(province.id);
			getData().setProvinceName(province.name);			
			getData().setCityId(city.cityId);			
			getData().setCityName(city.city);
			getData().setAreaId(area.id);
			getData().setAreaName(area.name);
		}
	}

	@Override
	public void initView() {
		mPostLayout = (LinearLayout) findViewById(R.id.post_layout);
		mPostText = (TextView) findViewById(R.id.post);
		mNatureLayout = (LinearLayout) findViewById(R.id.nature_layout);
		mNatureText = (TextView) findViewById(R.id.nature);
		mSalaryLayout = (LinearLayout) findViewById(R.id.salary_layout);
		mSalaryText = (TextView) findViewById(R.id.salary);
		mPlaceLayout = (LinearLayout) findViewById(R.id.place_layout);
		mPlaceText = (TextView) findViewById(R.id.place);
		mScaleLayout = (LinearLayout) findViewById(R.id.scale_layout);
		mScaleText = (TextView) findViewById(R.id.scale);
		mTypeLayout = (LinearLayout) findViewById(R.id.type_layout);
		mTypeText = (TextView) findViewById(R.id.type);
		mEmailLayout = (LinearLayout) findViewById(R.id.email_layout);
		mEmailEdit = (EditText) findViewById(R.id.email);
		mSaveBtn = (Button) findViewById(R.id.save);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mRightText.setOnClickListener(this);
		mPostLayout.setOnClickListener(this);
		mNatureLayout.setOnClickListener(this);
		mSalaryLayout.setOnClickListener(this);
		mPlaceLayout.setOnClickListener(this);
		mScaleLayout.setOnClickListener(this);
		mTypeLayout.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
	}

	/**
	 * Responses on this screen arrive through the HttpRequestCallBack fields, so this hook does
	 * nothing.
	 */
	@Override
	public void onResult(int action, ResponseData data) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.scale_layout:
				scaleRequest();
				break;
			case R.id.post_layout:
				choosePost();
				break;
			case R.id.nature_layout:
				natureRequest();
				break;
			case R.id.type_layout:
				typeRequest();
				break;
			case R.id.salary_layout:
				salaryRequest();
				break;
			case R.id.place_layout:
				chooseAddress();
				break;
			case R.id.save:
				saveSubscribeInfo();
				break;
			// The title bar's back control closes the screen without saving.
			case R.id.left_btn:
				finish();
				break;
				
			// The title bar's right text asks before deleting the subscription.
			case R.id.right_text:
				showCancelSubscription();
				break;
	
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == CHOOSE_JOB_REQUEST && resultCode == RESULT_OK){
			PostSubModel model = (PostSubModel) data.getSerializableExtra("job_info");
			mPostText.setText(model.getName());
			// The job's aid must be a numeric string; Integer.parseInt throws otherwise.
			getData().setPositionId(Integer.parseInt(model.getAid()));
			getData().setPositionName(model.getName());
		}
	}
	
	/**
	 * @description 是否取消订阅
	 */
	private void showCancelSubscription(){
		AlertDialog.Builder builder ;
		// API levels above 10 get the Holo light dialog theme; older ones use the default builder.
		if(Build.VERSION.SDK_INT > 10){
			builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
		}else{
			builder = new AlertDialog.Builder(this);
		}
		builder.setTitle("取消订阅？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {				
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {					
				cancelRequest();
			}
		});
		
		// The negative button has an empty listener, so it only closes the dialog.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {				
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {					

			}
		});
		
		builder.create().show();
	}
	
	/**
	 * @description 选择职位
	 */
	private void choosePost(){
		Intent intent = new Intent(this,JobChooseActivity.class);
		// Passes the current position id as a string so the picker can show what is already
		// chosen.
		intent.putExtra("job_id", String.valueOf(getData().getPositionId()));
		startActivityForResult(intent, CHOOSE_JOB_REQUEST);
	}
	
	/**
	 * @description 选择工作地点
	 */
	private void chooseAddress(){
		Intent intent = new Intent(this,AddressActivity.class);
		intent.putExtra("type", AddressActivity.TYPE_PROVINCE);
		// AddressActivity gets this class so it can start it again with the chosen province, city
		// and area, which then arrive in onNewIntent.
		intent.putExtra("activity", SubscriptionSettingActivity.class);
		intent.putExtra("choose_type", AddressActivity.CHOOSE_TYPE_AREA_LIMIT);
		startActivity(intent);
	}
	
	/**
	 * @description 工作性质请求
	 */
	private void natureRequest(){
		// Unlike the other three lists, this one is fetched again only when null; an empty cached
		// list opens an empty dialog.
		if(mNatureList == null){
			showLoadingDialog();
			JSONObject request = new JSONObject();
			request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
			HttpRequestManager.sendRequest(HttpRequestURL.WORK_NATURE_LIST_URL, request, natureCallBack, WorkNatureModel.class);
		}else{
			showNatureDialog();
		}
	}
	
	/**
	 * @description 工作性质dialog
	 */
	private void showNatureDialog(){
		// Turns the cached models into names in the same order, so a tapped row's index maps back
		// to mNatureList.
		List<String> data = new ArrayList<String>();
		int count = mNatureList.size();
		for (int i = 0; i < count; i++) {
			data.add(mNatureList.get(i).getName());
		}
		showChooseDialog(TYPE_NATURE, data);
	}
	
	/**
	 * @description 薪资范围请求
	 */
	private void salaryRequest(){
		// A null or empty cache triggers a fetch; salaryCallBack then caches the list and opens
		// the dialog itself.
		if(mSalaryDataList == null || mSalaryDataList.size() == 0){
			showLoadingDialog();
			JSONObject request = new JSONObject();
			request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
			HttpRequestManager.sendRequest(HttpRequestURL.SUBSCRIBE_SALARY_LIST_URL, request, salaryCallBack, SalaryListModel.class);
		}else{
			showSalaryDialog();
		}
	}
	
	/**
	 * @description 薪资范围dialog
	 */
	private void showSalaryDialog(){
		List<String> data = new ArrayList<String>();
		int count = mSalaryDataList.size();
		for (int i = 0; i < count; i++) {
			data.add(mSalaryDataList.get(i).getName());
		}
		showChooseDialog(TYPE_SALARY, data);
	}
	
	/**
	 * @description 企业规模请求
	 */
	private void scaleRequest(){
		// Same lazy pattern: a fetch when nothing is cached, otherwise the dialog opens at once.
		if(mScaleList == null || mScaleList.size() == 0){
			showLoadingDialog();
			JSONObject request = new JSONObject();
			request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
			HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_SCALE_URL, request, scaleCallBack, SubscribeOptionListModel.class);
		}else{
			showScaleDialog();
		}
	}
	
	/**
	 * @description 企业规模dialog
	 */
	private void showScaleDialog(){
		List<String> data = new ArrayList<String>();
		int count = mScaleList.size();
		for (int i = 0; i < count; i++) {
			data.add(mScaleList.get(i).getOptionName());
		}
		showChooseDialog(TYPE_SCALE, data);
	}
	
	/**
	 * @description 职位类型请求
	 */
	private void typeRequest(){
		// Scale and type share SubscribeOptionListModel but use separate URLs and callbacks, so
		// each caches its own list.
		if(mTypeList == null || mTypeList.size() == 0){
			showLoadingDialog();
			JSONObject request = new JSONObject();
			request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
			HttpRequestManager.sendRequest(HttpRequestURL.POST_TYPE_URL, request, typeCallBack, SubscribeOptionListModel.class);
		}else{
			showTypeDialog();
		}
	}
	
	/**
	 * @description 职位类型dialog
	 */
	private void showTypeDialog(){
		List<String> data = new ArrayList<String>();
		int count = mTypeList.size();
		for (int i = 0; i < count; i++) {
			data.add(mTypeList.get(i).getOptionName());
		}
		showChooseDialog(TYPE_TYPE, data);
	}
	
	/**** 更新页面 *****/
	private void initData(){
		// Fills the rows from the loaded subscription; a row whose name is null or empty keeps its
		// layout text.
		if(data != null){
			if(data.getScaleId() != null){
				// The cancel label appears only when the loaded subscription has a scale id.
				setRightText(R.color.right_setting, "取消订阅");
			}
			if(!StringUtil.isNullOrEmpty(data.getPositionName())){
				mPostText.setText(data.getPositionName());
			}
			if(!StringUtil.isNullOrEmpty(data.getWorkNatureName())){
				mNatureText.setText(data.getWorkNatureName());
			}
			if(!StringUtil.isNullOrEmpty(data.getSalaryName())){
				mSalaryText.setText(data.getSalaryName());
			}
			// Builds "province city area", skipping empty parts. The area is added only when its
			// id and name are non-null, the id is not -1 and the name is not empty; province "A",
			// city "B", area id -1 gives "A B".
			StringBuilder sb = new StringBuilder();
			if(!StringUtil.isNullOrEmpty(data.getProvinceName())){
				sb.append(data.getProvinceName());
			}
			if(!StringUtil.isNullOrEmpty(data.getCityName())){
				sb.append(" ").append(data.getCityName());
			}
			if(data.getAreaId() != null && data.getAreaName() != null){
				if(data.getAreaId() != -1){
					if(!StringUtil.isNullOrEmpty(data.getAreaName())){
						sb.append(" ").append(data.getAreaName());
					}
				}
			}
			// The place text is always replaced, even by an empty string.
			mPlaceText.setText(sb.toString());
			if(!StringUtil.isNullOrEmpty(data.getScaleName())){
				mScaleText.setText(data.getScaleName());
			}
			if(!StringUtil.isNullOrEmpty(data.getPositionTypeName())){
				mTypeText.setText(data.getPositionTypeName());
			}
			if(!StringUtil.isNullOrEmpty(data.getEmail())){
				mEmailEdit.setText(data.getEmail());
			}
		}
	}
	
	/**
	 * @description 订阅信息
	 */
	private void request(){
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		// scId is sent only when a subscription with a scale id is already held.
		if(data != null && data.getScaleId() != null){
			request.put("scId", data.getScaleId());
		}
		HttpRequestManager.sendRequest(HttpRequestURL.SUBSCRIBE_INFO_URL, request, callBack, SubscribeSettingModel.class);
	}
	
	private SubscribeInfoModel getData(){
		// Lazy creation means every setter call through getData works before the server answer
		// arrives or when it returned nothing.
		if(data == null){
			data = new SubscribeInfoModel();
		}
		return data;
	}
	
	/**
	 * @description 选择某一种字段
	 */
	private void showChooseDialog(final int type, List<String> data){
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.work_life_dialog);
		
		LinearLayout mWrapLayout = (LinearLayout) dialog.findViewById(R.id.work_life_layout);
		TextView mTitleText = (TextView) dialog.findViewById(R.id.title);
		mTitleText.setText(getChooseTitle(type));
		
		int count = data.size();
		for (int i = 0; i < count; i++) {
			// Copies into final locals because the anonymous click listener captures them; each
			// row keeps its own index.
			final int index = i;
			final String itemName = data.get(i);
			View view = LayoutInflater.from(this).inflate(R.layout.work_lift_item, null);
			TextView itemText = (TextView) view.findViewById(R.id.text);
			View line = view.findViewById(R.id.line);
			itemText.setText(itemName);
			itemText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					chooseItemClickListener(type,itemName,index);
					dialog.dismiss();
				}
			});
			
			// The last row hides its divider line.
			if(i == (count-1)){
				line.setVisibility(View.GONE);
			}
			
			mWrapLayout.addView(view);
		}
		dialog.show();
	}
	
	/**
	 * @description 设置标题
	 */
	private String getChooseTitle(int type){
		String title = "";
		switch (type) {
			case TYPE_NATURE:
				title = "工作性质";
				break;
			case TYPE_SALARY:
				title = "薪资范围";
				break;
			case TYPE_SCALE:
				title = "企业规模";
				break;
			case TYPE_TYPE:
				title = "职位类型";
				break;
			
			default:
				break;
		}
		return title;
	}
	
	/**
	 * The index points into the list that built the dialog: for example, the third salary row
	 * selects mSalaryDataList.get(2) and stores its id and name.
	 */
	private void chooseItemClickListener(int type,String name,int index){
		switch (type) {
			case TYPE_NATURE:
				mNatureText.setText(name);
				ResumeOptionModel natureModel = mNatureList.get(index);
				getData().setWorkNatureId(natureModel.getId());
				getData().setWorkNatureName(natureModel.getName());
				break;
			case TYPE_SALARY:
				mSalaryText.setText(name);
				ResumeOptionModel salaryModel = mSalaryDataList.get(index);
				getData().setSalaryId(salaryModel.getId());
				getData().setSalaryName(salaryModel.getName());
				break;
			case TYPE_SCALE:
				mScaleText.setText(name);
				SubscribeOptionModel scaleModel = mScaleList.get(index);
				getData().setScaleId(scaleModel.getOptionId());
				getData().setScaleName(scaleModel.getOptionName());
				break;
			case TYPE_TYPE:
				mTypeText.setText(name);
				SubscribeOptionModel typeModel = mTypeList.get(index);
				getData().setPositionTypeId(typeModel.getOptionId());
				getData().setPositionTypeName(typeModel.getOptionName());
				break;
	
			default:
				break;
		}
	}
	
	/**
	 * @description 保存订阅信息逻辑
	 */
	private void saveSubscribeInfo(){
		// Checks the shown texts, not the model fields, in a fixed order; only the first empty one
		// is reported. Email is optional and is stored even when empty.
		String post = mPostText.getText().toString().trim();
		String nature = mNatureText.getText().toString().trim();
		String salary = mSalaryText.getText().toString().trim();
		String place = mPlaceText.getText().toString().trim();
		String scale = mScaleText.getText().toString().trim();
		String type = mTypeText.getText().toString().trim();
		String email = mEmailEdit.getText().toString().trim();
		if(StringUtil.isNullOrEmpty(post)){
			showToast("请输入职位");
		}else if(StringUtil.isNullOrEmpty(nature)){
			showToast("请选择工作性质");
		}else if(StringUtil.isNullOrEmpty(salary)){
			showToast("请选择薪资范围");
		}else if(StringUtil.isNullOrEmpty(place)){
			showToast("请选择工作地点");
		}else if(StringUtil.isNullOrEmpty(scale)){
			showToast("请选择企业规模");
		}else if(StringUtil.isNullOrEmpty(type)){
			showToast("请选择职位类型");
		}else{
			// getData runs first, so data is non-null on the next line.
			getData().setEmail(email);
			// A missing area becomes id -1 with the label "不限", the same id parseIntent and
			// initData treat as no area to show.
			if(data.getAreaId() == null){
				data.setAreaId(-1);
				data.setAreaName("不限");
			}
			saveRequest();
		}
	}
	
	/**
	 * @description 保存订阅请求
	 */
	private void saveRequest(){
		showLoadingDialog();
		// Serializing to a string and parsing it back turns the model's properties into the
		// JSONObject that sendRequest takes.
		JSONObject request = JSON.parseObject(JSON.toJSONString(data));
		HttpRequestManager.sendRequest(HttpRequestURL.SAVE_SUBSCRIBE_URL, request, saveCallBack, String.class);
	}
	
	/** 取消订阅请求 **/
	private void cancelRequest(){
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		// The delete request names the subscription by data's scId.
		request.put("scId", data.getScId());
		HttpRequestManager.sendRequest(HttpRequestURL.DELETE_SUBSCRIBE_URL, request, cancelCallBack, String.class);
	}
	
	/**** 回调区域 *******/
	private HttpRequestCallBack<WorkNatureModel> natureCallBack = new HttpRequestCallBack<WorkNatureModel>() {

		@Override
		public void onRequestSuccess(WorkNatureModel result, boolean isCache) {
			dismissLoadingDialog();
			if(result != null){
				mNatureList = result.getWorkNatureList();
				showNatureDialog();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
		}
	};
	
	private HttpRequestCallBack<SalaryListModel> salaryCallBack = new HttpRequestCallBack<SalaryListModel>() {

		@Override
		public void onRequestSuccess(SalaryListModel result, boolean isCache) {
			dismissLoadingDialog();
			if(result != null){
				mSalaryDataList = result.getSalaryList();
				showSalaryDialog();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
		}
	};
	
	private HttpRequestCallBack<SubscribeOptionListModel> scaleCallBack = new HttpRequestCallBack<SubscribeOptionListModel>() {

		@Override
		public void onRequestSuccess(SubscribeOptionListModel result, boolean isCache) {
			dismissLoadingDialog();
			if(result != null){
				mScaleList = result.getOptionList();
				showScaleDialog();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
		}
	};
	
	private HttpRequestCallBack<SubscribeOptionListModel> typeCallBack = new HttpRequestCallBack<SubscribeOptionListModel>() {

		@Override
		public void onRequestSuccess(SubscribeOptionListModel result, boolean isCache) {
			dismissLoadingDialog();
			if(result != null){
				mTypeList = result.getOptionList();
				showTypeDialog();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
		}
	};
	
	private HttpRequestCallBack<SubscribeSettingModel> callBack = new HttpRequestCallBack<SubscribeSettingModel>() {

		@Override
		public void onRequestSuccess(SubscribeSettingModel result, boolean isCache) {
			dismissLoadingDialog();
			if(result != null){
				// The server's subscription replaces data entirely, including any choices made
				// while the request was pending.
				data = result.getSubscribe();
				initData();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			// Load and save failures show the error, while option-list and cancel failures stay
			// silent.
			showErrorMsg(error);
		}
	};
	
	private HttpRequestCallBack<String> saveCallBack = new HttpRequestCallBack<String>() {

		@Override
		public void onRequestSuccess(String result, boolean isCache) {
			dismissLoadingDialog();
			// After saving, the subscription list screen opens and this screen closes.
			startActivity(new Intent(SubscriptionSettingActivity.this,PostSubscriptionActivity.class));
			finish();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
	
	private HttpRequestCallBack<String> cancelCallBack = new HttpRequestCallBack<String>() {

		@Override
		public void onRequestSuccess(String result, boolean isCache) {
			dismissLoadingDialog();
			// Cancel success leads to the same screen as save success.
			startActivity(new Intent(SubscriptionSettingActivity.this,PostSubscriptionActivity.class));
			finish();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
		}
	};
}
