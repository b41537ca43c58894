/*
 * Lets the user write a complaint about one delivery, attach two images and submit it. Each picked
 * or photographed image is scaled, saved to a cache file and previewed. loadImage then requests an
 * upload token (action 66), onResult stores the returned url in the slot chosen by index and
 * starts the upload, and callBack closes the loading dialog or clears that url on failure.
 * Submitting needs text and both urls; it sends them with deliveryId as action 115, and onResult
 * opens ComplaintResultActivity with the returned model.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.UploadCallRet;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.me.MeManager;
import com.norlatro.zhimaiquan.logic.resume.ResumeManager;
import com.norlatro.zhimaiquan.logic.resume.UploadManager;
import com.norlatro.zhimaiquan.model.ComplaintResultModel;
import com.norlatro.zhimaiquan.model.UploadImageModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.base.view.ActionSheet;
import com.norlatro.zhimaiquan.util.FileUtils;
import com.norlatro.zhimaiquan.util.ImageUtil;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.io.File;

/***
 * 申诉：提交投诉的界面。
 * 
 */
public class ComplaintActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "ComplaintActivity";

	public static final String DELIVERY_ID_KEY = "delivery_id";

	/**
	 * Holds the last token response; uploadImage reads its token and key, so onResult must set it
	 * before the upload starts.
	 */
	private UploadImageModel uploadModel = null;

	/**
	 * Folder for camera shots; fileName, set when the camera is chosen, is joined to it both for
	 * EXTRA_OUTPUT and when the photo returns with request code 101.
	 */
	private String rootPath = Environment.getExternalStorageDirectory()
			+ "/zhimq/image/";
	private String fileName = "";

	private ImageView mAddImg, mFirstImg, mSecondImg;

	private EditText mComplaintContentEdit;

	private Button mSubmitBtn;
	/**
	 * Slot of the latest image: -1 before any pick, 0 for the first, and any value above 0 means
	 * the second, so a third pick replaces the second preview and url.
	 */
	private int index = -1;
	/**
	 * Path of the scaled cache copy that uploadImage sends.
	 */
	private String uploadPath = "";
	/**
	 * Remote urls of the two images, filled from the token response before the upload runs;
	 * submitting requires both to be non-empty.
	 */
	private String firstImgUrl, secondImgUrl;
	/**
	 * Stays -1 when the intent carries no DELIVERY_ID_KEY.
	 */
	private long deliveryId;

	private CallBack callBack = new CallBack() {

		@Override
		public void onProcess(long current, long total) {
			Log.d(TAG, "onProcess");
		}

		@Override
		public void onSuccess(UploadCallRet ret) {
			Log.d(TAG, "onSuccess");
			dismissLoadingDialog();
		}

		@Override
		public void onFailure(CallRet ret) {
			Log.d(TAG, "onFailure");
			// index still points at the image being uploaded, so the url stored for it in onResult
			// is dropped and the user must pick again.
			if (index == 0) {
				firstImgUrl = null;
			} else {
				secondImgUrl = null;
			}
			dismissLoadingDialog();
			showToast("图片上传失败");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint);
		init();
		setTitleContent(R.string.i_complaint);

		deliveryId = getIntent().getLongExtra(DELIVERY_ID_KEY, -1);

	}

	@Override
	public void onResult(int action, ResponseData data) {
		// Only action 66 opened a loading dialog here, so only it closes one on error; every
		// failure shows the server message.
		if (data.code != ResponseCode.HTTP_SUCCESS) {
			if (action == 66) {
				dismissLoadingDialog();
			}
			showToast(data.message);
		} else {
			if (action == 66) {
				uploadModel = (UploadImageModel) data.data;
				// A null model ends the flow without storing a url or uploading.
				if (uploadModel != null) {
					if (index == 0) {
						firstImgUrl = uploadModel.url;
					} else {
						secondImgUrl = uploadModel.url;
					}
					// The upload uses the token and key just received together with uploadPath
					// from the latest pick.
					uploadImage();
				} else {
					dismissLoadingDialog();
				}
			} else if(action == 115) {
				ComplaintResultModel model = (ComplaintResultModel) data.data;
				Intent intent = new Intent(this,ComplaintResultActivity.class);
				intent.putExtra(ComplaintResultActivity.COMPLAIN_RESULT_KEY, model);
				startActivity(intent);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_img:
			showActionSheet();
			break;
		case R.id.left_btn:
			finish();
			break;
		case R.id.submit_complaint:
			String content = mComplaintContentEdit.getText().toString().trim();
			if (StringUtil.isNullOrEmpty(content)) {
				showToast("请输入投诉内容");
				return;
			}
			
			// Both images are required; their urls travel as one field joined by ';', e.g.
			// "u1;u2".
			if(StringUtil.isNullOrEmpty(firstImgUrl) || StringUtil.isNullOrEmpty(secondImgUrl)) {
				showToast("请选择两张图片");
				return;
			}
			
			new MeManager(this).submitComplaints(115, deliveryId, firstImgUrl + ";" + secondImgUrl, content);
			
			break;
		default:
			break;
		}

	}

	@Override
	public void initView() {
		mAddImg = (ImageView) findViewById(R.id.add_img);
		mFirstImg = (ImageView) findViewById(R.id.first_img);
		mSecondImg = (ImageView) findViewById(R.id.second_img);
		mComplaintContentEdit = (EditText) findViewById(R.id.complaint_content);
		mSubmitBtn = (Button) findViewById(R.id.submit_complaint);

	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mAddImg.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// 100 is the gallery request and 101 the camera request, as sent from showActionSheet.
			if (requestCode == 100) {
				// 获取本地图片路径
				uploadPath = zoomImage(getAbsoluteImagePath(data.getData()));
				loadImage(uploadPath);

			} else if (requestCode == 101) {
				// 拍照图片路径
				uploadPath = zoomImage(rootPath + fileName);
				loadImage(uploadPath);

			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 获取七牛Token
	 */
	private void getToken() {
		// The dialog stays up through both the token request and the upload; onResult or callBack
		// closes it.
		showLoadingDialog();
		new ResumeManager(this).getToken(66, ZMQApplication
				.getInstance().getBucketName());
	}

	private void uploadImage() {
		Log.d(TAG, "uploadImage");
		Uri uri = Uri.fromFile(new File(uploadPath));
		new UploadManager(this).uploadImage(uploadModel.token, uploadModel.key,
				uri, callBack);
	}

	private void showActionSheet() {
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet as = new ActionSheet(this);
		// 设置单击事件监听
		as.setItemClickListener(new ActionSheet.MenuItemClickListener() {

			@Override
			public void onItemClick(int itemPosition) {
				if (itemPosition == 0) {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 100);
				} else if (itemPosition == 1) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// Without mounted storage the camera app is given no output file.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						// A millisecond timestamp name, e.g. 1700000000000.jpg, puts each shot in
						// a new file.
						fileName = System.currentTimeMillis() + ".jpg";
						File file = new File(rootPath, fileName);
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
								.fromFile(new File(rootPath, fileName)));
					}
					startActivityForResult(intent, 101);
				}

			}
		});
		// 设置取消按钮标题
		as.setCancelButtonTitle("取消");
		// 添加菜单条目
		as.addItems("相册", "拍照");
		// 设置点击菜单外部关闭
		as.setCancelableOnTouchMenuOutside(true);
		// 设置可取消
		as.setCancelable(true);
		// 显示
		as.showMenu();
	}

	/**
	 * 缩放图片
	 * 
	 * @param path
	 */
	private String zoomImage(String path) {
		// Scales the image with ImageUtil.zoomBitmap using 960 and writes it to .imageCache under
		// a timestamp name; the returned path, not the original file, is what gets uploaded.
		Bitmap b = ImageUtil.zoomBitmap(path, 960);
		String cachePath = Environment.getExternalStorageDirectory()
				+ "/zhimq/.imageCache/";
		return FileUtils.saveBitmapToFile(cachePath,
				System.currentTimeMillis() + ".jpg", b);
	}

	private void loadImage(String path) {
		// Incremented before use, so the first call fills slot 0; the preview is a smaller copy
		// scaled with 136, while the upload uses the cache file.
		index++;
		if (index == 0) {
			mFirstImg.setImageBitmap(ImageUtil.zoomBitmap(path, 136));
		} else {
			mSecondImg.setImageBitmap(ImageUtil.zoomBitmap(path, 136));
		}

		getToken();
	}

	/**
	 * 根据Uri获取图片的绝对路径
	 * 
	 * @param uri
	 *            The Uri to query.
	 */
	protected String getAbsoluteImagePath(Uri uri) {
		return StringUtil.getImageAbsolutePath(this, uri);
	}

}
