/*
 * Lets the user enter a mailing address for an invoice and submit it for one delivery. On creation
 * it fetches saved address data from MAIL_INIT_URL and fills the form with it. The region can
 * instead be picked through AddressActivity, whose selection arrives later through onNewIntent.
 * Confirm checks the required fields and posts them with the delivery id to MAIL_URL. Either
 * outcome opens LeaveOfficeResultActivity, but only success also closes this screen.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.AreaModel;
import com.norlatro.zhimaiquan.model.CityModel;
import com.norlatro.zhimaiquan.model.MailInitModel;
import com.norlatro.zhimaiquan.model.ProvinceModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.resume.AddressActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

public class MailInvoiceActivity extends BaseActivity implements View.OnClickListener{

	public static final String KEY_DELIVERY_ID="delivery_id";
	
	private LinearLayout mAddressLayout;
	private TextView mAddressText;
	private EditText mAddressDetailEdit,mUserEdit,mPhoneEdit,mZipCodeEdit;
	private Button mConfirmBtn,mCancelBtn;
	/**
	 * Region ids stay 0 until initData or parseIntent sets them, and are sent as they are when
	 * confirming.
	 */
	private int provinceId,cityId,areaId;
	private long deliveryId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_invoice);
		init();
		setTitleContent("邮寄发票");
		// The extra falls back to -1 when it is absent, and that value is posted unchanged as
		// deliveryId.
		deliveryId=getIntent().getLongExtra(KEY_DELIVERY_ID, -1);
		initRequest();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// parseIntent reads getIntent(), so without setIntent it would see the old launch intent
		// instead of the new extras.
		setIntent(intent);//必须要调用这句
		parseIntent();
	}

	private void parseIntent(){
		Intent intent=this.getIntent();
		ProvinceModel provinceModel=(ProvinceModel) intent.getSerializableExtra("province");
		CityModel cityModel=(CityModel) intent.getSerializableExtra("city");
		AreaModel areaModel=(AreaModel) intent.getSerializableExtra("area");
		// A partial selection is ignored, so the previous ids and text are kept unless all three
		// regions arrive.
		if(provinceModel!=null && areaModel!=null && cityModel!=null){
			provinceId=provinceModel.id;
			cityId=cityModel.cityId;
			areaId=areaModel.id;
			mAddressText.setText(provinceModel.name+"，"+cityModel.city+"，"+areaModel.name);
		}
	}
	
	@Override
	public void initView() {
		mAddressLayout=(LinearLayout) findViewById(R.id.mail_address_layout);
		mAddressText=(TextView) findViewById(R.id.mail_address);
		mAddressDetailEdit=(EditText) findViewById(R.id.address_detail);
		mUserEdit=(EditText) findViewById(R.id.user);
		mPhoneEdit=(EditText) findViewById(R.id.phone);
		mZipCodeEdit=(EditText) findViewById(R.id.zip_code);
		mConfirmBtn=(Button) findViewById(R.id.confirm);
		mCancelBtn=(Button) findViewById(R.id.cancel);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mAddressLayout.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			// Each check breaks out of the switch after its toast, so only the first missing field
			// is reported and no request is sent. The zip code is optional.
			if(StringUtil.isNullOrEmpty(mAddressText.getText().toString().trim())){
				showToast("请选择邮寄地址");
				break;
			}
			if(StringUtil.isNullOrEmpty(mAddressDetailEdit.getText().toString().trim())){
				showToast("请输入详细地址");
				break;
			}
			if(StringUtil.isNullOrEmpty(mUserEdit.getText().toString().trim())){
				showToast("请输入收件人姓名");
				break;
			}
			if(StringUtil.isNullOrEmpty(mPhoneEdit.getText().toString().trim())){
				showToast("请输入联系电话");
				break;
			}
			request();
			break;
		case R.id.cancel:
		case R.id.left_btn:
			finish();
			break;
		case R.id.mail_address_layout:
			chooseAddress();
			break;
		}
	}

	/**
	 * 选择邮寄地址
	 */
	private void chooseAddress(){
		Intent intent=new Intent(this,AddressActivity.class);
		intent.putExtra("type", AddressActivity.TYPE_PROVINCE);
		// The picker is told which activity it was started from. The selected province, city and
		// area come back as extras through onNewIntent.
		intent.putExtra("activity", MailInvoiceActivity.class);
		startActivity(intent);
	}
	
	private void toResult(int type){
		// The result_type value decides whether the result screen shows success or failure for the
		// invoice mailing.
		Intent intent=new Intent(this,LeaveOfficeResultActivity.class);
		intent.putExtra("type", LeaveOfficeResultActivity.TYPE_MAIL_INVOICE);
		intent.putExtra("result_type", type);
		startActivity(intent);
	}
	
	private void initData(MailInitModel model){
		provinceId=model.getSysProvinceId();
		cityId=model.getSysCityId();
		areaId=model.getSysAreaId();
		// The region names are joined with a full-width comma, the same format parseIntent uses.
		mAddressText.setText(model.getSysProvince()+"，"+model.getSysCity()+"，"+model.getSysArea());
		mUserEdit.setText(model.getContactName());
		mPhoneEdit.setText(model.getContactPhone());
		mAddressDetailEdit.setText(model.getAddress());
	}
	
	/**
	 * 邮寄发票
	 */
	private void request(){
		showLoadingDialog();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("deliveryId", deliveryId);
		jsonObject.put("province", provinceId);
		jsonObject.put("city", cityId);
		jsonObject.put("area", areaId);
		jsonObject.put("address", mAddressDetailEdit.getText().toString().trim());
		jsonObject.put("consignee", mUserEdit.getText().toString().trim());
		jsonObject.put("contactMobile", mPhoneEdit.getText().toString().trim());
		// zipCode is left out of the body entirely when blank, rather than being sent as an empty
		// string.
		if(!StringUtil.isNullOrEmpty(mZipCodeEdit.getText().toString().trim())){
			jsonObject.put("zipCode", mZipCodeEdit.getText().toString().trim());
		}
		// The response is parsed as a plain String and its content is not read. Only success or
		// failure matters.
		HttpRequestManager.sendRequest(HttpRequestURL.MAIL_URL, jsonObject, callBack, String.class);
	}

	private void initRequest(){
		showLoadingDialog();
		JSONObject jsonObject=new JSONObject();
		// The init request sends an empty JSON body, so it carries no delivery id.
		HttpRequestManager.sendRequest(HttpRequestURL.MAIL_INIT_URL, jsonObject, initCallBack, MailInitModel.class);
	}
	
	private HttpRequestCallBack<String> callBack=new HttpRequestCallBack<String>() {
		
		@Override
		public void onRequestSuccess(String response, boolean cached) {
			dismissLoadingDialog();
			// HasEntryActivity is refreshed before this screen closes so that it reflects the
			// mailed invoice.
			HasEntryActivity.refresh();
			toResult(LeaveOfficeResultActivity.RESUlT_TYPE_SUCCESS);
			finish();
		}
		
		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			// On failure the form stays open with its input intact, so the user can retry after
			// seeing the result screen.
			toResult(LeaveOfficeResultActivity.RESUlT_TYPE_FAILED);
		}
	};
	
	private HttpRequestCallBack<MailInitModel> initCallBack=new HttpRequestCallBack<MailInitModel>() {
		
		@Override
		public void onRequestSuccess(MailInitModel response, boolean cached) {
			dismissLoadingDialog();
			// A null body leaves the form blank, for the user to fill in by hand.
			if(response!=null){
				initData(response);
			}
		}
		
		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
}
