/*
 * Collects a user's basic profile (avatar, name, gender, birth date, phone, home address, work
 * status and years, and optional items such as nation, native place, constellation, blood type,
 * personality colour, marital status, idol and skills) and saves it in one request. Each picker
 * writes both the visible text and the shared mModel, which getData() creates when it is still
 * null. Option lists are fetched on the first tap and kept for later taps, and addresses come back
 * through onNewIntent from AddressActivity. The avatar path runs crop, local save, token request,
 * then upload. After a save, fromType decides whether the page moves on to work experience, shows
 * a tip dialog or closes.
 */
package com.norlatro.zhimaiquan.ui.resume;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.resume.ResumeManager;
import com.norlatro.zhimaiquan.logic.resume.UploadManager;
import com.norlatro.zhimaiquan.model.AreaModel;
import com.norlatro.zhimaiquan.model.CityModel;
import com.norlatro.zhimaiquan.model.OptionListModel;
import com.norlatro.zhimaiquan.model.PersonalInfoModel;
import com.norlatro.zhimaiquan.model.ProvinceModel;
import com.norlatro.zhimaiquan.model.ResumeOptionModel;
import com.norlatro.zhimaiquan.model.UploadImageModel;
import com.norlatro.zhimaiquan.model.WorkLifeListModel;
import com.norlatro.zhimaiquan.model.WorkStatusListModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.base.view.MyDatePickerDialog;
import com.norlatro.zhimaiquan.ui.contacts.AddFriendActivity;
import com.norlatro.zhimaiquan.ui.view.RoundnessImageView;
import com.norlatro.zhimaiquan.util.ChooseHeaderUtil;
import com.norlatro.zhimaiquan.util.ImageUtil;
import com.norlatro.zhimaiquan.util.SdcardUtil;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 个人详细信息页面
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PersonalInfoActivity";
    /**
     * Intent extra keys read in onCreate: FROM_TYPE_KEY carries one of the TYPE_FROM_* values and
     * PERSONAL_INFO_KEY a serialized PersonalInfoModel used to prefill the form.
     */
    public static final String FROM_TYPE_KEY = "from_type"; //传递过来的参数 表示从哪个页面过来的
    public static final String PERSONAL_INFO_KEY = "personal_info"; //从求简历过来的数据
    public static final int TYPE_FROM_DELIVER_RESUME = 0; //从投递简历页面跳转过来 需要简历投递后要跳转到工作经验页面
    public static final int TYPE_FROM_ME = 1; //从我-》简历 跳转过来
    public static final int TYPE_FROM_CONTACT = 2; //从通讯录-》求简历 跳转过来 不需要投递后的跳转

    /**
     * Falls back to the deliver-resume flow when the starting intent carries no from_type extra,
     * so by default a successful save moves on to the work-experience page.
     */
    private int fromType = TYPE_FROM_DELIVER_RESUME;

    private LinearLayout mHeaderLayout;
    private RoundnessImageView mHeaderImg;
    private EditText mNameText;
    private LinearLayout mGenderLayout;
    private TextView mGenderText;
    private LinearLayout mBirthdayLayout;
    private TextView mBirthdayText;
    private EditText mPhoneNumEdit;
    private ChooseHeaderUtil mHeaderUtil;
    /**
     * URL of the current avatar. It is filled from mModel in initData, then set to the token
     * reply's URL once a new picture is cropped. An empty value blocks saving only while the
     * avatar row is visible.
     */
    private String headerUrl = "";
    /**
     * Token reply for the pending avatar upload; uploadHeaderIcon reads its token and key, and the
     * upload callback reads its url.
     */
    private UploadImageModel uploadModel = null;
    /**
     * Name shared by the camera capture file, the cropped thumbnail and the uploaded file, so all
     * three steps must see the same value; it is replaced on each avatar tap.
     */
    private String fileName = "";
    private LinearLayout mAddressLayout;
    private TextView mAddressText;
    private EditText mAddressDetailEdit;
    private LinearLayout mStatusLayout;
    private TextView mStatusText;
    private LinearLayout mExperienceLayout;
    private TextView mExperienceText;
    private EditText mEmailEdit;

    private LinearLayout mNationLayout;//民族
    private TextView mNationText;
    private LinearLayout mNativePlaceLayout;//籍贯
    private TextView mNativePlaceText;
    private LinearLayout mConstellationLayout;//星座
    private TextView mConstellationText;
    private LinearLayout mBloodLayout;//血型
    private TextView mBloodText;
    private LinearLayout mCharacterLayout;//性格色彩
    private TextView mCharacterText;
    private LinearLayout mMaritalLayout;//婚姻状态
    private TextView mMaritalText;

    private EditText mIdolEdit; //偶像
    private EditText mHoldSkillEdit; //拿手技能

    /**
     * Tip dialog built once in showTipDialog and reused; the complete_resume click dismisses it
     * through this field.
     */
    private Dialog mDialog;

    /**
     * Copies of the trimmed form text taken at save time; the date listener also writes birthday
     * as it formats the picked date.
     */
    private String name; //姓名
    private String birthday; //生日
    private String phone; //电话

    /**
     * Option lists stay null until their first successful fetch. After that the matching dialog
     * opens straight from the kept list, with no new request.
     */
    private List<ResumeOptionModel> mWorkLifeList; //工作年限
    private List<ResumeOptionModel> mStatusList; //工作状态
    private List<ResumeOptionModel> mNationList; //民族list
    private List<ResumeOptionModel> mConstellationList; //星座list
    private List<ResumeOptionModel> mBloodList; //血型list
    private List<ResumeOptionModel> mCharacterList; //性格色彩list
    private List<ResumeOptionModel> mMaritalList; //婚姻状态

    /**
     * Type codes passed to showChooseDialog; they choose the dialog title in getChooseTitle and
     * which field a pick updates in chooseItemClickListener.
     */
    private static final int TYPE_GENDER = 100; //性别
    private static final int TYPE_NATION = 101; //民族
    private static final int TYPE_NATIVE_PLACE = 102; //籍贯
    private static final int TYPE_CONSTELLATION = 103; //星座
    private static final int TYPE_BLOOD = 104; //血型
    private static final int TYPE_CHARACTER = 105; //性格色彩
    private static final int TYPE_MARITAL = 106; //婚姻状态

    /**
     * Null unless the starting intent carried a model. Pickers and getData() create an empty one
     * on first use, so every selection lands in the same object that saveRequest serializes.
     */
    private PersonalInfoModel mModel; //从我-》简历过来的model

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personnal_info);
        Intent intent = getIntent();
        // fromType and mModel are read before init() and initData() run, since the view setup
        // branches on fromType and initData fills the views from mModel.
        fromType = intent.getIntExtra(FROM_TYPE_KEY, TYPE_FROM_DELIVER_RESUME);
        mModel = (PersonalInfoModel) getIntent().getSerializableExtra(PERSONAL_INFO_KEY);
        init();
        setTitleContent("基本信息");
        setRightText(R.color.orange, "完成");
        // Runs last because it writes into the views that init() looked up.
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the address-picker result rather than the intent that
        // first started the page, which parseIntent depends on.
        setIntent(intent);
        parseIntent();
    }

    /**
     * Applies a province/city/area choice returned by AddressActivity. typeChooseAddress, set by
     * chooseAddress before the picker opened, decides whether the result fills the home address or
     * the native place.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        ProvinceModel provinceModel = (ProvinceModel) intent.getSerializableExtra("province");
        CityModel cityModel = (CityModel) intent.getSerializableExtra("city");
        AreaModel areaModel = (AreaModel) intent.getSerializableExtra("area");
        if (typeChooseAddress == TYPE_CHOOSE_ADDRESS) {
            // A home address needs all three levels; if any is missing, neither the text nor the
            // model changes.
            if (provinceModel != null && areaModel != null && cityModel != null) {
                mAddressText.setText(provinceModel.name + " " + cityModel.city + " " +
                        areaModel.name);
                // Both branches end up writing through the same mModel: this one creates it
                // inline, the other through getData().
                if (mModel == null) {
                    mModel = new PersonalInfoModel();
                }
                mModel.setProvinceId(provinceModel.id);
                mModel.setProvinceName(provinceModel.name);
                mModel.setCityId(cityModel.cityId);
                mModel.setCityName(cityModel.city);
                mModel.setAreaId(areaModel.id);
                mModel.setAreaName(areaModel.name);
            }
        } else {
            // The native-place picker is opened with CHOOSE_TYPE_CITY, so only province and city
            // are needed here and any area is ignored.
            if (provinceModel != null && cityModel != null) {
                mNativePlaceText.setText(provinceModel.name + " " + cityModel.city);
                getData().setPlaceOriginProvinceId(provinceModel.id);
                getData().setPlaceOriginProvinceName(provinceModel.name);
                getData().setPlaceOriginCityId(cityModel.cityId);
                getData().setPlaceOriginCityName(cityModel.city);
            }
        }
    }

    @Override
    public void onResult(int action, ResponseData data) {
        dismissLoadingDialog();
        mRightText.setEnabled(true);
        if (data.code == ResponseCode.HTTP_SUCCESS) {
            // Action 25 goes on to work experience in the deliver flow; in the contact flow it
            // broadcasts a resume change and shows the tip dialog. In the Me flow nothing further
            // happens.
            if (action == 25) {
                if (fromType == TYPE_FROM_DELIVER_RESUME) {
                    toAddWork();
                } else if (fromType == TYPE_FROM_CONTACT) {
                    //如果是求简历-》完成 发送界面更新通知
                    getContentResolver().notifyChange(ZMQApplication.EDIT_RESUME_URI, null);
                    showTipDialog();
                }
            } else if (action == 66) {
                uploadModel = (UploadImageModel) data.data;
                if (uploadModel != null) {
                    headerUrl = uploadModel.url;
                    uploadHeaderIcon();
                }
            } else if (action == 65) {
                WorkLifeListModel model = (WorkLifeListModel) data.data;
                if (model != null) {
                    showWorkLifeDialog();
                }
            } else {
                getContentResolver().notifyChange(ZMQApplication.EDIT_RESUME_URI, null);
                finish();
            }
        }
    }

    @Override
    public void onError() {
        super.onError();
        mRightText.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_icon: //选择头像
                // Created on the first avatar tap and kept; the gallery and camera results in
                // onActivityResult call it, so they rely on this tap having happened first.
                if (mHeaderUtil == null) {
                    mHeaderUtil = new ChooseHeaderUtil(this);
                }
                //每次都生成新的文件名
                fileName = System.currentTimeMillis() + ".jpg";
                mHeaderUtil.showDialog(fileName);
                break;
            case R.id.gender_layout:
                showGenderDialog();
                break;
            case R.id.birthday_layout:
                showDatePickerDialog();
                break;
            case R.id.close: //关闭弹出框
                finish();
                break;
            case R.id.complete_resume: //完善简历
                // Dismisses the tip dialog before the page finishes in toAddWork.
                mDialog.dismiss();
                toAddWork();
                break;
            case R.id.add_friend: //直接添加好友
                startActivity(new Intent(this, AddFriendActivity.class));
                finish();
                break;
            case R.id.address_layout: //选择常住地址
                // Opens the picker for the home address; the result arrives later through
                // onNewIntent.
                chooseAddress(TYPE_CHOOSE_ADDRESS);
                break;
            case R.id.status_layout: //工作状态
                statusRequest();
                break;
            case R.id.experience_layout: //工作年限
                workLifeRequest();
                break;
            case R.id.nation_layout: //民族
                showNationDialog();
                break;
            case R.id.native_place_layout: //籍贯
                // Same picker as the home address, but the type makes parseIntent store province
                // and city as the native place.
                chooseAddress(TYPE_CHOOSE_NATIVE_PLACE);
                break;
            case R.id.constellation_layout: //星座
                showConstellationDialog();
                break;
            case R.id.blood_layout: //血型
                showBloodDialog();
                break;
            case R.id.character_layout: //性格色彩
                showCharacterDialog();
                break;
            case R.id.marital_layout: //婚姻状态
                showMaritalDialog();
                break;
            case R.id.left_btn:
                finish();
                break;
            case R.id.right_text: //完成
                // Validates and saves; the button stays disabled from a valid submit until a reply
                // or an error comes in.
                savePersonalInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        mHeaderLayout = (LinearLayout) findViewById(R.id.header_layout);
        mHeaderImg = (RoundnessImageView) findViewById(R.id.header_icon);
        mNameText = (EditText) findViewById(R.id.user_name);
        mGenderLayout = (LinearLayout) findViewById(R.id.gender_layout);
        mGenderText = (TextView) findViewById(R.id.gender);
        mBirthdayLayout = (LinearLayout) findViewById(R.id.birthday_layout);
        mBirthdayText = (TextView) findViewById(R.id.choose_birthday);
        mPhoneNumEdit = (EditText) findViewById(R.id.input_phone_num);
        if (fromType == TYPE_FROM_DELIVER_RESUME || fromType == TYPE_FROM_CONTACT) {
            mHeaderLayout.setVisibility(View.GONE);
        } else {
            mRightText.setText(R.string.save);
        }

        mAddressLayout = (LinearLayout) findViewById(R.id.address_layout);
        mAddressText = (TextView) findViewById(R.id.address);
        mAddressDetailEdit = (EditText) findViewById(R.id.address_detail);
        mStatusLayout = (LinearLayout) findViewById(R.id.status_layout);
        mStatusText = (TextView) findViewById(R.id.status);
        mExperienceLayout = (LinearLayout) findViewById(R.id.experience_layout);
        mExperienceText = (TextView) findViewById(R.id.experience);
        mEmailEdit = (EditText) findViewById(R.id.email);
        mNationLayout = (LinearLayout) findViewById(R.id.nation_layout);
        mNationText = (TextView) findViewById(R.id.nation);
        mNativePlaceLayout = (LinearLayout) findViewById(R.id.native_place_layout);
        mNativePlaceText = (TextView) findViewById(R.id.native_place);
        mConstellationLayout = (LinearLayout) findViewById(R.id.constellation_layout);
        mConstellationText = (TextView) findViewById(R.id.constellation);
        mBloodLayout = (LinearLayout) findViewById(R.id.blood_layout);
        mBloodText = (TextView) findViewById(R.id.blood);
        mIdolEdit = (EditText) findViewById(R.id.idol);
        mCharacterLayout = (LinearLayout) findViewById(R.id.character_layout);
        mCharacterText = (TextView) findViewById(R.id.character);
        mMaritalLayout = (LinearLayout) findViewById(R.id.marital_layout);
        mMaritalText = (TextView) findViewById(R.id.marital);
        mHoldSkillEdit = (EditText) findViewById(R.id.hold_skill);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
        mHeaderImg.setOnClickListener(this);
        mGenderLayout.setOnClickListener(this);
        mBirthdayLayout.setOnClickListener(this);
        mRightText.setOnClickListener(this);
        mAddressLayout.setOnClickListener(this);
        mStatusLayout.setOnClickListener(this);
        mExperienceLayout.setOnClickListener(this);
        mNationLayout.setOnClickListener(this);
        mNativePlaceLayout.setOnClickListener(this);
        mConstellationLayout.setOnClickListener(this);
        mBloodLayout.setOnClickListener(this);
        mCharacterLayout.setOnClickListener(this);
        mMaritalLayout.setOnClickListener(this);
    }

    /**
     * Prefills the form only when a model was passed in; with no model every field keeps its
     * layout default. Optional fields are written only when their stored text is non-empty.
     */
    private void initData() {
        if (mModel != null) {
            headerUrl = mModel.getPhotoUrl();
            if (!StringUtil.isNullOrEmpty(headerUrl)) {
                ImageLoadManager.getInstance().loadImage(mHeaderImg, headerUrl, R.drawable.pic_mine_head);
            }
            mNameText.setText(mModel.getName());
            mNameText.setSelection(mNameText.getText().toString().length());
            // A null gender counts as 1. Only 1 shows 男 and any other value shows 女, matching
            // chooseItemClickListener, which stores position + 1 (男 at index 0 gives 1, 女 at index
            // 1 gives 2).
            int gender = mModel.getGender() == null ? 1 : mModel.getGender();
            if (gender == 1) {
                mGenderText.setText("男");
            } else {
                mGenderText.setText("女");
            }
            // The home address is shown whenever a province name exists; the city and area names
            // are joined after it with spaces, as parseIntent does.
            if (!StringUtil.isNullOrEmpty(mModel.getProvinceName())) {
                mAddressText.setText(mModel.getProvinceName() + " " + mModel.getCityName() + " " + mModel.getAreaName());
            }

            // Unlike the other fields this one is set with no emptiness check, so a null birth
            // date empties the text, and the save check then asks for a date.
            mBirthdayText.setText(mModel.getDateBirth());
            if (!StringUtil.isNullOrEmpty(mModel.getAddress())) {
                mAddressDetailEdit.setText(mModel.getAddress());
            }
            if (!StringUtil.isNullOrEmpty(mModel.getWorkStatusBriefly())) {
                mStatusText.setText(mModel.getWorkStatusBriefly());
            }
            if (!StringUtil.isNullOrEmpty(mModel.getWorkLifeName())) {
                mExperienceText.setText(mModel.getWorkLifeName());
            }
            String phone = mModel.getPhone();
            if (!StringUtil.isNullOrEmpty(phone)) {
                // Dashes are dropped for editing, so a stored 138-0000-0000 shows as 13800000000;
                // the edited text is what gets saved.
                mPhoneNumEdit.setText(phone.replace("-", ""));
            }
            if (!StringUtil.isNullOrEmpty(mModel.getNationName())) {
                mNationText.setText(mModel.getNationName());
            }
            if (!StringUtil.isNullOrEmpty(mModel.getPlaceOriginProvinceName())) {
                mNativePlaceText.setText(mModel.getPlaceOriginProvinceName() + " " + mModel.getPlaceOriginCityName());
            }
            if (!StringUtil.isNullOrEmpty(mModel.getConstellationName())) {
                mConstellationText.setText(mModel.getConstellationName());
            }
            if (!StringUtil.isNullOrEmpty(mModel.getBloodTypeName())) {
                mBloodText.setText(mModel.getBloodTypeName());
            }
            if (!StringUtil.isNullOrEmpty(mModel.getIdolName())) {
                mIdolEdit.setText(mModel.getIdolName());
            }
            if (!StringUtil.isNullOrEmpty(mModel.getPersonalityColorName())) {
                mCharacterText.setText(mModel.getPersonalityColorName());
            }
            if (!StringUtil.isNullOrEmpty(mModel.getMaritalStatusName())) {
                mMaritalText.setText(mModel.getMaritalStatusName());
            }
            if (!StringUtil.isNullOrEmpty(mModel.getEmail())) {
                mEmailEdit.setText(mModel.getEmail());
            }
            if (!StringUtil.isNullOrEmpty(mModel.getMasterSkills())) {
                mHoldSkillEdit.setText(mModel.getMasterSkills());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; for any other result code this method does nothing,
        // including the call to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // 从相册返回的数据
                    mHeaderUtil.startPhotoZoom(data.getData());
                    break;
                case 101:
                    // 从相机返回的数据
                    if (SdcardUtil.hasSdcard()) {
                        // The camera wrote to HEADER_PATH under the current fileName, so that file
                        // is opened from storage and sent on to cropping.
                        File tempFile = new File(ChooseHeaderUtil.HEADER_PATH, fileName);
                        mHeaderUtil.startPhotoZoom(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 102:
                    // 从剪切图片返回的数据
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;
                default:
                    break;
            }
            // Called only after a successful result has been handled.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 切割后显示在图像view
     */
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        Bitmap photo = null;
        // With no extras photo stays null; the save and token request below still run.
        if (extras != null) {
            photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(photo);
            mHeaderImg.setImageDrawable(drawable);
        }
        ImageUtil.saveFile(photo, ChooseHeaderUtil.HEADER_THUMB_PATH, fileName);
        getToken();// 获取上传token
    }

    /**
     * 获取上传token
     */
    private void getToken() {
        // 获取token
        new ResumeManager(this).getToken(66, ZMQApplication.getInstance().getBucketName());
    }

    /**
     * 上传头像
     */
    private void uploadHeaderIcon() {
        Log.d(TAG, "uploadHeaderIcon");
        // Reads the thumbnail saved by getImageToView, so fileName must still match the file
        // written there; a new avatar tap before the token reply would change it.
        Uri uri = Uri.fromFile(new File(ChooseHeaderUtil.HEADER_THUMB_PATH, fileName));
        // 上传图片
        new UploadManager(this).uploadImage(uploadModel.token, uploadModel.key, uri, callBack);
    }

    /**
     * Upload result handler. onSuccess stores the token reply's url in mModel and in the app's
     * user model so other screens can show the new avatar; progress is only logged.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onProcess(long current, long total) {
            Log.d(TAG, "onProcess");
        }

        @Override
        public void onSuccess(UploadCallRet ret) {
            Log.d(TAG, "onSuccess");
            // Sets headerUrl again to the same url onResult already assigned, and creates mModel
            // if the page was opened without one.
            headerUrl = uploadModel.url;
            if (mModel == null) {
                mModel = new PersonalInfoModel();
            }
            mModel.setPhotoUrl(headerUrl);
            //头像保存到userModel中
            ZMQApplication.getInstance().getUserModel().setPhotoUrl(headerUrl);
        }

        @Override
        public void onFailure(CallRet ret) {
            Log.d(TAG, "onFailure");
            // The token reply's URL names no uploaded image, so headerUrl goes back to the photo
            // already saved or uploaded.
            headerUrl = mModel != null ? mModel.getPhotoUrl() : "";
            showToast("上传头像失败");
        }
    };


    /**
     * 显示完善简历提示框
     */
    private void showTipDialog() {
        // Built and wired on the first call only; later calls reshow the same dialog. Its close,
        // complete and add-friend buttons are handled by onClick.
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.alert_dialog);
            mDialog.setContentView(R.layout.dialog_resume_tip);
            ImageView closeImg = (ImageView) mDialog.findViewById(R.id.close);
            Button completeBtn = (Button) mDialog.findViewById(R.id.complete_resume);
            Button addBtn = (Button) mDialog.findViewById(R.id.add_friend);
            closeImg.setOnClickListener(this);
            completeBtn.setOnClickListener(this);
            addBtn.setOnClickListener(this);
            // Cancelling the tip dialog, as with the back key, closes the page too, so the user
            // cannot come back to a form that is already saved.
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    finish();
                }
            });
        }
        mDialog.show();
    }

    /**
     * 跳转到添加工作信息页面
     */
    private void toAddWork() {
        // Finishing after the start keeps this page out of the back stack once the flow moves on.
        startActivity(new Intent(this, AddWorkExperienceActivity.class));
        finish();
    }

    /**
     * 选择工作状态的弹出框
     */
    private void showStatusDialog() {
        // Builds a fresh dialog each time from the kept list, with one row per option; with no
        // list loaded yet, nothing is shown.
        if (mStatusList != null) {
            final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
            dialog.setContentView(R.layout.work_life_dialog);
            LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.work_life_layout);
            TextView titleText = (TextView) dialog.findViewById(R.id.title);
            titleText.setText("状态");
            int size = mStatusList.size();
            for (int i = 0; i < size; i++) {
                final int index = i;
                final String statusName = mStatusList.get(i).getName();
                View view = LayoutInflater.from(this).inflate(R.layout.work_lift_item, null);
                TextView text = (TextView) view.findViewById(R.id.text);
                View line = view.findViewById(R.id.line);
                text.setText(statusName);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row shows the option name, but the model keeps the briefly text as
                        // well, and initData displays that briefly text when the page reopens.
                        mStatusText.setText(statusName);
                        ResumeOptionModel model = mStatusList.get(index);
                        if (mModel == null) {
                            mModel = new PersonalInfoModel();
                        }
                        mModel.setWorkStatusId(model.getId());
                        mModel.setWorkStatusName(model.getName());
                        mModel.setWorkStatusBriefly(model.getBriefly());
                        dialog.dismiss();
                    }
                });
                // The last row hides its divider so no line sits below the final option.
                if (i == size - 1) {
                    line.setVisibility(View.GONE);
                }
                layout.addView(view);
            }
            dialog.show();
        }
    }

    /**
     * Address-picker modes; the value chosen in chooseAddress is kept in typeChooseAddress until
     * the next pick, and parseIntent reads it when the result arrives.
     */
    private static final int TYPE_CHOOSE_ADDRESS = 200; //选择常住地址
    private static final int TYPE_CHOOSE_NATIVE_PLACE = 201; //选择籍贯
    private int typeChooseAddress = TYPE_CHOOSE_ADDRESS; //默认是选择常住地址

    /**
     * 选择地址 -》跳转到地址选择页面
     */
    private void chooseAddress(int type) {
        // Stored before the picker opens because the result comes back through onNewIntent with no
        // flag saying which field it belongs to.
        typeChooseAddress = type;
        Intent intent = new Intent(this, AddressActivity.class);
        intent.putExtra("type", AddressActivity.TYPE_PROVINCE);
        // The native place is chosen down to city level only, so its result carries no area.
        if (type == TYPE_CHOOSE_NATIVE_PLACE) {
            intent.putExtra("choose_type", AddressActivity.CHOOSE_TYPE_CITY);
        }
        // Passes this class to AddressActivity as the page the result goes back to.
        intent.putExtra("activity", PersonalInfoActivity.class);
        startActivity(intent);
    }

    /**
     * 显示选择工作年限对话框
     */
    private void showWorkLifeDialog() {
        // Same row-building pattern as showStatusDialog but without a title; a pick stores the
        // work-life id and name.
        if (mWorkLifeList != null) {
            final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
            dialog.setContentView(R.layout.work_life_dialog);
            LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.work_life_layout);
            int size = mWorkLifeList.size();
            for (int i = 0; i < size; i++) {
                final int index = i;
                final String life = mWorkLifeList.get(i).getName();
                View view = LayoutInflater.from(this).inflate(R.layout.work_lift_item, null);
                TextView text = (TextView) view.findViewById(R.id.text);
                View line = view.findViewById(R.id.line);
                text.setText(life);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mExperienceText.setText(life);
                        ResumeOptionModel model = mWorkLifeList.get(index);
                        if (mModel == null) {
                            mModel = new PersonalInfoModel();
                        }
                        mModel.setWorkLifeId(model.getId());
                        mModel.setWorkLifeName(model.getName());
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
     * 获取工作状态列表
     */
    private void statusRequest() {
        // Fetches only when no list is held yet; if the fetch fails the list stays null and the
        // next tap requests again.
        if (mStatusList == null) {
            showLoadingDialog();
            JSONObject request = new JSONObject();
            request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
            HttpRequestManager.sendRequest(HttpRequestURL.WORK_STATUS_LIST_URL, request, statusCallBack, WorkStatusListModel.class);
        } else {
            showStatusDialog();
        }
    }

    /**
     * 获取工作年限列表
     */
    private void workLifeRequest() {
        // Same fetch-once rule as statusRequest, for the work-life list.
        if (mWorkLifeList == null) {
            showLoadingDialog();
            JSONObject request = new JSONObject();
            request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
            HttpRequestManager.sendRequest(HttpRequestURL.WORK_LIFE_LIST_URL, request, workLifeCallBack, WorkLifeListModel.class);
        } else {
            showWorkLifeDialog();
        }
    }

    /**
     * On success keeps the reply's list and opens the dialog; a null response leaves the list
     * null. A failure only closes the loading dialog.
     */
    private HttpRequestCallBack<WorkStatusListModel> statusCallBack = new HttpRequestCallBack<WorkStatusListModel>() {
        @Override
        public void onRequestSuccess(WorkStatusListModel response, boolean cached) {
            dismissLoadingDialog();
            if (response != null) {
                mStatusList = response.getWorkStatusList();
                showStatusDialog();
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
        }
    };

    /**
     * Same as statusCallBack for the work-life list.
     */
    private HttpRequestCallBack<WorkLifeListModel> workLifeCallBack = new HttpRequestCallBack<WorkLifeListModel>() {
        @Override
        public void onRequestSuccess(WorkLifeListModel response, boolean cached) {
            dismissLoadingDialog();
            if (response != null) {
                mWorkLifeList = response.getWorkLifeList();
                showWorkLifeDialog();
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
        }
    };

    /**
     * 判断个人详细信息
     */
    private void savePersonalInfo() {
        // Every check below reads the visible text, not mModel, so a value counts as present once
        // it is shown on screen.
        name = mNameText.getText().toString().trim();
        birthday = mBirthdayText.getText().toString().trim();
        phone = mPhoneNumEdit.getText().toString().trim();
        String gender = mGenderText.getText().toString().trim();
        String address = mAddressText.getText().toString();
        String status = mStatusText.getText().toString();
        String experience = mExperienceText.getText().toString();
        // The checks run in this order and only the first missing field is reported. The avatar
        // comes first where its layout is shown, so nothing else is checked until headerUrl has a
        // value.
        if (mHeaderLayout.getVisibility() == View.VISIBLE && StringUtil.isNullOrEmpty(headerUrl)) {
            showToast("请选择头像");
        } else if (StringUtil.isNullOrEmpty(name)) {
            showToast("请输入姓名");
        } else if (StringUtil.isNullOrEmpty(gender)) {
            showToast("请选择性别");
        } else if (StringUtil.isNullOrEmpty(birthday)) {
            showToast("请选择出生日期");
        } else if (StringUtil.isNullOrEmpty(address)) {
            showToast("请选择常住地址");
        } else if (StringUtil.isNullOrEmpty(status)) {
            showToast("请输入工作状态");
        } else if (StringUtil.isNullOrEmpty(experience)) {
            showToast("请输入工作年限");
        } else if (StringUtil.isNullOrEmpty(phone)) {
            showToast("请输入手机号码");
        } else {
            // Disabled before the request so repeated taps cannot send several saves; saveCallBack
            // or onError turns it back on.
            mRightText.setEnabled(false);
            // mModel is written here without a null check; the required pickers above create it
            // through their own null checks or getData().
            mModel.setName(name);
            mModel.setDateBirth(birthday);
            mModel.setPhone(phone);
            // An empty headerUrl leaves any photo URL already in the model unchanged.
            if (!StringUtil.isNullOrEmpty(headerUrl)) {
                mModel.setPhotoUrl(headerUrl);
            }
            // An empty detail address or email keeps the model's earlier value, whereas idol and
            // skills below are always overwritten, even with empty text.
            if (!StringUtil.isNullOrEmpty(mAddressDetailEdit.getText().toString())) {
                mModel.setAddress(mAddressDetailEdit.getText().toString());
            }
            if (!StringUtil.isNullOrEmpty(mEmailEdit.getText().toString())) {
                mModel.setEmail(mEmailEdit.getText().toString());
            }
            getData().setIdolName(mIdolEdit.getText().toString().trim());
            getData().setMasterSkills(mHoldSkillEdit.getText().toString().trim());
            saveRequest(mModel);
        }
    }

    /**
     * 发送保存个人详细信息请求
     */
    private void saveRequest(PersonalInfoModel model) {
        showLoadingDialog();
        // Serializing the model to a JSON string and parsing it back gives a JSONObject whose keys
        // are the model's bean properties, which is what sendRequest takes.
        JSONObject request = JSON.parseObject(JSON.toJSONString(model));
        HttpRequestManager.sendRequest(HttpRequestURL.SAVE_PERSONAL_INFO_URL, request, saveCallBack, String.class);
    }

    /**
     * Handles the save reply. The loading dialog and the button are reset first, and a
     * resume-change notice goes out before the page moves on.
     */
    private HttpRequestCallBack<String> saveCallBack = new HttpRequestCallBack<String>() {
        @Override
        public void onRequestSuccess(String response, boolean cached) {
            dismissLoadingDialog();
            mRightText.setEnabled(true);
            //发送更新简历界面通知
            getContentResolver().notifyChange(ZMQApplication.EDIT_RESUME_URI, null);
            // The deliver-resume flow goes on to the work-experience page and the contact flow
            // offers the tip dialog; coming from Me, the page closes.
            if (fromType == TYPE_FROM_DELIVER_RESUME) {
                toAddWork();
            } else if (fromType == TYPE_FROM_CONTACT) {
                showTipDialog();
            } else {
                finish();
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
            mRightText.setEnabled(true);
        }
    };

    /**
     * Formats a pick as yyyy-MM-dd. DatePicker months count from 0, so one is added before
     * padding: year 1995, month 2, day 7 gives 1995-03-07.
     */
    private MyDatePickerDialog.OnDateSetListener mDateSetListener =
            new MyDatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    birthday = year + "-" + (monthOfYear + 1 < 10 ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1)) + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);
                    mBirthdayText.setText(birthday);
                }
            };

    /**
     * 显示选择出生日期
     */
    private void showDatePickerDialog() {
        // max holds the current time in milliseconds and is passed to MyDatePickerDialog with the
        // start date.
        long max = new Date().getTime();
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // The picker opens on today's month and day, twenty years back.
        MyDatePickerDialog dialog = new MyDatePickerDialog(this,
                AlertDialog.THEME_HOLO_LIGHT, mDateSetListener, year - 20, month, day, max);
        dialog.show();
    }

    /**
     * 显示选择弹出框
     */
    private void showChooseDialog(final int type, List<String> items) {
        // Generic single-choice dialog. Row i shows items.get(i), and a tap passes i back to
        // chooseItemClickListener, so the items must be in the same order as the option list they
        // came from.
        final int size = items.size();
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        View rootView = LayoutInflater.from(this).inflate(R.layout.work_life_dialog, null);
        // Lists longer than eight rows get a fixed height of the screen height minus 300, so a
        // 1920 screen gives a 1620 tall dialog; shorter lists wrap their content.
        if (size > 8) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight() - 300);
            dialog.setContentView(rootView, params);
        } else {
            dialog.setContentView(rootView);
        }
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.work_life_layout);
        TextView titleText = (TextView) dialog.findViewById(R.id.title);
        titleText.setText(getChooseTitle(type));
        // Rows and dividers are built like the other list dialogs: the divider under the last row
        // is hidden.
        for (int i = 0; i < size; i++) {
            final int index = i;
            final String itemName = items.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.work_lift_item, null);
            TextView text = (TextView) view.findViewById(R.id.text);
            View line = view.findViewById(R.id.line);
            text.setText(itemName);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseItemClickListener(type, itemName, index);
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

    /**
     * 根据不同的弹出框标题
     */
    private String getChooseTitle(int type) {
        // Maps a type code to its dialog title; any other code gives an empty title.
        String title = "";
        switch (type) {
            case TYPE_GENDER:
                title = "性别";
                break;
            case TYPE_NATION:
                title = "民族";
                break;
            case TYPE_NATIVE_PLACE:
                title = "籍贯";
                break;
            case TYPE_CONSTELLATION:
                title = "星座";
                break;
            case TYPE_BLOOD:
                title = "血型";
                break;
            case TYPE_CHARACTER:
                title = "性格色彩";
                break;
            case TYPE_MARITAL:
                title = "婚姻状况";
                break;
            default:
                break;
        }
        return title;
    }

    /**
     * 选择后对应的赋值类型
     */
    private void chooseItemClickListener(int type, String itemName, int position) {
        // Writes a pick to the visible text and to the model. For the list-backed types, position
        // indexes the same kept list whose names built the dialog, so id and name come from one
        // option.
        ResumeOptionModel model;
        switch (type) {
            case TYPE_GENDER: //性别
                mGenderText.setText(itemName);
                // Gender is stored as position + 1, so the first entry stores 1 and the second 2,
                // which initData reads back as 男 for 1 and 女 otherwise.
                getData().setGender(position + 1);
                break;
            case TYPE_NATION: //民族
                // Unlike status and work life, these cases write through getData(), which creates
                // mModel when needed.
                model = mNationList.get(position);
                mNationText.setText(model.getName());
                getData().setNationId(model.getId());
                getData().setNationName(model.getName());
                break;
            case TYPE_CONSTELLATION: //星座
                model = mConstellationList.get(position);
                mConstellationText.setText(model.getName());
                getData().setConstellationId(model.getId());
                getData().setConstellationName(model.getName());
                break;
            case TYPE_BLOOD: //血型
                model = mBloodList.get(position);
                mBloodText.setText(model.getName());
                getData().setBloodTypeId(model.getId());
                getData().setBloodTypeName(model.getName());
                break;
            case TYPE_CHARACTER: //性格色彩
                model = mCharacterList.get(position);
                mCharacterText.setText(model.getName());
                getData().setPersonalityColorId(model.getId());
                getData().setPersonalityColorName(model.getName());
                break;
            case TYPE_MARITAL: //婚姻状况
                model = mMaritalList.get(position);
                mMaritalText.setText(model.getName());
                getData().setMaritalStatusId(model.getId());
                getData().setMaritalStatusName(model.getName());
                break;
            default:
                break;
        }
    }

    /**
     * 性别列表
     */
    private void showGenderDialog() {
        // The gender options are fixed in this order, which sets the stored values through
        // position + 1.
        List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        showChooseDialog(TYPE_GENDER, list);
    }

    /**
     * 民族框
     */
    private void showNationDialog() {
        // The option list is loaded on first use. When the reply has a list, the callback calls
        // this method again, which then finds the list and opens the dialog.
        if (mNationList != null) {
            List<String> list = new ArrayList<>();
            for (ResumeOptionModel model : mNationList) {
                list.add(model.getName());
            }
            showChooseDialog(TYPE_NATION, list);
        } else {
            nationRequest();
        }
    }

    /**
     * Sends only the session key; the reply is parsed as an OptionListModel and handled by
     * nationCallBack.
     */
    private void nationRequest() {
        showLoadingDialog();
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.NATION_LIST_URL, request, nationCallBack, OptionListModel.class);
    }

    private HttpRequestCallBack<OptionListModel> nationCallBack = new HttpRequestCallBack<OptionListModel>() {
        @Override
        public void onRequestSuccess(OptionListModel response, boolean cached) {
            dismissLoadingDialog();
            // A null response or a reply without a list leaves mNationList null, so the next tap
            // requests again.
            if (response != null) {
                mNationList = response.getOptionList();
                if (mNationList != null) {
                    showNationDialog();
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

    /**
     * 星座框
     */
    private void showConstellationDialog() {
        // Same load-then-show pattern as showNationDialog, for the constellation list.
        if (mConstellationList != null) {
            List<String> list = new ArrayList<>();
            for (ResumeOptionModel model : mConstellationList) {
                list.add(model.getName());
            }
            showChooseDialog(TYPE_CONSTELLATION, list);
        } else {
            constellationRequest();
        }
    }
    /**
     * Fetches the constellation options; constellationCallBack reopens the dialog when a list
     * comes back.
     */
    private void constellationRequest() {
        showLoadingDialog();
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.CONSTELLATION_LIST_URL, request, constellationCallBack, OptionListModel.class);
    }

    private HttpRequestCallBack<OptionListModel> constellationCallBack = new HttpRequestCallBack<OptionListModel>() {
        @Override
        public void onRequestSuccess(OptionListModel response, boolean cached) {
            dismissLoadingDialog();
            if (response != null) {
                mConstellationList = response.getOptionList();
                if (mConstellationList != null) {
                    showConstellationDialog();
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

    /**
     * 血型框
     */
    private void showBloodDialog() {
        // Same load-then-show pattern, for blood types.
        if (mBloodList != null) {
            List<String> list = new ArrayList<>();
            for (ResumeOptionModel model : mBloodList) {
                list.add(model.getName());
            }
            showChooseDialog(TYPE_BLOOD, list);
        } else {
            bloodRequest();
        }
    }
    private void bloodRequest() {
        showLoadingDialog();
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.BLOOD_TYPE_LIST_URL, request, bloodCallBack, OptionListModel.class);
    }

    private HttpRequestCallBack<OptionListModel> bloodCallBack = new HttpRequestCallBack<OptionListModel>() {
        @Override
        public void onRequestSuccess(OptionListModel response, boolean cached) {
            // A reply with no list leaves mBloodList null, so the next tap fetches again rather
            // than opening an empty dialog.
            dismissLoadingDialog();
            if (response != null) {
                mBloodList = response.getOptionList();
                if (mBloodList != null) {
                    showBloodDialog();
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

    /**
     * 性格色彩框
     */
    private void showCharacterDialog() {
        // Same load-then-show pattern, for personality colours.
        if (mCharacterList != null) {
            List<String> list = new ArrayList<>();
            for (ResumeOptionModel model : mCharacterList) {
                list.add(model.getName());
            }
            showChooseDialog(TYPE_CHARACTER, list);
        } else {
            characterRequest();
        }
    }
    private void characterRequest() {
        showLoadingDialog();
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.PERSONALITY_COLOR_URL, request, characterCallBack, OptionListModel.class);
    }

    private HttpRequestCallBack<OptionListModel> characterCallBack = new HttpRequestCallBack<OptionListModel>() {
        @Override
        public void onRequestSuccess(OptionListModel response, boolean cached) {
            dismissLoadingDialog();
            if (response != null) {
                mCharacterList = response.getOptionList();
                if (mCharacterList != null) {
                    showCharacterDialog();
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

    /**
     * 婚姻状态
     */
    private void showMaritalDialog() {
        // Same load-then-show pattern, for marital status.
        if (mMaritalList != null) {
            List<String> list = new ArrayList<>();
            for (ResumeOptionModel model : mMaritalList) {
                list.add(model.getName());
            }
            showChooseDialog(TYPE_MARITAL, list);
        } else {
            maritalRequest();
        }
    }
    private void maritalRequest() {
        showLoadingDialog();
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.MARITAL_STATUS_URL, request, maritalCallBack, OptionListModel.class);
    }

    private HttpRequestCallBack<OptionListModel> maritalCallBack = new HttpRequestCallBack<OptionListModel>() {
        @Override
        public void onRequestSuccess(OptionListModel response, boolean cached) {
            dismissLoadingDialog();
            if (response != null) {
                mMaritalList = response.getOptionList();
                if (mMaritalList != null) {
                    showMaritalDialog();
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };

    /**
     * 获取数据
     */
    private PersonalInfoModel getData() {
        // Creates the model on first use so selections made before any model existed still reach
        // the saved request.
        if (mModel == null) {
            mModel = new PersonalInfoModel();
        }
        return mModel;
    }
}
