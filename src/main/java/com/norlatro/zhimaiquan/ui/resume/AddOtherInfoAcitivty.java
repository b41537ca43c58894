/*
 * Collects the "other info" part of a resume: a header photo, one of six work-life tabs, a work
 * status, an address, a detail line and an achievement text, then saves it with
 * ResumeManager.saveOtherInfo. Every server reply comes back through onResult and is told apart by
 * action number: 65 for the work-life list, 66 for the upload token and 34 for the save. The photo
 * goes through a chooser dialog, onActivityResult (100 gallery, 101 camera, 102 crop), a thumbnail
 * file, a token request and finally an upload with callBack. The address arrives later as
 * province, city and area extras on onNewIntent. fromType decides whether a save opens the preview
 * page or notifies EDIT_RESUME_URI and closes.
 */
package com.norlatro.zhimaiquan.ui.resume;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.UploadCallRet;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.resume.ResumeManager;
import com.norlatro.zhimaiquan.logic.resume.UploadImageManager;
import com.norlatro.zhimaiquan.model.AreaModel;
import com.norlatro.zhimaiquan.model.CityModel;
import com.norlatro.zhimaiquan.model.OtherInfoModel;
import com.norlatro.zhimaiquan.model.ProvinceModel;
import com.norlatro.zhimaiquan.model.ResumeOptionModel;
import com.norlatro.zhimaiquan.model.UploadImageModel;
import com.norlatro.zhimaiquan.model.WorkLifeListModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.ChooseHeaderUtil;
import com.norlatro.zhimaiquan.util.ImageUtil;
import com.norlatro.zhimaiquan.util.SdcardUtil;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.io.File;
import java.util.List;

/**
 * 添加其它资料页面
 * 
 * file name : AddOtherInfoAcitivty.java
 */
