/*
 * Shows and edits a company's profile. infoRequest loads the account, initData fills the form, and
 * the save button validates four fields before updateRequest posts everything and closes the
 * screen. Picking a logo or business license runs a chain: the action sheet opens the gallery or
 * camera, onActivityResult scales the picture, loadImage previews it and calls getToken, onResult
 * gets an upload token and key, uploadHeaderIcon uploads the file, and callBack either stores the
 * logo URL or registers the license. choosePhotoType is set when a picture tile is tapped and is
 * read by each step of that chain. An image status of 0 blocks editing until the license is
 * approved.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.UploadCallRet;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.resume.ResumeManager;
import com.norlatro.zhimaiquan.logic.resume.UploadManager;
import com.norlatro.zhimaiquan.model.AreaModel;
import com.norlatro.zhimaiquan.model.CityModel;
import com.norlatro.zhimaiquan.model.CompanyAccountModel;
import com.norlatro.zhimaiquan.model.CompanyIndustryListModel;
import com.norlatro.zhimaiquan.model.CompanyIndustryModel;
import com.norlatro.zhimaiquan.model.CompanyScaleListModel;
import com.norlatro.zhimaiquan.model.CompanyScaleModel;
import com.norlatro.zhimaiquan.model.CompanyShortInfoModel;
import com.norlatro.zhimaiquan.model.GroupLabelModel;
import com.norlatro.zhimaiquan.model.PostBrightModel;
import com.norlatro.zhimaiquan.model.ProvinceModel;
import com.norlatro.zhimaiquan.model.UploadImageModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.base.view.ActionSheet;
import com.norlatro.zhimaiquan.ui.resume.AddressActivity;
import com.norlatro.zhimaiquan.util.FileUtils;
import com.norlatro.zhimaiquan.util.ImageUtil;
import com.norlatro.zhimaiquan.util.LoggerUtil;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scale and industry choices are kept as ids in the model returned by getData. The address is also
 * kept as ids there, and it is set either by initData or by parseIntent.
 */
