/*
 * Collects a company's details and a contact person to open recruitment service, then posts them
 * to the server. The company comes back from SearchActivity through onActivityResult, and choosing
 * one with a key other than -1 clears the form and loads that company's short info to prefill it.
 * The address comes back from AddressActivity as a new intent. Scale and industry lists are
 * fetched on first tap, cached, and shown in a shared pick dialog. The chosen ids build up in
 * mData, which the confirm request reads. The confirm request runs only after every field passes
 * validation in a fixed order.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.AreaModel;
import com.norlatro.zhimaiquan.model.CityModel;
import com.norlatro.zhimaiquan.model.CompanyAccountModel;
import com.norlatro.zhimaiquan.model.CompanyIndustryListModel;
import com.norlatro.zhimaiquan.model.CompanyIndustryModel;
import com.norlatro.zhimaiquan.model.CompanyScaleListModel;
import com.norlatro.zhimaiquan.model.CompanyScaleModel;
import com.norlatro.zhimaiquan.model.CompanyShortInfoModel;
import com.norlatro.zhimaiquan.model.ProvinceModel;
import com.norlatro.zhimaiquan.model.SearchModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.resume.AddressActivity;
import com.norlatro.zhimaiquan.ui.resume.SearchActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 开通招聘服务界面
 * 
 */