public class AddOtherInfoAcitivty extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "AddOtherInfoAcitivty";
	/**
	 * Default used when FROM_TYPE_KEY is absent; a successful save then opens
	 * PreviewResumeActivity.
	 */
	public static final int TYPE_FROM_DELIVER_RESUME = 0; // 从投递简历处过来
	public static final int TYPE_FROM_ME = 1; // 从个人中心过来
	/** 从哪个位置跳转过来的标志key */
	public static final String FROM_TYPE_KEY = "from_type";
	/**
	 * Extra holding an OtherInfoModel used to prefill the form; its id is copied into the saved
	 * model.
	 */
	public static final String OTHER_INFO_KEY = "other_info";
	/** 省份标志 */
	public static final String PROVINCE_KEY = "province";
	/** 城市标志 */
	public static final String CITY_KEY = "city";
	/** 区域标志 */
	public static final String AREA_KEY = "area";
	public static final String WORK_LIFE_ID_KEY = "work_life_id"; // 工作年限id
	
	/** 头像layout */
	private LinearLayout mHeaderLayout;
	/** 头像iamge */
	private ImageView mHeaderImg;
	/** 应届生layout */
	private LinearLayout mGraduateLayout;
	/** 应届生文本 */
	private TextView mGraduateText;
	/** 应届生选中标志 */
	private ImageView mGraduateImg;
	/** 在职-1年layout */
	private LinearLayout mOneYearLayout;
	/** 在职-1年 */
	private TextView mOneYearText;
	/** 在职一年选中标志符 */
	private ImageView mOneYearImg;
	/** 在职-2年layout */
	private LinearLayout mTwoYearLayout;
	/** 在职-2年 */
	private TextView mTwoYearText;
	/** 在职-2年图片 */
	private ImageView mTwoYearImg;
	/** 在职3-5年layout */
	private LinearLayout mThreeFiveLayout;
	/** 在职3-5年text */
	private TextView mThreeFiveText;
	/** 在职3-5图片 */
	private ImageView mThreeFiveImg;
	/** 在职6-10年layout */
	private LinearLayout mSixTenLayout;
	/**在职6-10年 text */
	private TextView mSixTenText;
	/** 在职6-10年图片 */
	private ImageView mSixTenImg;
	/** 在职10年以上layout */
	private LinearLayout mTenMoreLayout;
	/** 在职10年以上text */
	private TextView mTenMoreText;
	/** 在职10年以上图片 */
	private ImageView mTenMoreImg;
	/** 在职状态layout */
	private LinearLayout mStatusLayout;
	/** 在职状态text */
	private TextView mStatusText;
	/** 地址layout */
	private LinearLayout mAddressLayout;
	/** 地址text */
	private TextView mAdderssText;
	/** 地址后的详细地址 */
	private EditText mDetailEdit;
	/** 工作成就 */
	private EditText mAchievementEdit;
	/** 预览简历按钮 */
	private Button mPreviewResumeBtn;
	
	/** 设置头像弹出框 */
	private ChooseHeaderUtil mHeaderUtil;
	/** 工作年限列表 */
	private List<ResumeOptionModel> mWorkLifes;
	
	/** 上一个选择的位置 */
	private int lastIndex = -1;
	/** 当前选择的位置 */
	private int currentIndex = -1;
	
	/**
	 * Set from the url in the action 66 reply before the upload starts, cleared to "" when the
	 * upload fails; sent as photoUrl only when non-empty.
	 */
	private String headerUrl = ""; //头像路径
	/**
	 * Holds token, key and url from the action 66 reply; uploadHeaderIcon and callBack both read
	 * it, so it must be set before the upload starts.
	 */
	private UploadImageModel uploadModel = null;
	private int fromType = TYPE_FROM_DELIVER_RESUME; // 该页面是从哪个页面跳转过来的(0: 投递简历; 1: 个人中心-编辑)
	// 选择的省市区
	private ProvinceModel provinceModel;
	private CityModel cityModel;
	private AreaModel areaModel;
	private OtherInfoModel mModel; // 修改个人资料时，用于前一页面传递过来的OtherInfoModel
	/**
	 * Renewed on each header click; the camera temp file, the saved thumbnail and the upload URI
	 * are all built from this same name, so they point at one photo.
	 */
	private String fileName = "";
	private int status = -1; // 在职状态，1：在职，2：离职，3：在校读书
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_other_info);
		// The layout is set before any view lookup; the fromType branch and initData below write
		// to views that must already be bound.
		init();
		setTitleContent(R.string.other_info);
		fromType = getIntent().getIntExtra(FROM_TYPE_KEY, TYPE_FROM_DELIVER_RESUME);
		// Null when the page is opened without saved info; initData then leaves the form empty.
		mModel = (OtherInfoModel)getIntent().getSerializableExtra(OTHER_INFO_KEY);
		if(fromType == TYPE_FROM_ME) { // 从个人中心过来的
			mHeaderLayout.setVisibility(View.GONE); // 隐藏掉头像布局
			mPreviewResumeBtn.setText(R.string.save);
		}
		initData();
        // The reply (action 65) fills the tab labels and restores the saved tab, so the work-life
        // choice appears only after this request returns, later than initData.
        new ResumeManager(this).getWorkLifeList(65);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent in parseIntent would still return the launch intent and the
		// new address extras would be missed.
		setIntent(intent);
		parseIntent();
	}
	
	/**
	 * 解析intent
	 */
	private void parseIntent() {
		Intent intent = getIntent();
		// Each new intent overwrites all three fields, so one that lacks an extra sets that field
		// to null, even though the label keeps its old text.
		provinceModel = (ProvinceModel)intent.getSerializableExtra(PROVINCE_KEY);
		cityModel = (CityModel)intent.getSerializableExtra(CITY_KEY);
		areaModel = (AreaModel)intent.getSerializableExtra(AREA_KEY);
		// The label changes only when all three parts are present.
		if(provinceModel != null && areaModel != null && cityModel != null) {
			// 更改地址显示
			mAdderssText.setText(provinceModel.name + " " + cityModel.city + " " + areaModel.name);
		}
	}

	@Override
	public void onResult(int action, ResponseData data) {
		dismissLoadingDialog();
		// Re-enabled for every reply, including the 65 and 66 replies that are not answers to the
		// save.
		mPreviewResumeBtn.setEnabled(true);
		if(data.code == ResponseCode.HTTP_SUCCESS) {
			if(action == 34) {
				if(fromType == TYPE_FROM_DELIVER_RESUME) { // 从投递简历过来
					startActivity(new Intent(this, PreviewResumeActivity.class));
					finish();
				} else { // 从个人中心过来
					// Lets observers of EDIT_RESUME_URI know the resume changed before this page
					// closes.
					getContentResolver().notifyChange(ZMQApplication.EDIT_RESUME_URI, null);
					finish();
				}
			} else if(action == 66){
				// Token reply: the url is kept at once, and the upload then uses the token and key
				// from the same model.
				uploadModel = (UploadImageModel)data.data;
				if(uploadModel != null) {
					headerUrl = uploadModel.url;
					uploadHeaderIcon();
				}
			} else if(action == 65) {
				// Work-life list reply; initWorkLifeData reads positions 0 to 5 from it.
				WorkLifeListModel model = (WorkLifeListModel)data.data;
				if(model != null) {
					mWorkLifes = model.getWorkLifeList();
					initWorkLifeData();
				}
			} 
		}
	}
	
	@Override
	public void onError() {
		super.onError();
		// Lets the user press save again after a failed request.
		mPreviewResumeBtn.setEnabled(true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_icon: // 头像
			if(mHeaderUtil == null)
				mHeaderUtil = new ChooseHeaderUtil(this);
			// A timestamp name such as 1700000000000.jpg gives each attempt its own file.
			fileName = System.currentTimeMillis() + ".jpg";
			mHeaderUtil.showDialog(fileName);
			break;
		case R.id.graduate_layout: // 在职-应届生
			changeTab(0);
			break;
		case R.id.one_year_layout: // 在职一年
			changeTab(1);
			break;
		case R.id.two_year_layout: // 在职-2年
			changeTab(2);
			break;
		case R.id.three_to_five_year_layout: // 在职3-5年 
			changeTab(3);
			break;
		case R.id.six_to_ten_year_layout: // 在职6-10年 
			changeTab(4);
			break;
		case R.id.ten_more_year_layout: // 在职10年以上
			changeTab(5);
			break;
		case R.id.status_layout: // 在职状态
			showStatusDialog();
			break;
		case R.id.address_layout: // 地址
			Intent intent = new Intent(this, AddressActivity.class);
			intent.putExtra("type", AddressActivity.TYPE_PROVINCE); // 表明是从投递简历，还是从个人中心--编辑个人信息过来的
			startActivity(intent);
			break;
			
		case R.id.previre_resume: // 预览简历
			// The button stays disabled until onResult or onError re-enables it, which blocks
			// double submits.
			showLoadingDialog();
			mPreviewResumeBtn.setEnabled(false);
			OtherInfoModel model = new OtherInfoModel();
			// Without mModel the id keeps its default value.
			if(mModel != null)
				model.id = mModel.id;
			if(!StringUtil.isNullOrEmpty(headerUrl))
				model.photoUrl = headerUrl;
			// Stays -1 unless saved info was loaded or a choice was made in the status dialog.
			model.workStatus = this.status;
			// currentIndex is used as a list position, so tab order 0 to 5 must match the server
			// list order; if the list has not loaded, no work-life is sent.
			if(mWorkLifes != null && currentIndex > -1) {
				model.workLifeId = mWorkLifes.get(currentIndex).getId();
				model.workLifeName = mWorkLifes.get(currentIndex).getName();
			}
			
			// 省份
			if(provinceModel != null){
				model.provinceId = provinceModel.id;
				model.provinceName = provinceModel.name;
			}
			// 城市
			if(cityModel != null){
				model.cityId = cityModel.cityId;
				model.cityName = cityModel.city;
			}
			// 地区
			if(areaModel != null){
				model.areaId = areaModel.id;
				model.areaName = areaModel.name;
			}
			// Both texts are always sent, as empty strings when left blank.
			model.address = mDetailEdit.getText().toString();
			model.achievement = mAchievementEdit.getText().toString();
			// The reply comes back to onResult as action 34.
			new ResumeManager(this).saveOtherInfo(34, model);
			break;

		case R.id.left_btn: // 返回按钮
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void initView() {
		mHeaderLayout = (LinearLayout)findViewById(R.id.header_layout);
		mHeaderImg = (ImageView)findViewById(R.id.header_icon);
		mGraduateLayout = (LinearLayout)findViewById(R.id.graduate_layout);
		// 应届生
		mGraduateText = (TextView)findViewById(R.id.graduate);
		mGraduateImg = (ImageView)findViewById(R.id.graduate_img);
		// 在职-1年
		mOneYearLayout = (LinearLayout)findViewById(R.id.one_year_layout);
		mOneYearText = (TextView)findViewById(R.id.one_year);
		mOneYearImg = (ImageView)findViewById(R.id.one_year_img);
		// 在职-2年
		mTwoYearLayout = (LinearLayout)findViewById(R.id.two_year_layout);
		mTwoYearText = (TextView)findViewById(R.id.two_year);
		mTwoYearImg = (ImageView)findViewById(R.id.two_year_img);
		// 在职-3到5年
		mThreeFiveLayout = (LinearLayout)findViewById(R.id.three_to_five_year_layout);
		mThreeFiveText = (TextView)findViewById(R.id.three_to_five_year);
		mThreeFiveImg = (ImageView)findViewById(R.id.three_to_five_year_img);
		// 在职-6到10年
		mSixTenLayout = (LinearLayout)findViewById(R.id.six_to_ten_year_layout);
		mSixTenText = (TextView)findViewById(R.id.six_to_ten_year);
		mSixTenImg = (ImageView)findViewById(R.id.six_to_ten_year_img);
		// 在职-10年以上
		mTenMoreLayout = (LinearLayout)findViewById(R.id.ten_more_year_layout);
		mTenMoreText = (TextView)findViewById(R.id.ten_more_year);
		mTenMoreImg = (ImageView)findViewById(R.id.ten_more_year_img);
		// 在职状态
		mStatusLayout = (LinearLayout)findViewById(R.id.status_layout);
		mStatusText = (TextView)findViewById(R.id.status);
		// 地址
		mAddressLayout = (LinearLayout)findViewById(R.id.address_layout);
		mAdderssText = (TextView)findViewById(R.id.address);
		mDetailEdit = (EditText)findViewById(R.id.detail);
		mAchievementEdit = (EditText)findViewById(R.id.achievement);
		// 预览简历
		mPreviewResumeBtn = (Button)findViewById(R.id.previre_resume);
	}

	@Override
	public void setOnclickListener() {
		// mLeftImg is the back button from the base class; its click reaches the left_btn case.
		mLeftImg.setOnClickListener(this);
		mHeaderImg.setOnClickListener(this);
		mGraduateLayout.setOnClickListener(this);
		mOneYearLayout.setOnClickListener(this);
		mTwoYearLayout.setOnClickListener(this);
		mThreeFiveLayout.setOnClickListener(this);
		mSixTenLayout.setOnClickListener(this);
		mTenMoreLayout.setOnClickListener(this);
		mStatusLayout.setOnClickListener(this);
		mAddressLayout.setOnClickListener(this);
		mPreviewResumeBtn.setOnClickListener(this);
	}
	
	/**
	 * 改变选择任务
	 */
	private void changeTab(int index) {
		// Example: moving from 2 to 4 sets lastIndex to 2, restores tab 2 to the normal background
		// with gray text and hidden check, then gives tab 4 the picked background, white text and
		// a visible check. An index of -1 clears the old tab and selects none.
		if(index != currentIndex) { // 忽略重复点击同一个
			lastIndex = currentIndex;
			currentIndex = index;
			// 初始化上一次选择的控件
			switch (lastIndex) {
			case 0:
				//应届生
				mGraduateLayout.setBackgroundResource(R.drawable.bg_inp_nor);
				mGraduateImg.setVisibility(View.GONE);
				mGraduateText.setTextColor(getResources().getColor(R.color.gray_text));
				break;
			case 1: // 在职-1年
				mOneYearLayout.setBackgroundResource(R.drawable.bg_inp_nor);
				mOneYearImg.setVisibility(View.GONE);
				mOneYearText.setTextColor(getResources().getColor(R.color.gray_text));
				break;
			case 2: // 在职-2年
				mTwoYearLayout.setBackgroundResource(R.drawable.bg_inp_nor);
				mTwoYearImg.setVisibility(View.GONE);
				mTwoYearText.setTextColor(getResources().getColor(R.color.gray_text));
				break;
			case 3: // 在职3-5年
				mThreeFiveLayout.setBackgroundResource(R.drawable.bg_inp_nor);
				mThreeFiveImg.setVisibility(View.GONE);
				mThreeFiveText.setTextColor(getResources().getColor(R.color.gray_text));
				break;
			case 4: // 在职6-10年
				mSixTenLayout.setBackgroundResource(R.drawable.bg_inp_nor);
				mSixTenImg.setVisibility(View.GONE);
				mSixTenText.setTextColor(getResources().getColor(R.color.gray_text));
				break;
			case 5: // 在职-10年以上
				mTenMoreLayout.setBackgroundResource(R.drawable.bg_inp_nor);
				mTenMoreImg.setVisibility(View.GONE);
				mTenMoreText.setTextColor(getResources().getColor(R.color.gray_text));
				break;

			default:
				break;
			}
			// 显示当前选择的控件
			mAchievementEdit.setHint(R.string.achievement_hint2);
			switch (currentIndex) {
			case 0: //应届生
				mAchievementEdit.setHint(R.string.achievement_hint);
				mGraduateLayout.setBackgroundResource(R.drawable.bg_inp_pick);
				mGraduateImg.setVisibility(View.VISIBLE);
				mGraduateText.setTextColor(getResources().getColor(R.color.white));
				break;
			case 1: // 在职-1年
				mOneYearLayout.setBackgroundResource(R.drawable.bg_inp_pick);
				mOneYearImg.setVisibility(View.VISIBLE);
				mOneYearText.setTextColor(getResources().getColor(R.color.white));
				break;
			case 2: // 在职-2年
				mTwoYearLayout.setBackgroundResource(R.drawable.bg_inp_pick);
				mTwoYearImg.setVisibility(View.VISIBLE);
				mTwoYearText.setTextColor(getResources().getColor(R.color.white));
				break;
			case 3: // 在职3-5年
				mThreeFiveLayout.setBackgroundResource(R.drawable.bg_inp_pick);
				mThreeFiveImg.setVisibility(View.VISIBLE);
				mThreeFiveText.setTextColor(getResources().getColor(R.color.white));
				break;
			case 4: // 在职6-10年
				mSixTenLayout.setBackgroundResource(R.drawable.bg_inp_pick);
				mSixTenImg.setVisibility(View.VISIBLE);
				mSixTenText.setTextColor(getResources().getColor(R.color.white));
				break;
			case 5: // 在职-10年以上
				mTenMoreLayout.setBackgroundResource(R.drawable.bg_inp_pick);
				mTenMoreImg.setVisibility(View.VISIBLE);
				mTenMoreText.setTextColor(getResources().getColor(R.color.white));
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 获取工作年限名称
	 * @return 
	 */
	private String getWorkExpName() {
		// The names come from local string resources, not from the server list; for -1 the result
		// is "".
		String name = "";
		switch (currentIndex) {
		case 0:
			name = getString(R.string.graduate);
			break;
		case 1:
			name = getString(R.string.one_year);
			break;
		case 2:
			name = getString(R.string.two_year);
			break;
		case 3:
			name = getString(R.string.three_to_five_year);
			break;
		case 4:
			name = getString(R.string.six_to_ten_year);
			break;
		case 5:
			name = getString(R.string.ten_more_year);
			break;
		default:
			break;
		}
		return name;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result returns before any case runs and before super is called.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 100: // 从相册选择
			// mHeaderUtil exists here because the chooser is only opened after the header click
			// creates it.
			mHeaderUtil.startPhotoZoom(data.getData());
			break;
		case 101: // 拍照
			if (SdcardUtil.hasSdcard()) {
				// The camera wrote its photo to HEADER_PATH under the fileName chosen at the
				// click, so the same name finds it again.
				File tempFile = new File(ChooseHeaderUtil.HEADER_PATH,fileName);
				mHeaderUtil.startPhotoZoom(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(AddOtherInfoAcitivty.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
			}
			break;
		case 102: // 裁剪完成
			// Crop result; a null intent skips both the save and the upload.
			if (data != null) {
				getImageToView(data);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 显示裁剪后的头像，保存并上传
	 * @param data 裁剪结果
	 */
	private void getImageToView(Intent data) {
		// The cropped bitmap is read from the "data" extra; with no extras, photo stays null and
		// is still passed to saveFile.
		Bundle extras = data.getExtras();
		Bitmap photo = null;
		if (extras != null) {
			photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			mHeaderImg.setImageDrawable(drawable);
		}
		// Saved under HEADER_THUMB_PATH with the same fileName that uploadHeaderIcon reads back.
		ImageUtil.saveFile(photo, ChooseHeaderUtil.HEADER_THUMB_PATH, fileName);
		// 获取token
		getToken();
	}
	/**
	* 获取scope token
	*/
	private void getToken(){
		// Token request for the app's bucket; the reply is action 66 and leads to
		// uploadHeaderIcon.
		new ResumeManager(this).getToken(66, ZMQApplication.getInstance().getBucketName());
	}
	
	
	/**
	 * Upload callback: success stores uploadModel.url again and updates the app's user model;
	 * failure clears headerUrl so the next save sends no photoUrl.
	 */
	private CallBack callBack = new CallBack() {
        @Override
        public void onProcess(long current, long total) {
            Log.d(TAG, "onProcess");
        }

        @Override
        public void onSuccess(UploadCallRet ret) {
            Log.d(TAG, "onSuccess");
            headerUrl = uploadModel.url;
            ZMQApplication.getInstance().getUserModel().setPhotoUrl(headerUrl);
        }

        @Override
        public void onFailure(CallRet ret) {
            Log.d(TAG, "onFailure");
            headerUrl = "";
            showToast("上传头像失败");
        }
    };
	 
	/** 
	 * 上传头像
	 */
	private void uploadHeaderIcon() {
		Log.d(TAG, "uploadHeaderIcon");
		// Uploads the thumbnail written by getImageToView, using the token and key from
		// uploadModel.
		Uri uri = Uri.fromFile(new File(ChooseHeaderUtil.HEADER_THUMB_PATH, fileName));
		new UploadImageManager(this).uploadImage(uploadModel.token, uploadModel.key, uri, callBack);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Fills the form from mModel; the address label shows names only, and the work-life tab is
		// restored later in initWorkLifeData.
		if(mModel != null) {
			// Loads the saved value into the field, so a save without the dialog keeps it.
			status = mModel.workStatus;
			// Any value other than 1 or 2, including -1, is shown as 在校.
			if(status == 1) {
				mStatusText.setText("在职");
			} else if(status == 2) {
				mStatusText.setText("离职");
			} else {
				mStatusText.setText("在校");
			}
			
			mAdderssText.setText(mModel.provinceName + " " + mModel.cityName + " " + mModel.areaName);
			mDetailEdit.setText(mModel.address);
			mAchievementEdit.setText(mModel.achievement);
		}
		
	}
	
	/**
	 * 显示在职状态对话框
	 */
	private void showStatusDialog() {
		// Each choice sets status and the label, then closes the dialog; closing it without a
		// choice leaves status unchanged.
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.status);
        TextView atJob = (TextView)dialog.findViewById(R.id.at_job);
        TextView leaveJob = (TextView)dialog.findViewById(R.id.leave_job);
        TextView atSchool = (TextView)dialog.findViewById(R.id.at_school);
        atJob.setOnClickListener(new View.OnClickListener() {  //1
			@Override
			public void onClick(View v) {
				status = 1;
				mStatusText.setText("在职");
				dialog.dismiss();
			}
		});
        leaveJob.setOnClickListener(new View.OnClickListener() { //2
			@Override
			public void onClick(View v) {
				status = 2;
				mStatusText.setText("离职");
				dialog.dismiss();
			}
		});
        atSchool.setOnClickListener(new View.OnClickListener() { //3
			@Override
			public void onClick(View v) {
				status = 3;
				mStatusText.setText("在校");
				dialog.dismiss();
			}
		});
        dialog.show();
	}
	
	/**
	 * 初始化工作年限
	 */
	private void initWorkLifeData() {
		// Labels come from positions 0 to 5, so the list needs at least six entries. The saved
		// choice is then found by id: if workLifeId matches position 3, changeTab(3) selects the
		// 3-5 year tab; with no match, index stays -1 and nothing is selected.
		if(mWorkLifes != null) {
			mGraduateText.setText(mWorkLifes.get(0).getName());
			mOneYearText.setText(mWorkLifes.get(1).getName());
			mTwoYearText.setText(mWorkLifes.get(2).getName());
			mThreeFiveText.setText(mWorkLifes.get(3).getName());
			mSixTenText.setText(mWorkLifes.get(4).getName());
			mTenMoreText.setText(mWorkLifes.get(5).getName());
			if(mModel != null) {
				int index = -1;
				long workLifeId = mModel.workLifeId;
				if (mWorkLifes != null) {
					final int size = mWorkLifes.size();
					for (int i = 0; i < size; i++) {
						if (workLifeId == mWorkLifes.get(i).getId()) {
							index = i;
							break;
						}
					}
				}
				changeTab(index);
			}
		}
	}
}