public class EnterpriseBaseInfoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Used only as the log tag for the upload success and failure messages.
	 */
	private static final String TAG = "EnterpriseBaseInfoActivity";

	private ImageView mBusinessLicenseImg, mCompanyIcoImg;
	private TextView mStatusText, mStatusTipText;
	private TextView mCompanyNameText, mPhoneNumText, mScaleText,
			mIndustryText, mAddressText, mLabelText;
	private EditText mCompanyAliasEdit, mAddressDetailEdit, mIntroductionEdit,
			mIntroductionDetailEdit, mContactNameEdit, mWorkPhoneNumEdit,
			mEmailEdit;
	private LinearLayout mLabelLayout, mScaleLayout, mIndustryLayout,
			mAddressLayout;

	/**
	 * Folder for camera shots. fileName is set just before the camera starts and is read back when
	 * request 101 returns.
	 */
	private String rootPath = Environment.getExternalStorageDirectory()
			+ "/zhimq/image/";
	private String fileName = "";

	/**
	 * Stays -1 until a picture tile is tapped. loadImage and onResult test only for
	 * TYPE_BUSINESS_LICENSE, so -1 would be handled as a logo.
	 */
	private int choosePhotoType = -1;
	/**
	 * Paths of the scaled copies from zoomImage. uploadHeaderIcon reads the one matching
	 * choosePhotoType, and each new pick replaces the old path.
	 */
	private String businessPath = "";
	private String companyPath = "";

	/**
	 * Null until the info reply arrives or getData creates an empty model. initData swaps in the
	 * server's object.
	 */
	private CompanyShortInfoModel mData;
	/**
	 * Null means not fetched yet. The show-dialog methods fetch on first use and reuse the cached
	 * list after that.
	 */
	private List<CompanyScaleModel> mScaleList;
	private List<CompanyIndustryModel> mIndustryList;

	/**
	 * Token, key and url from the latest onResult reply. They are used by uploadHeaderIcon and by
	 * the upload success handler.
	 */
	private UploadImageModel mUploadModel;
	private String businessLicenseUrl, companyIcoUrl;

	// 点击选择照片或者拍照
	private static final int TYPE_BUSINESS_LICENSE = 0;
	private static final int TYPE_COMPANY_ICO = 1;
	// 选择相应对话框
	private static final int TYPE_SCALE = 0;
	private static final int TYPE_INDUSTRY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_base_info);

		// The form starts empty and is filled only when infoCallBack succeeds.
		init();
		setTitleContent("企业基本信息");

		infoRequest();
	}

	@Override
	public void initView() {
		mBusinessLicenseImg = (ImageView) findViewById(R.id.business_license_img);
		mStatusText = (TextView) findViewById(R.id.status);
		mStatusTipText = (TextView) findViewById(R.id.status_tip);
		mCompanyIcoImg = (ImageView) findViewById(R.id.company_ico);
		mCompanyNameText = (TextView) findViewById(R.id.company_name);
		mCompanyAliasEdit = (EditText) findViewById(R.id.company_alias);
		mLabelLayout = (LinearLayout) findViewById(R.id.label_layout);
		mLabelText = (TextView) findViewById(R.id.label_name);
		mScaleLayout = (LinearLayout) findViewById(R.id.scale_layout);
		mScaleText = (TextView) findViewById(R.id.scale_name);
		mIndustryLayout = (LinearLayout) findViewById(R.id.industry_layout);
		mIndustryText = (TextView) findViewById(R.id.industry_name);
		mAddressLayout = (LinearLayout) findViewById(R.id.address_layout);
		mAddressText = (TextView) findViewById(R.id.address_name);
		mAddressDetailEdit = (EditText) findViewById(R.id.address_detail_name);
		mIntroductionEdit = (EditText) findViewById(R.id.introduce);
		mIntroductionDetailEdit = (EditText) findViewById(R.id.introduce_detail);
		mContactNameEdit = (EditText) findViewById(R.id.contact_name);
		mPhoneNumText = (TextView) findViewById(R.id.phone_num);
		mWorkPhoneNumEdit = (EditText) findViewById(R.id.work_phone_num);
		mEmailEdit = (EditText) findViewById(R.id.email);
		// Lets the multi-line introduction field scroll on its own by asking its parent not to
		// intercept touches until the finger lifts. Returning false leaves the normal text
		// handling in place.
		mIntroductionDetailEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				return false;
			}

		});
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mRightText.setOnClickListener(this);
		mBusinessLicenseImg.setOnClickListener(this);
		mCompanyIcoImg.setOnClickListener(this);
		mLabelLayout.setOnClickListener(this);
		mScaleLayout.setOnClickListener(this);
		mIndustryLayout.setOnClickListener(this);
		mAddressLayout.setOnClickListener(this);
	}

	/**
	 * Any reply with code 200 and a non-null model starts the upload. Other codes only show a
	 * toast, and the picked image stays in the preview.
	 */
	@Override
	public void onResult(int action, ResponseData data) {
		dismissLoadingDialog();
		if (data.code == 200) {
			mUploadModel = (UploadImageModel) data.data;
			if (mUploadModel != null) {
				// The URL is kept per image type, but only the logo URL is copied into the model,
				// and only after the upload succeeds.
				if (choosePhotoType == TYPE_BUSINESS_LICENSE) {
					// 营业执照
					businessLicenseUrl = mUploadModel.url;
				} else {
					// 公司logo
					companyIcoUrl = mUploadModel.url;
				}
				uploadHeaderIcon();
			}
		} else {
			showToast("图片上传失败。");
		}
	}

	@Override
	public void onClick(View v) {
		// Read before the switch, so every click, including back and save, reads the status. Before
		// the info reply it comes from the lazily created empty model.
		int status = getData().getImageStatus();
		switch (v.getId()) {
		// There is no status check here. For status 0, initViewStatus has already disabled this
		// tile, so its clicks do not fire.
		case R.id.business_license_img:
			// 营业执照
			choosePhotoType = TYPE_BUSINESS_LICENSE;
			showActionSheet();
			break;
		case R.id.company_ico:
			// 公司logo
			if (status == 0) {
				showTipDialog();
				break;
			}

			choosePhotoType = TYPE_COMPANY_ICO;
			showActionSheet();
			break;
		case R.id.label_layout:
			// 公司福利标签
			if (status == 0) {
				showTipDialog();
				break;
			}

			Intent intent = new Intent(this, PostBrightActivity.class);
			intent.putExtra("brights", mLabelText.getText().toString());
			// Request code 1000 is matched in onActivityResult, where the returned tags rebuild
			// the label text.
			startActivityForResult(intent, 1000);
			break;
		case R.id.scale_layout:
			if (status == 0) {
				showTipDialog();
				break;
			}

			showScaleDialog();
			break;
		case R.id.industry_layout:
			if (status == 0) {
				showTipDialog();
				break;
			}

			showIndustryDialog();
			break;
		case R.id.address_layout:
			if (status == 0) {
				showTipDialog();
				break;
			}

			chooseAddress();
			break;
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_text:

			// The checks run in this order: detailed address, contact name, work phone, email. The
			// first empty one (after trimming) shows its toast and stops the save.
			if (StringUtil.isNullOrEmpty(mAddressDetailEdit.getText()
					.toString().trim())) {
				showToast("请输入公司详细地址");
				break;
			}

			if (StringUtil.isNullOrEmpty(mContactNameEdit.getText().toString()
					.trim())) {
				showToast("请输入联系人名称");
				break;
			}

			if (StringUtil.isNullOrEmpty(mWorkPhoneNumEdit.getText()
					.toString().trim())) {
				showToast("请输入招聘工作电话");
				break;
			}

			if (StringUtil.isNullOrEmpty(mEmailEdit.getText().toString().trim())) {
				showToast("请输入联系人邮箱");
				break;
			}

			updateRequest();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The address picker is started without a result request and receives this class as the
		// target activity. The chosen place therefore arrives here as a new intent, and setIntent
		// makes parseIntent read that intent instead of the old one.
		super.onNewIntent(intent);
		setIntent(intent);
		parseIntent();
	}

	private void parseIntent() {
		Intent args = getIntent();
		ProvinceModel province = (ProvinceModel) args
				.getSerializableExtra("province");
		CityModel city = (CityModel) args.getSerializableExtra("city");
		AreaModel area = (AreaModel) args.getSerializableExtra("area");
		// All three parts must be present, or both the text and the ids stay as they were. For
		// example, province P, city C and area A show as "P，C，A".
		if (province != null && area != null && city != null) {
			mAddressText.setText(province.name + "，" + city.city + "，"
					+ area.name);
			getData().setLocProvince(province.id);
			getData().setLocProvinceName(province.name);
			getData().setLocCity(city.cityId);
			getData().setLocCityName(city.city);
			getData().setLocArea(area.id);
			getData().setLocAreaName(area.name);
		}

	}

	/**
	 * 得到相应的图片，存入控件中
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result changes nothing, and super is called only for RESULT_OK.
		if (resultCode == RESULT_OK) {
			String path;
			// Request 100 is a gallery pick, turned from a URI into a file path. Request 101 is a
			// camera shot, read from the file named when the sheet item was chosen.
			if (requestCode == 100) {
				path = zoomImage(getAbsoluteImagePath(data.getData()));
				loadImage(path);
			} else if (requestCode == 101) {
				path = zoomImage(rootPath + fileName);
				loadImage(path);
			} else if (requestCode == 1000) {
				ArrayList<PostBrightModel> list = (ArrayList<PostBrightModel>) data
						.getSerializableExtra("brights");
				initLabel(list);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 底部弹出一个相册或者拍照的对话框
	 */
	private void showActionSheet() {
		// The theme is set before the ActionSheet is built, so the sheet uses this style.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet actionSheet = new ActionSheet(this);
		actionSheet.setItemClickListener(new ActionSheet.MenuItemClickListener() {

			@Override
			public void onItemClick(int itemPosition) {
				// Position 0 is the first item added below ("相册"), and position 1 is the second
				// ("拍照").
				if (itemPosition == 0) {
					// 从相册中选择
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(
							intent,
							100);
				} else if (itemPosition == 1) {
					// 拍照
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						// The name is the current time in milliseconds plus ".jpg". The folder is
						// created on first use so the camera can write into it.
						fileName = System.currentTimeMillis() + ".jpg";
						File file = new File(rootPath, fileName);
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						intent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(rootPath, fileName)));
					}
					startActivityForResult(
							intent,
							101);
				}
			}
		});
		actionSheet.setCancelButtonTitle("取消");
		actionSheet.addItems("相册", "拍照");
		actionSheet.setCancelableOnTouchMenuOutside(true);
		actionSheet.setCancelable(true);
		actionSheet.showMenu();
	}

	/**
	 * 缩放图片
	 */
	private String zoomImage(String path) {
		// The picked picture is scaled with 480 as the size argument and saved as a new,
		// time-named file under a hidden cache folder. That saved path, not the original, is what
		// gets uploaded.
		Bitmap resizeBmp = ImageUtil.zoomBitmap(path,
				480);
		String cachePath = Environment.getExternalStorageDirectory()
				+ "/zhimq/.imageCache/";
		return FileUtils
				.saveBitmapToFile(cachePath, System.currentTimeMillis() + ".jpg",
						resizeBmp);
	}

	/**
	 * 加载图片
	 */
	private void loadImage(String path) {
		// Shows a small preview, scaled with 114, in the tile for the current type. It then starts
		// the token request that leads to the upload.
		if (choosePhotoType == TYPE_BUSINESS_LICENSE) {
			// 营业执照
			businessPath = path;
			mBusinessLicenseImg
					.setImageBitmap(ImageUtil.zoomBitmap(path,
							114));
		} else {
			// 公司logo
			companyPath = path;
			mCompanyIcoImg.setImageBitmap(ImageUtil.zoomBitmap(path,
					114));
		}

		getToken();
	}

	/**
	 * 得到相册选择的图片绝对路径
	 */
	protected String getAbsoluteImagePath(Uri uri) {
		return StringUtil
				.getImageAbsolutePath(EnterpriseBaseInfoActivity.this, uri);
	}

	/**
	 * 选择公司地址
	 */
	private void chooseAddress() {
		Intent addressIntent = new Intent(this, AddressActivity.class);
		addressIntent.putExtra("type", AddressActivity.TYPE_PROVINCE);
		// Passes this class so the picker knows which screen to return the chosen address to.
		addressIntent.putExtra("activity", EnterpriseBaseInfoActivity.class);
		startActivity(addressIntent);
	}

	/**
	 * Lazily creates an empty model, so setters and reads work even before the info reply arrives.
	 * That model is then replaced in initData.
	 */
	private CompanyShortInfoModel getData() {
		if (mData == null) {
			mData = new CompanyShortInfoModel();
		}
		return mData;
	}

	private HttpRequestCallBack<CompanyAccountModel> infoCallBack = new HttpRequestCallBack<CompanyAccountModel>() {

		@Override
		public void onRequestSuccess(CompanyAccountModel response, boolean cached) {
			dismissLoadingDialog();

			// A null response leaves the form empty and mData untouched.
			if (response != null) {
				initData(response.getCompanyUserAccountDto());
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}

	};

	private void initData(CompanyShortInfoModel data) {
		mData = data;
		// The status text comes straight from the server. initViewStatus runs before the colour
		// branches, so for status 0 the fields are disabled before the tip dialog appears.
		int status = data.getImageStatus();
		mStatusText.setText(data.getImageStatusName());
		initViewStatus();
		if (status == 0) {
			showTipDialog();
		}

		if (status == 0) {
			mStatusText.setTextColor(getResources().getColor(R.color.status));
			mStatusTipText.setText("上传营业执照，立即发布职位！");
			mBusinessLicenseImg.setImageResource(R.drawable.pic_copm_yyzzsccg);
		} else if (status == 1) {
			// Only status 1 shows the "完成" save button in the title bar.
			setRightText(R.color.right_setting, "完成");
			mStatusText.setTextColor(getResources().getColor(
					R.color.enterprise_green));
			mStatusTipText.setText("立即发布职位!");
			mBusinessLicenseImg.setImageResource(R.drawable.pic_copm_yyzzsccg);
		} else if (status == 2) {
			mStatusText.setTextColor(getResources().getColor(
					R.color.status_fail));
			mStatusTipText.setText("审核不通过，请重新上传。");
			// Rejected or unknown statuses re-enable the license tile so a new license can be
			// uploaded.
			mBusinessLicenseImg.setEnabled(true);
		} else {
			mStatusText.setTextColor(getResources().getColor(
					R.color.status_fail));
			mStatusTipText.setText("上传营业执照，立即发布职位！");
			mBusinessLicenseImg.setEnabled(true);
		}

		// With no logo URL, the tile keeps its layout image.
		if (!StringUtil.isNullOrEmpty(data.getLogoUrl())) {
			ImageLoadManager.getInstance().loadImage(mCompanyIcoImg,
					data.getLogoUrl(), R.drawable.pic_comp_uplogo);
		}

		if (!StringUtil.isNullOrEmpty(data.getCompanyName())) {
			mCompanyNameText.setText(data.getCompanyName());
		}
		if (!StringUtil.isNullOrEmpty(data.getAlias())) {
			mCompanyAliasEdit.setText(data.getAlias());
		}

		// Tags are joined with "/", with no trailing slash. For example, A, B, C become "A/B/C",
		// and that same text is sent as "tags" on save.
		List<GroupLabelModel> labels = data.getTagList();
		if (labels != null && labels.size() > 0) {
			StringBuilder label = new StringBuilder();
			int size = labels.size();
			for (int i = 0; i < size; i++) {
				label.append(labels.get(i).getTagName());
				if (i != size - 1) {
					label.append("/");
				}
			}
			mLabelText.setText(label.toString());
		}

		if (!StringUtil.isNullOrEmpty(data.getScaleName())) {
			mScaleText.setText(data.getScaleName());
		}

		if (!StringUtil.isNullOrEmpty(data.getIndustry())) {
			mIndustryText.setText(data.getIndustry());
		}

		// The province name alone decides whether the address line is shown. City and area names
		// are appended as they are.
		if (!StringUtil.isNullOrEmpty(data.getLocProvinceName())) {
			mAddressText.setText(data.getLocProvinceName() + "，"
					+ data.getLocCityName() + "，" + data.getLocAreaName());
		}

		if (!StringUtil.isNullOrEmpty(data.getAddress())) {
			mAddressDetailEdit.setText(data.getAddress());
		}

		if (!StringUtil.isNullOrEmpty(data.getSummary())) {
			mIntroductionEdit.setText(data.getSummary());
		}

		if (!StringUtil.isNullOrEmpty(data.getDes())) {
			mIntroductionDetailEdit.setText(data.getDes());
		}

		if (!StringUtil.isNullOrEmpty(data.getContactName())) {
			mContactNameEdit.setText(data.getContactName());
		}

		if (!StringUtil.isNullOrEmpty(data.getContactPhone())) {
			mPhoneNumText.setText(data.getContactPhone());
		}

		if (!StringUtil.isNullOrEmpty(data.getWorkPhone())) {
			mWorkPhoneNumEdit.setText(data.getWorkPhone());
		}

		if (!StringUtil.isNullOrEmpty(data.getEmail())) {
			mEmailEdit.setText(data.getEmail());
		}
	}

	/**
	 * This only disables fields, and only for status 0. It never enables anything; re-enabling the
	 * license tile happens in initData.
	 */
	private void initViewStatus() {
		if (getData().getImageStatus() == 0) {
			mBusinessLicenseImg.setEnabled(false);
			mCompanyAliasEdit.setEnabled(false);
			mAddressDetailEdit.setEnabled(false);
			mIntroductionEdit.setEnabled(false);
			mIntroductionDetailEdit.setEnabled(false);
			mContactNameEdit.setEnabled(false);
			mWorkPhoneNumEdit.setEnabled(false);
			mEmailEdit.setEnabled(false);
		}
	}

	/**
	 * 初始化标签
	 * 
	 */
	private void initLabel(ArrayList<PostBrightModel> list) {
		// Builds the same "/"-joined text as initData, but from the tags returned by the tag
		// screen. For example, two tags X and Y give "X/Y".
		StringBuilder label = new StringBuilder();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			label.append(list.get(i).getTagName());
			if (i != size - 1) {
				label.append("/");
			}
		}
		mLabelText.setText(label.toString());
	}

	private void showScaleDialog() {
		// On first use this fetches the list, and scaleCallBack calls this method again to open
		// the dialog. If the reply has no list, no dialog opens. Each entry reads "min-max", for
		// example min 20 and max 99 give "20-99".
		if (mScaleList == null) {
			scaleRequest();
		} else {
			List<String> scaleList = new ArrayList<String>();
			for (CompanyScaleModel model : mScaleList) {
				scaleList.add(model.getMin() + "-" + model.getMax());
			}
			showChooseDialog(TYPE_SCALE, scaleList);
		}
	}

	private void showIndustryDialog() {
		// Same fetch-then-reopen flow as the scale dialog, listing industry names in server order.
		if (mIndustryList == null) {
			industryRequest();
		} else {
			List<String> industryList = new ArrayList<String>();
			for (CompanyIndustryModel model : mIndustryList) {
				industryList.add(model.getName());
			}
			showChooseDialog(TYPE_INDUSTRY, industryList);
		}
	}

	/**
	 * Builds one row per entry. More than 8 entries get a fixed height of the screen height minus
	 * 300 so the list fits. The last row hides its divider line, and tapping a row reports its
	 * index and closes the dialog.
	 */
	private void showChooseDialog(final int type, final List<String> list) {
		int size = list.size();
		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.work_life_dialog, null);
		if (size > 8) {
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight() - 300);
			dialog.setContentView(view, layoutParams);
		} else {
			dialog.setContentView(view);
		}
		LinearLayout layout = (LinearLayout) dialog
				.findViewById(R.id.work_life_layout);
		TextView titleText = (TextView) dialog.findViewById(R.id.title);
		titleText.setText(getChooseTitle(type));
		for (int i = 0; i < size; i++) {
			final int index = i;
			final String itemName = list.get(i);
			View itemView = LayoutInflater.from(this).inflate(
					R.layout.work_lift_item, null);
			TextView item = (TextView) itemView.findViewById(R.id.text);
			View line = itemView.findViewById(R.id.line);
			item.setText(itemName);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseItemClickListener(type, itemName, index);
					dialog.dismiss();
				}
			});

			if (i == size - 1) {
				line.setVisibility(View.GONE);
			}
			layout.addView(itemView);
		}
		dialog.show();
	}

	/**
	 * 初始化对话框标题
	 */
	private String getChooseTitle(int type) {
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
	 * position is the index into the list the dialog labels were built from. That list keeps the
	 * cached list's order, so the id taken here matches the label shown.
	 */
	private void chooseItemClickListener(int type, String itemName, int position) {
		switch (type) {
		case TYPE_SCALE:
			mScaleText.setText(itemName);
			getData().setScaleId(mScaleList.get(position).getId());
			break;
		case TYPE_INDUSTRY:
			mIndustryText.setText(itemName);
			getData().setIndustryId(mIndustryList.get(position).getId());
			break;
		default:
			break;
		}
	}

	/**
	 * Only the session key is sent. The reply's company account part is passed to initData.
	 */
	private void infoRequest() {
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance()
				.getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_INFO_URL,
				request, infoCallBack, CompanyAccountModel.class);
	}

	// ----------------------------------------------------------
	// 更新公司信息
	// ----------------------------------------------------------
	private HttpRequestCallBack<String> updateCallBack = new HttpRequestCallBack<String>() {

		@Override
		public void onRequestSuccess(String response, boolean cached) {
			// A successful save closes the screen. Failures keep the form so the user can retry.
			dismissLoadingDialog();
			EnterpriseBaseInfoActivity.this.finish();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}

	};

	/**
	 * The logo URL is sent only when one is known. Scale, industry and location ids come from the
	 * model, while the other values are read from the fields and trimmed; the tag text is sent as
	 * shown.
	 */
	private void updateRequest() {
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance()
				.getSessionKey());
		if (!StringUtil.isNullOrEmpty(getData().getLogoUrl())) {
			request.put("logoUrl", getData().getLogoUrl());
		}

		request.put("alias", mCompanyAliasEdit.getText().toString().trim());
		request.put("scaleId", getData().getScaleId());
		request.put("industryId", getData().getIndustryId());
		request.put("locProvince", getData().getLocProvince());
		request.put("locCity", getData().getLocCity());
		request.put("locArea", getData().getLocArea());
		request.put("address", mAddressDetailEdit.getText().toString().trim());
		request.put("tags", mLabelText.getText().toString());
		request.put("summary", mIntroductionEdit.getText().toString().trim());
		request.put("des", mIntroductionDetailEdit.getText().toString().trim());
		request.put("contactName", mContactNameEdit.getText().toString().trim());
		request.put("workPhone", mWorkPhoneNumEdit.getText().toString().trim());
		request.put("email", mEmailEdit.getText().toString().trim());
		HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_INFO_UPDATE_URL,
				request, updateCallBack, String.class);
	}

	/**
	 * Stores the list and reopens the dialog that triggered the fetch. A null list leaves
	 * mScaleList null, so the next tap fetches again.
	 */
	private HttpRequestCallBack<CompanyScaleListModel> scaleCallBack = new HttpRequestCallBack<CompanyScaleListModel>() {

		@Override
		public void onRequestSuccess(CompanyScaleListModel response,
				boolean cached) {
			dismissLoadingDialog();
			if (response != null) {
				mScaleList = response.getScaleList();
				if (mScaleList != null) {
					showScaleDialog();
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}

	};

	private void scaleRequest() {
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance()
				.getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_SCALE_NEW_URL,
				request, scaleCallBack, CompanyScaleListModel.class);
	}

	/**
	 * Same handling as scaleCallBack, but for the industry list.
	 */
	private HttpRequestCallBack<CompanyIndustryListModel> industryCallBack = new HttpRequestCallBack<CompanyIndustryListModel>() {

		@Override
		public void onRequestSuccess(CompanyIndustryListModel response,
				boolean cached) {
			dismissLoadingDialog();
			if (response != null) {
				mIndustryList = response.getIndustryList();
				if (mIndustryList != null) {
					showIndustryDialog();
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}

	};

	private void industryRequest() {
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance()
				.getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_INDUSTRY_URL,
				request, industryCallBack, CompanyIndustryListModel.class);
	}

	private HttpRequestCallBack<String> uploadLicenceCallBack = new HttpRequestCallBack<String>() {

		// Marks the license as pending only on screen and disables the tile. No new license can be
		// picked until the screen is loaded again.
		@Override
		public void onRequestSuccess(String response, boolean cached) {
			dismissLoadingDialog();
			mBusinessLicenseImg.setEnabled(false);
			mStatusText.setText("待审核");
			mStatusText.setTextColor(getResources().getColor(R.color.status));
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}

	};

	/**
	 * Sends the bucket name and key that the upload success handler stored just before calling
	 * this.
	 */
	private void uploadLicenceRequest() {
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance()
				.getSessionKey());
		request.put("bucketName", getData().getBucketName());
		request.put("key", getData().getImageKey());
		HttpRequestManager.sendRequest(HttpRequestURL.UPLOAD_LICENCE_URL,
				request, uploadLicenceCallBack, String.class);
	}

	// 得到七牛cloud token
	public void getToken() {
		showLoadingDialog();
		ResumeManager resumeManager = new ResumeManager(this);
		// 营业执照使用企业bucket，公司logo使用普通bucket
		resumeManager.getToken(
				66,
				choosePhotoType == TYPE_BUSINESS_LICENSE ? ZMQApplication
						.getInstance().getEnterpriseBucketName()
						: ZMQApplication.getInstance().getBucketName());
	}

	// 上传图片
	private void uploadHeaderIcon() {
		// Needs mUploadModel from onResult, and the path chosen by choosePhotoType, which is still
		// the type the token was requested for.
		showLoadingDialog();
		File file;
		if (choosePhotoType == TYPE_BUSINESS_LICENSE) {
			file = new File(businessPath);
		} else {
			file = new File(companyPath);
		}
		Uri uri = Uri.fromFile(file);
		UploadManager uploadManager = new UploadManager(this);
		uploadManager.uploadImage(mUploadModel.token, mUploadModel.key, uri,
				callBack);
	}

	/**
	 * Upload progress is ignored. On success, a logo only updates the model's logo URL, which is
	 * sent with the next save. A license records its bucket and key and is registered with the
	 * server straight away.
	 */
	private CallBack callBack = new CallBack() {

		@Override
		public void onProcess(long current, long total) {
		}

		@Override
		public void onSuccess(UploadCallRet ret) {
			dismissLoadingDialog();
			LoggerUtil.d(TAG, "upload image success");
			if (choosePhotoType == TYPE_COMPANY_ICO) {
				getData().setLogoUrl(companyIcoUrl);
			} else {
				getData().setBucketName(
						ZMQApplication.getInstance().getEnterpriseBucketName());
				getData().setImageKey(mUploadModel.key);
				uploadLicenceRequest();
			}
		}

		@Override
		public void onFailure(CallRet ret) {
			dismissLoadingDialog();
			LoggerUtil.d(TAG, "upload image fail");
			showToast("图片上传失败。");
		}
	};

	/**
	 * Explains that editing is blocked until the license is approved. The cancel button is hidden,
	 * so the only action left is confirm, which just closes the dialog.
	 */
	private void showTipDialog() {
		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		dialog.setContentView(R.layout.group_quit_dialog);
		TextView messageText = (TextView) dialog.findViewById(R.id.message);
		TextView cancelText = (TextView) dialog.findViewById(R.id.cancel);
		TextView confirmText = (TextView) dialog.findViewById(R.id.confirm);
		cancelText.setVisibility(View.GONE);
		messageText
				.setText("为确保企业信息真实有效，需营业执照审核通过后，才可以编辑企业信息！");
		confirmText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
