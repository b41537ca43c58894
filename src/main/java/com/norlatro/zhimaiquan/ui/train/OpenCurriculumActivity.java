/*
 * Collects a prospective teacher's identity and teaching details, takes an ID-card photo with the
 * camera, uploads it and submits the application. Taking a photo writes a timestamped JPEG under
 * rootPath. onActivityResult then shows a preview and calls getToken, whose callback stores
 * uploadInfo and starts uploadPhoto, and the upload callback finally sets photoUrl. Submit checks
 * the fields in a fixed order and needs photoUrl to be non-empty, so a submission can only go
 * through once that token-and-upload chain has finished. On success it opens
 * OpenCurriculumSuccessActivity in the checking state and closes this form.
 */
package com.norlatro.zhimaiquan.ui.train;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.resume.UploadManager;
import com.norlatro.zhimaiquan.model.UploadImageModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.company.WebViewActivity;
import com.norlatro.zhimaiquan.ui.train.model.TeacherStatusModel;
import com.norlatro.zhimaiquan.util.ImageUtil;
import com.norlatro.zhimaiquan.util.LoggerUtil;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.io.File;

public class OpenCurriculumActivity extends BaseActivity implements View.OnClickListener {
    
    private final static String TAG = "OpenCurriculumActivity";
    
    private EditText mNameEdit;
    
    private EditText mIDNumEdit;
    
    private ImageView mTakePhotoImg;
    
    private EditText mIntroduceEdit;;
    
    private EditText mSelfIntroduceEdit;
    
    private EditText mSpecialityEdit;
    
    private EditText mExperienceEdit;
    
    private ImageView mPhotoImg;
    
    private TextView mProtocolText;
    
    private CheckBox mReadCheckBox;
    
    private Button mSubmitBtn;
    
    /**
     * Directory for captured photos; fileName is appended with no separator, so the trailing slash
     * is required, and the camera output, the preview and the upload all rebuild the path as
     * rootPath plus fileName.
     */
    private String rootPath = Environment.getExternalStorageDirectory() + "/zhimq/image/";
    
    /**
     * Set only when the camera is launched with external storage mounted; until then it is empty.
     */
    private String fileName = "";
    
    /**
     * Stays empty until an upload succeeds; the submit check uses it to require the ID photo.
     */
    private String photoUrl = "";
    
    /**
     * Token, key and url returned by the token request; the token is used for the upload and sent
     * again with the application.
     */
    private UploadImageModel uploadInfo;
    