public class EnterpriseInfoActivity extends BaseActivity implements
		View.OnClickListener {
	// 公司名称区域
	private LinearLayout mCompanyNameLayout;
	// 公司名称
	private TextView mCompanyNameText;
	// 地址区域
	private LinearLayout mAddressLayout;
	// 地址
	private TextView mAddressText;
	// 详细地址
	private EditText mAddressDetailEdit;
	// 公司规模区域
	private LinearLayout mCompanyScaleLayout;
	// 公司规模
	private TextView mCompanyScaleText;
	// 所属行业区域
	private LinearLayout mCompanyIndustryLayout;
	// 所属行业
	private TextView mCompanyIndustryText;
	// 联系人姓名
	private EditText mContactNameEdit;
	// 工作电话
	private EditText mPhoneNumEdit;
	// 邮箱
	private EditText mEmailEdit;
	// 确认按钮
	private Button mConfirmBtn;

	// 数据
	private CompanyShortInfoModel mData;

	// 选择公司的请求码
	private static final int CHOOSE_COMPANY_REQUEST_CODE = 100;

	// 公司规模列表
	private List<CompanyScaleModel> mScaleList;
	// 行业列表
	private List<CompanyIndustryModel> mIndustryList;

	// 选择框类型
	private static final int TYPE_SCALE = 0;
	/**
	 * These type codes pick the dialog title in getChooseTitle. They also decide which cached list
	 * and which id chooseItemClickListener updates.
	 */
	private static final int TYPE_INDUSTRY = 1;

	/**
	 * The contact name is prefilled from the logged-in user. clearData or initData may later blank
	 * or replace it once a company is chosen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_info);

		init();
		setTitleContent("开通招聘服务");

		// 取名
		mContactNameEdit.setText(ZMQApplication.getInstance().getUserModel()
				.getName());
	}

	@Override
	public void initView() {
		// 公司名称区域
		mCompanyNameLayout = (LinearLayout) findViewById(R.id.company_name_layout);
		// 公司名称
		mCompanyNameText = (TextView) findViewById(R.id.company_name);
		// 地址区域
		mAddressLayout = (LinearLayout) findViewById(R.id.address_layout);
		// 地址
		mAddressText = (TextView) findViewById(R.id.address_name);
		// 详细地址
		mAddressDetailEdit = (EditText) findViewById(R.id.address_detail_name);
		// 公司规模区域
		mCompanyScaleLayout = (LinearLayout) findViewById(R.id.company_scale_layout);
		// 公司规模
		mCompanyScaleText = (TextView) findViewById(R.id.company_scale);
		// 所属行业区域
		mCompanyIndustryLayout = (LinearLayout) findViewById(R.id.company_industry_layout);
		// 所属行业
		mCompanyIndustryText = (TextView) findViewById(R.id.company_industry);
		// 联系人姓名
		mContactNameEdit = (EditText) findViewById(R.id.contact_name);
		// 工作电话
		mPhoneNumEdit = (EditText) findViewById(R.id.phone_num);
		// 邮箱
		mEmailEdit = (EditText) findViewById(R.id.company_email);
		// 确认按钮
		mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
	}

	/**
	 * mLeftImg belongs to the base screen, and its click arrives in onClick under R.id.left_btn.
	 */
	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mCompanyNameLayout.setOnClickListener(this);
		mAddressLayout.setOnClickListener(this);
		mCompanyScaleLayout.setOnClickListener(this);
		mCompanyIndustryLayout.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
	}

	/**
	 * This stays empty because every request here reports through its own HttpRequestCallBack
	 * field.
	 */
	@Override
	public void onResult(int action, ResponseData data) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.company_name_layout:
			Intent intent = new Intent(EnterpriseInfoActivity.this,
					SearchActivity.class);
			// The picked company returns through onActivityResult under
			// CHOOSE_COMPANY_REQUEST_CODE.
			intent.putExtra("search_type", SearchActivity.TYPE_COMPANY);
			startActivityForResult(intent, CHOOSE_COMPANY_REQUEST_CODE);
			break;
		case R.id.address_layout:
			chooseAddress();
			break;
		case R.id.company_scale_layout:
			showScaleDialog();
			break;
		case R.id.company_industry_layout:
			showIndustryDialog();
			break;
		case R.id.confirm_btn:
			// Fields are checked top to bottom on trimmed text, and only the first empty one shows
			// a toast. For example, if the name and region are set but the detail address is only
			// spaces, the user sees "请输入公司详细地址" and nothing is sent. The scale and industry checks
			// read the displayed labels, not the ids in mData.
			if (StringUtil.isNullOrEmpty(mCompanyNameText.getText().toString()
					.trim())) {
				showToast("请输入公司名称");
			} else if (StringUtil.isNullOrEmpty(mAddressText.getText()
					.toString().trim())) {
				showToast("请选择公司地址");
			} else if (StringUtil.isNullOrEmpty(mAddressDetailEdit.getText()
					.toString().trim())) {
				showToast("请输入公司详细地址");
			} else if (StringUtil.isNullOrEmpty(mCompanyScaleText.getText()
					.toString().trim())) {
				showToast("请选择公司规模");
			} else if (StringUtil.isNullOrEmpty(mCompanyIndustryText.getText()
					.toString().trim())) {
				showToast("请选择公司所属行业");
			} else if (StringUtil.isNullOrEmpty(mContactNameEdit.getText()
					.toString().trim())) {
				showToast("请输入联系人姓名");
			} else if (StringUtil.isNullOrEmpty(mPhoneNumEdit.getText()
					.toString().trim())) {
				showToast("请输入招聘工作电话");
			} else if (StringUtil.isNullOrEmpty(mEmailEdit.getText().toString()
					.trim())) {
				showToast("请输入联系人邮箱");
			} else {
				dredgeRequest();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The key is parsed as a long for both the stored id and the lookup. A key of -1 skips the
		// lookup and leaves the form blank for manual entry. clearData resets only the views, and
		// ids already in mData stay until replaced.
		if (requestCode == CHOOSE_COMPANY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				SearchModel companyInfo = (SearchModel) data
						.getSerializableExtra("choose");
				// 公司名称
				mCompanyNameText.setText(companyInfo.getTitle());
				getData().setCompanyName(companyInfo.getTitle());
				// 公司ID
				getData().setCompanyId(Long.parseLong(companyInfo.getKey()));
				clearData();
				if (Long.parseLong(companyInfo.getKey()) != -1) {
					companyRequest(Long.parseLong(companyInfo.getKey()));
				}
			}
		}
		// super runs for every request code, not only the company pick.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Address choices arrive here rather than through onActivityResult. setIntent must come first
	 * so that parseIntent reads the new extras instead of the original launch intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		parseIntent();
	}

	/**
	 * 解析跳转传递的地址数据
	 */
	private void parseIntent() {
		Intent intent = getIntent();
		ProvinceModel provinceModel = (ProvinceModel) intent
				.getSerializableExtra("province");
		CityModel cityModel = (CityModel) intent
				.getSerializableExtra("city");
		AreaModel areaModel = (AreaModel) intent
				.getSerializableExtra("area");
		// All three levels are required, and if any is missing the text and mData stay unchanged.
		// The label is joined with spaces, for example "P C A".
		if (null != provinceModel && null != areaModel && null != cityModel) {
			mAddressText.setText(provinceModel.name + " " + cityModel.city + " "
					+ areaModel.name);
			getData().setLocProvince(provinceModel.id);
			getData().setLocProvinceName(provinceModel.name);
			getData().setLocCity(cityModel.cityId);
			getData().setLocCityName(cityModel.city);
			getData().setLocArea(areaModel.id);
			getData().setLocAreaName(areaModel.name);
		}
	}

	/**
	 * 清除数据
	 */
	private void clearData() {
		// 公司地址
		mAddressText.setText("");
		// 详细地址
		mAddressDetailEdit.setText("");
		// 公司规模
		mCompanyScaleText.setText("");
		// 所属行业
		mCompanyIndustryText.setText("");
		// 联系人姓名
		mContactNameEdit.setText("");
		// 工作电话
		mPhoneNumEdit.setText("");
		// 邮箱
		mEmailEdit.setText("");
	}

	/**
	 * 初始化数据
	 */
	private void initData(CompanyShortInfoModel model) {
		// The server model replaces mData wholesale, so later getData calls update it. Each view
		// is written only when its value is non-empty, so after clearData a missing field stays
		// blank.
		mData = model;
		// 公司地址
		if (!StringUtil.isNullOrEmpty(model.getLocProvinceName())) {
			// Unlike parseIntent, the three names are concatenated with no separator.
			mAddressText.setText(model.getLocProvinceName()
					+ model.getLocCityName() + model.getLocAreaName());
		}

		// 详细地址
		if (!StringUtil.isNullOrEmpty(model.getAddress())) {
			mAddressDetailEdit.setText(model.getAddress());
		}
		// 公司规模
		if (!StringUtil.isNullOrEmpty(model.getScaleName())) {
			mCompanyScaleText.setText(model.getScaleName());
		}
		// 所属行业
		if (!StringUtil.isNullOrEmpty(model.getIndustry())) {
			mCompanyIndustryText.setText(model.getIndustry());
		}
		// 联系人姓名
		if (!StringUtil.isNullOrEmpty(model.getContactName())) {
			mContactNameEdit.setText(model.getContactName());
		}
		// 工作电话
		if (!StringUtil.isNullOrEmpty(model.getWorkPhone())) {
			mPhoneNumEdit.setText(model.getWorkPhone());
		}
		// 邮箱
		if (!StringUtil.isNullOrEmpty(model.getEmail())) {
			mEmailEdit.setText(model.getEmail());
		}
	}

	/**
	 * 公司信息请求的回调
	 */
	private HttpRequestCallBack<CompanyAccountModel> companyCallBack = new HttpRequestCallBack<CompanyAccountModel>() {

		@Override
		public void onRequestSuccess(CompanyAccountModel response, boolean cached) {
			dismissLoadingDialog();
			// A null response leaves the form as clearData left it.
			if (null != response) {
				initData(response.getCompanyUserAccountDto());
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

	/**
	 * 公司信息请求
	 */
	private void companyRequest(long companyId) {
		showLoadingDialog();
		JSONObject request = new JSONObject();
		// The server expects the id under the key "companyIdx".
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		request.put("companyIdx", companyId);
		HttpRequestManager.sendRequest(HttpRequestURL.SHORT_COMPANY_INFO_URL,
				request, companyCallBack, CompanyAccountModel.class);
	}

	/**
	 * 开通服务回调
	 */
	private HttpRequestCallBack<String> dredgeCallBack = new HttpRequestCallBack<String>() {

		@Override
		public void onRequestSuccess(String response, boolean cached) {
			// The response body is ignored. Finishing removes this form, so Back from the
			// recruitment page does not return to it.
			dismissLoadingDialog();
			// 跳转到我的招聘页面
			Intent intent = new Intent(EnterpriseInfoActivity.this,
					MyRecruitmentActivity.class);
			startActivity(intent);
			finish();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

	/**
	 * 开通服务
	 */
	private void dredgeRequest() {
		// The company name is sent untrimmed from the label. Location, scale and industry are sent
		// as the ids held in mData, not as the displayed text.
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		request.put("companyName", mCompanyNameText.getText().toString());
		request.put("locProvince", getData().getLocProvince());
		request.put("locCity", getData().getLocCity());
		request.put("locArea", getData().getLocArea());
		request.put("address", mAddressDetailEdit.getText().toString().trim());
		request.put("scaleId", getData().getScaleId());
		request.put("industryId", getData().getIndustryId());
		request.put("contactName", mContactNameEdit.getText().toString().trim());
		request.put("workPhone", mPhoneNumEdit.getText().toString().trim());
		request.put("email", mEmailEdit.getText().toString().trim());
		HttpRequestManager.sendRequest(HttpRequestURL.DREDGE_RECRUITMENT_URL,
				request, dredgeCallBack, String.class);
	}

	/**
	 * 规模回调
	 */
	private HttpRequestCallBack<CompanyScaleListModel> scaleCallBack = new HttpRequestCallBack<CompanyScaleListModel>() {

		@Override
		public void onRequestSuccess(CompanyScaleListModel response,
				boolean cached) {
			dismissLoadingDialog();
			// The list is cached so that later taps open the dialog without a request. Calling
			// showScaleDialog again now takes its non-null branch. If the response has no list, no
			// dialog appears and the next tap requests again.
			if (null != response && null != response.getScaleList()) {
				mScaleList = response.getScaleList();
				showScaleDialog();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

	/**
	 * 规模请求
	 */
	private void scaleRequest() {
		// The request carries only the session key, and the callback decides what happens with the
		// result.
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_SCALE_NEW_URL,
				request, scaleCallBack, CompanyScaleListModel.class);
	}

	/**
	 * 行业回调
	 */
	private HttpRequestCallBack<CompanyIndustryListModel> industryCallBack = new HttpRequestCallBack<CompanyIndustryListModel>() {

		@Override
		public void onRequestSuccess(CompanyIndustryListModel response,
				boolean cached) {
			// This mirrors the scale callback: the industry list is cached, then the dialog is
			// reopened now that data exists.
			dismissLoadingDialog();
			if (null != response && null != response.getIndustryList()) {
				mIndustryList = response.getIndustryList();
				showIndustryDialog();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

	/**
	 * 行业请求
	 */
	private void industryRequest() {
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_INDUSTRY_URL,
				request, industryCallBack, CompanyIndustryListModel.class);
	}

	/**
	 * 选择城市
	 */
	private void chooseAddress() {
		// Passing this class lets AddressActivity route the chosen province, city and area back
		// here, where onNewIntent receives them.
		Intent intent = new Intent(this, AddressActivity.class);
		intent.putExtra("type", AddressActivity.TYPE_PROVINCE);
		intent.putExtra("activity", EnterpriseInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * 获得数据
	 */
	private CompanyShortInfoModel getData() {
		// Lazy creation lets address or pick setters run before any server model has been loaded,
		// without a null check at each call.
		if (mData == null) {
			mData = new CompanyShortInfoModel();
		}
		return mData;
	}

	/**
	 * 显示公司规模
	 */
	private void showScaleDialog() {
		// The first tap only starts the request, and the dialog opens from scaleCallBack once the
		// list arrives.
		if (mScaleList == null) {
			scaleRequest();
		} else {
			List<String> list = new ArrayList<String>();
			for (CompanyScaleModel model : mScaleList) {
				// Each label is min and max joined by a dash, for example min 20 and max 99 give
				// "20-99".
				list.add(model.getMin() + "-" + model.getMax());
			}
			showChooseDialog(TYPE_SCALE, list);
		}
	}

	/**
	 * 显示行业
	 */
	private void showIndustryDialog() {
		if (mIndustryList == null) {
			industryRequest();
		} else {
			// Labels are built in list order, so a label's position matches its model in
			// mIndustryList.
			List<String> list = new ArrayList<String>();
			for (CompanyIndustryModel model : mIndustryList) {
				list.add(model.getName());
			}
			showChooseDialog(TYPE_INDUSTRY, list);
		}

	}

	/**
	 * 显示选择框
	 */
	private void showChooseDialog(final int type, List<String> items) {
		// More than 8 items caps the dialog height at screen height minus 300 so that it scrolls
		// instead of overflowing. For example, a screen height of 1920 gives 1620. With 8 or fewer
		// items, the layout's own size is used.
		int size = items.size();
		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		// 对话框布局
		View root = LayoutInflater.from(this).inflate(R.layout.work_life_dialog,
				null);
		if (size > 8) {
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					getScreenHeight() - 300);
			dialog.setContentView(root, layoutParams);
		} else {
			dialog.setContentView(root);
		}
		LinearLayout mLayout = (LinearLayout) dialog
				.findViewById(R.id.work_life_layout);
		TextView mTitle = (TextView) dialog.findViewById(R.id.title);
		// 设置title
		mTitle.setText(getChooseTitle(type));

		// The loop index is captured per item so that a click maps back to the same position in
		// the cached list. This works because the labels were built in that list's order.
		for (int i = 0; i < size; i++) { // item的布局
			final int index = i;
			final String itemName = items.get(i);
			View view = LayoutInflater.from(this).inflate(
					R.layout.work_lift_item, null);
			TextView mTextView = (TextView) view.findViewById(R.id.text);
			View line = view.findViewById(R.id.line);
			mTextView.setText(itemName);
			mTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					chooseItemClickListener(type, itemName, index);
					dialog.dismiss();
				}
			});
			// 最后一个需要隐藏分割线
			if (i == size - 1) {
				line.setVisibility(View.GONE);
			}
			// 添加到父布局
			mLayout.addView(view);
		}
		dialog.show();
	}

	/**
	 * 设置选择框title
	 */
	private String getChooseTitle(int type) {
		// An unknown type leaves the title empty.
		String title = "";
		switch (type) {
		case TYPE_SCALE:
			title = "公司规模";
			break;
		case TYPE_INDUSTRY:
			title = "所属行业";
			break;
		default:
			break;
		}
		return title;
	}

	/**
	 * 每一个item点击监听
	 */
	private void chooseItemClickListener(int type, String itemName, int position) {
		// position indexes mScaleList or mIndustryList directly. The label list passed to
		// showChooseDialog must therefore keep the same order and length as the cached list.
		switch (type) {
		case TYPE_SCALE:
			mCompanyScaleText.setText(itemName);
			getData().setScaleId(mScaleList.get(position).getId());
			break;
		case TYPE_INDUSTRY:
			mCompanyIndustryText.setText(itemName);
			getData().setIndustryId(mIndustryList.get(position).getId());
			break;
		default:
			break;
		}
	}
}