    /**
     * Agreement page address received from the caller and passed on to WebViewActivity when the
     * protocol text is tapped.
     */
    private String agreementUrl;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_curriculum);
        init();
        
        setTitleContent("我要开课");
        
        agreementUrl = getIntent().getStringExtra("extra_string_url");
        
    }
    
    @Override
    public void initView() {
        mNameEdit = (EditText)findViewById(R.id.name);
        mIDNumEdit = (EditText)findViewById(R.id.id_num);
        mTakePhotoImg = (ImageView)findViewById(R.id.take_photo);
        mPhotoImg = (ImageView)findViewById(R.id.photo);
        mIntroduceEdit = (EditText)findViewById(R.id.introduce);
        mSelfIntroduceEdit = (EditText)findViewById(R.id.self_introduce);
        mSpecialityEdit = (EditText)findViewById(R.id.speciality);
        mExperienceEdit = (EditText)findViewById(R.id.experience);
        mProtocolText = (TextView)findViewById(R.id.protocol);
        mReadCheckBox = (CheckBox)findViewById(R.id.agree_check_box);
        mSubmitBtn = (Button)findViewById(R.id.submit);
        
        // The four long-text fields get a touch listener so they can scroll their own content
        // inside a scrolling parent.
        mIntroduceEdit.setOnTouchListener(mOnTouchListener);
        mSelfIntroduceEdit.setOnTouchListener(mOnTouchListener);
        mSpecialityEdit.setOnTouchListener(mOnTouchListener);
        mExperienceEdit.setOnTouchListener(mOnTouchListener);
        // The checkbox only changes the submit button's look; the real gate is the isChecked test
        // in onClick.
        mReadCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);
    }
    
    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
        mTakePhotoImg.setOnClickListener(this);
        mProtocolText.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }
    
    @Override
    public void onResult(int action, ResponseData data) {
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                this.finish();
                break;
            case R.id.take_photo: {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断存储卡是否可以用，可用进行存储
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    
                    // A millisecond timestamp gives each capture its own file, for example
                    // 1234567890123 becomes "1234567890123.jpg".
                    fileName = System.currentTimeMillis() + ".jpg";
                    File file = new File(rootPath, fileName);
                    // mkdirs creates the whole missing directory chain, so the camera app can
                    // write into it.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    
                    // EXTRA_OUTPUT makes the camera write the full image to this file, which is
                    // why onActivityResult reads the file and ignores the returned intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(rootPath, fileName)));
                }
                // Launched even when storage is not mounted, in which case no output file is
                // given; request code 101 is matched in onActivityResult.
                startActivityForResult(intent, 101);
            }
                break;
                
            case R.id.protocol: {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("extra_string_url", agreementUrl);
                // The agreement page opens with refresh turned off.
                intent.putExtra("can_refresh", false);
                startActivity(intent);
            }
                break;
                
            case R.id.submit: {
                // With the box unchecked the tap does nothing; otherwise each check shows its
                // toast and returns on the first failure, so at most one message appears per tap.
                if (mReadCheckBox.isChecked()) {
                    if (StringUtil.isNullOrEmpty(mNameEdit.getText().toString()
                            .trim())) {
                        showToast("请输入姓名");
                        return;
                    }
                    
                    if (StringUtil.isNullOrEmpty(mIDNumEdit.getText().toString()
                            .trim())) {
                        showToast("请输入身份证号");
                        return;
                    }
                    
                    // The format check runs only after the emptiness check has passed, so an empty
                    // ID number gets the "please enter" message, not the "incorrect" one.
                    if (!StringUtil.personIdValidation(mIDNumEdit.getText()
                            .toString().trim())) {
                        showToast("请输入正确的身份证号");
                        return;
                    }
                    
                    // Enforces that the photo upload has completed, because photoUrl is only
                    // filled by the upload success callback.
                    if (StringUtil.isNullOrEmpty(photoUrl)) {
                        showToast("请上传身份证图片");
                        return;
                    }
                    
                    if (StringUtil.isNullOrEmpty(mIntroduceEdit.getText().toString()
                            .trim())) {
                        showToast("请输入一句话介绍");
                        return;
                    }
                    
                    if (StringUtil.isNullOrEmpty(mSelfIntroduceEdit.getText().toString()
                            .trim())) {
                        showToast("请输入个人介绍");
                        return;
                    }
                    
                    if (StringUtil.isNullOrEmpty(mSpecialityEdit.getText().toString()
                            .trim())) {
                        showToast("请输入教学特长");
                        return;
                    }
                    
                    if (StringUtil.isNullOrEmpty(mExperienceEdit.getText().toString()
                            .trim())) {
                        showToast("请输入教学经历");
                        return;
                    }
                    submitRequest();
                    
                }
            }
                
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture leaves the previous preview, fileName and photoUrl as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101: {
                    // Rebuilds the same path that was given to the camera as EXTRA_OUTPUT, which
                    // depends on fileName having been set when it was launched.
                    String path = rootPath + fileName;
                    mPhotoImg.setImageBitmap(ImageUtil.zoomBitmap(path, 112));
                    // Every accepted photo fetches a fresh token and uploads again, replacing
                    // uploadInfo and, after success, photoUrl.
                    getToken();
                }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        
    }
    
    /**
     * Asks the parent not to intercept touches while a finger is on the field, so dragging scrolls
     * the text, and gives interception back on ACTION_UP; returning false leaves normal EditText
     * handling intact.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // ACTION_MASK strips the pointer-index bits, so multi-touch actions still compare
            // correctly.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    // 手指离开后恢复ScrollView滑动
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return false;
        }
    };
    
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mSubmitBtn.setBackgroundResource(R.drawable.btn_blue_selector2);
            } else {
                mSubmitBtn.setBackgroundResource(R.drawable.gray_btn);
            }
        }
    };
    
    private void getToken() {
        JSONObject parameterObject = new JSONObject();
        // The bucket name comes from the application object; the reply is parsed into
        // UploadImageModel.
        parameterObject.put("bucketName", ZMQApplication.getInstance()
                .getIdCardBucketName());
        HttpRequestManager.sendRequest(new HttpRequestURL("https://api.jobcircle.example/get_token"),
                parameterObject, tokenCallBack, UploadImageModel.class);
    }
    
    private HttpRequestCallBack<UploadImageModel> tokenCallBack = new HttpRequestCallBack<UploadImageModel>() {
        
        @Override
        public void onRequestFailed(VolleyError error) {
            showErrorMsg(error);
        }
        
        @Override
        public void onRequestSuccess(UploadImageModel response, boolean cached) {
            // A null reply is ignored, so no upload starts and photoUrl stays as it was.
            if (response!=null) {
                uploadInfo = response;
                uploadPhoto();
            }
        }
        
    };
    
    private void uploadPhoto() {
        // Uploads the same file the camera wrote, addressed by the current fileName.
        Uri uri = Uri.fromFile(new File(rootPath, fileName));
        UploadManager manager = new UploadManager(this);
        manager.uploadImage(uploadInfo.token, uploadInfo.key, uri, callBack);
    }
    
    private CallBack callBack = new CallBack() {
        
        @Override
        public void onSuccess(UploadCallRet ret) {
            LoggerUtil.d(TAG, "upload photo success");
            // The stored URL comes from the token reply, not from the upload result, and the
            // take-photo button image changes to show success.
            photoUrl = uploadInfo.url;
            mTakePhotoImg.setImageResource(R.drawable.but_ke_sccg);
        }
        
        @Override
        public void onProcess(long current, long total) {
            // Integer percent: 512 bytes of 2048 gives 512*100/2048 = 25.
            LoggerUtil.d(TAG, "upload photo process " + current * 100
                    / total + "%");
        }
        
        @Override
        public void onFailure(CallRet ret) {
            LoggerUtil.d(TAG, "upload photo failure");
            // photoUrl is left unchanged, so a first failed upload keeps submit blocked.
            showToast("图片上传失败，请重新拍照！");
        }
    };
    
    private void submitRequest() {
        // The loading dialog opened here is closed in both branches of submitCallBack.
        showLoadingDialog();
        JSONObject parameterObject = new JSONObject();
        parameterObject.put("name", mNameEdit.getText().toString().trim());
        parameterObject.put("idNumber", mIDNumEdit.getText()
                .toString().trim());
        parameterObject.put("imgUrl", photoUrl);
        // Sends the same token that was used for the photo upload along with the form data.
        parameterObject.put("token", uploadInfo.token);
        parameterObject.put("briefIntroduction", mIntroduceEdit.getText()
                .toString().trim());
        parameterObject.put("personalIntroduction", mSelfIntroduceEdit.getText()
                .toString().trim());
        parameterObject.put("teachingSkills", mSpecialityEdit.getText()
                .toString().trim());
        parameterObject.put("educationalBg", mExperienceEdit.getText()
                .toString().trim());
        // The reply is taken as a plain String and its content is not read.
        HttpRequestManager.sendRequest(HttpRequestURL.SAVE_TEACHER_INFO_URL,
                parameterObject, submitCallBack, String.class);
    }
    
    private HttpRequestCallBack<String> submitCallBack = new HttpRequestCallBack<String>() {
        
        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
        
        @Override
        public void onRequestSuccess(String response, boolean cached) {
            dismissLoadingDialog();
            Intent intent = new Intent(OpenCurriculumActivity.this,
                    OpenCurriculumSuccessActivity.class);
            // TYPE_CHECKING makes the result screen show its pending-review layout.
            intent.putExtra(OpenCurriculumSuccessActivity.KEY_STATUS, TeacherStatusModel.TYPE_CHECKING);
            startActivity(intent);
            // Finishing the form means Back from the result screen does not return to it.
            OpenCurriculumActivity.this.finish();
        }
    };
    
}
