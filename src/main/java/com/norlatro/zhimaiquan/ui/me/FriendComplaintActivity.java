/*
 * Lets the user file a complaint against a person or a ring: pick one of five reasons, attach up
 * to four images from the gallery or the camera, and send. Each chosen image is shrunk to a
 * 200-pixel-wide thumbnail, saved to a file, shown with a close button and queued in pendingViews.
 * getToken then asks for an upload token, and onResult pairs each token reply with the oldest
 * queued thumbnail and uploads it. A thumbnail's tag changes from its file Uri to its URL when its
 * upload succeeds, and sending is refused until every shown thumbnail carries a URL. The request
 * carries the reason number and the joined URLs, and the screen closes on success.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.norlatro.zhimaiquan.logic.resume.ResumeManager;
import com.norlatro.zhimaiquan.logic.resume.UploadManager;
import com.norlatro.zhimaiquan.model.UploadImageModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.ChooseHeaderUtil;
import com.norlatro.zhimaiquan.util.FileUtils;
import com.norlatro.zhimaiquan.util.ImageUtil;
import com.norlatro.zhimaiquan.util.SdcardUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Title:FriendComplaintActivity
 * &#64;Description: 投诉好友或者圈子
 */
public class FriendComplaintActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "FriendComplaintActivity";
	/**
	 * Intent extra holding the ring id; complainRequest sends it as "ringId" only when no
	 * "user_id" extra was given.
	 */
	public static final String KEY_RING_ID = "ring_id";
	private LinearLayout mComplainLayout1;
	private LinearLayout mComplainLayout2;
	private LinearLayout mComplainLayout3;
	private LinearLayout mComplainLayout4;
	private LinearLayout mComplainLayout5;
	private ImageView mComplainImg1;
	private ImageView mComplainImg2;
	private ImageView mComplainImg3;
	private ImageView mComplainImg4;
	private ImageView mComplainImg5;
	/**
	 * Check marks of the five reasons, in order, so reason n shows the view at position n - 1.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private LinearLayout mChooseImgLayout;
	private TextView mImageNumText;
	private long userId;
	private long ringId;
	/**
	 * The picker opens only while fewer than this many thumbnails are shown.
	 */
	private static final int MAX_COMPLAIN_IMAGE = 4;
	/**
	 * -1 means no reason chosen yet; otherwise 1 to 5, which is sent as "type".
	 */
	private int complainIndex = -1;
 	/**
 	 * Holds the shown thumbnails; its children decide what is sent, so a closed thumbnail drops
 	 * out.
 	 */
 	private LinearLayout mImageLayout;
 	private String[] items = new String[] { "选择本地图片", "拍照" };
 	private static final int IMAGE_WIDTH = 200;
 	/* 用来标识请求照相功能的activity */
	private static final int CAMERA_REQUEST_CODE = 101;
	/* 用来标识请求gallery的activity */
	private static final int IMAGE_REQUEST_CODE = 100;
	/**
	 * Name of the camera output file under HEADER_PATH; set when the camera is started and read
	 * back in onActivityResult.
	 */
	private String fileName;
	/**
	 * Holds the most recently saved thumbnail until the token reply arrives, when it is set to
	 * that reply's thumbnail before the upload starts.
	 */
	private Uri uploadUri;
	/**
	 * Thumbnails waiting for a token reply, oldest first. Each view's tag holds its saved Uri
	 * until its upload succeeds, then its URL.
	 */
	private List<View> pendingViews = new ArrayList<View>();
	/**
	 * Thumbnail whose upload is being started; uploadImage copies it into a final local before the
	 * upload call.
	 */
	private View uploadView;
	
	/**
	 * Latest token reply, giving the token, the key and the URL the uploaded file will have.
	 */
	private UploadImageModel uploadModel;
	/**
	 * Rebuilt on send with one "url;" entry per uploaded thumbnail shown, so two images give
	 * "u1;u2;". The whole string is sent as "content".
	 */
	private StringBuilder uploadUrl = new StringBuilder();
	/**
	 * Success closes the screen; failure keeps it open with the chosen reason and images, so the
	 * user can send again.
	 */
	private HttpRequestCallBack<Object> complainCallBack = new HttpRequestCallBack<Object>() {
		@Override
		public void onRequestSuccess(Object result, boolean resultCache) {
			dismissLoadingDialog();
			finish();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

	/**
	 * Upload progress and success are only logged here. The URL is stored on the thumbnail by the
	 * per-upload callback in uploadImage.
	 */
	private CallBack callBack = new CallBack() {

		@Override
		public void onProcess(long current, long total) {
			Log.d(TAG, "onProcess");
		}

		@Override
		public void onSuccess(UploadCallRet ret) {
			Log.d(TAG, "onSuccess");
		}

		@Override
		public void onFailure(CallRet ret) {
			Log.d(TAG, "onFailure");
			// The failed thumbnail keeps its Uri tag, so sending stays blocked until that
			// thumbnail is closed.
			showToast("上传头像失败");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain);
		init();
		setTitleContent(R.string.complain);
		setRightButtonText(R.string.send);
		// -1 when the extra is missing; complainRequest uses that to choose between the user id
		// and the ring id.
		userId = getIntent().getLongExtra("user_id", -1);
		ringId = getIntent().getLongExtra(KEY_RING_ID, -1);
	}

	@Override
	public void initView() {
		mComplainLayout1 = (LinearLayout) findViewById(R.id.complain1);
		mComplainImg1 = (ImageView) findViewById(R.id.complain_img1);
		mComplainLayout2 = (LinearLayout) findViewById(R.id.complain2);
		mComplainImg2 = (ImageView) findViewById(R.id.complain_img2);
		mComplainLayout3 = (LinearLayout) findViewById(R.id.complain3);
		mComplainImg3 = (ImageView) findViewById(R.id.complain_img3);
		mComplainLayout4 = (LinearLayout) findViewById(R.id.complain4);
		mComplainImg4 = (ImageView) findViewById(R.id.complain_img4);
		mComplainLayout5 = (LinearLayout) findViewById(R.id.complain5);
		mComplainImg5 = (ImageView) findViewById(R.id.complain_img5);
		mChooseImgLayout = (LinearLayout) findViewById(R.id.choose_image_layout);
		mImageNumText = (TextView) findViewById(R.id.img_num);
		mImageLayout = (LinearLayout) findViewById(R.id.image_layout);
		// Order must match the five reason layouts, because changeItem indexes this list by reason
		// number minus one.
		imageViews.add(mComplainImg1);
		imageViews.add(mComplainImg2);
		imageViews.add(mComplainImg3);
		imageViews.add(mComplainImg4);
		imageViews.add(mComplainImg5);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
		mComplainLayout1.setOnClickListener(this);
		mComplainLayout2.setOnClickListener(this);
		mComplainLayout3.setOnClickListener(this);
		mComplainLayout4.setOnClickListener(this);
		mComplainLayout5.setOnClickListener(this);
		mChooseImgLayout.setOnClickListener(this);
	}

	@Override
	public void onResult(int task, ResponseData result) {
		// 66 is the task id getToken passes, so only token replies are handled here.
		if (task == 66) {
			uploadModel = (UploadImageModel) result.data;
			// Replies are matched to thumbnails first in, first out: with two images picked
			// quickly, the first reply uploads the first thumbnail. A reply with nothing queued is
			// dropped, and a thumbnail closed before its reply still takes one.
			uploadView = pendingViews.isEmpty() ? null : pendingViews.remove(0);
			if (uploadModel != null && uploadView != null) {
				// The URL is recorded on the thumbnail only once its upload succeeds.
				uploadUri = (Uri) uploadView.getTag();
				uploadImage();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complain1:
			changeItem(1);
			break;
		case R.id.complain2:
			changeItem(2);
			break;
		case R.id.complain3:
			changeItem(3);
			break;
		case R.id.complain4:
			changeItem(4);
			break;
		case R.id.complain5:
			changeItem(5);
			break;
		case R.id.choose_image_layout:
			// Counts the shown thumbnails, so closing one frees a slot.
			if (mImageLayout.getChildCount() < MAX_COMPLAIN_IMAGE) {
				showDialog();
			}

			break;
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_btn:
			// A reason is checked first, then at least one attached image, all uploaded.
			if (complainIndex == -1) {
				showToast("请选择投诉内容");
				return;
			}
			if (mImageLayout.getChildCount() <= 0) {
				showToast("请至少选择一张聊天记录");
				return;
			}
			// Cleared first so that sending again after a failed request or a blocked check does
			// not repeat earlier URLs.
			uploadUrl.setLength(0);
			for (int i = 0; i < mImageLayout.getChildCount(); i++) {
				Object url = mImageLayout.getChildAt(i).getTag();
				// A tag that is still a Uri means the upload is pending or failed, so nothing is
				// sent.
				if (!(url instanceof String)) {
					showToast("图片尚未上传完成");
					return;
				}
				uploadUrl.append(url).append(";");
			}
			complainRequest();
			break;
		}
	}

     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	 // A cancelled or failed pick adds nothing.
    	 if (resultCode == Activity.RESULT_OK) {
    		 Bitmap photo = null;
             switch (requestCode) {
             case IMAGE_REQUEST_CODE:
                 if (data != null) {
                     Uri uri = data.getData();
                     if (uri != null) {
                         String path = getPath(uri);
                         if (path != null) {
                         try {
							// URLDecoder turns '+' into a space, so plus signs are escaped first
							// to survive: "a+b%20c" becomes "a%2Bb%20c", then "a+b c".
							path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
                         // getPath returns "" rather than null when the query gives no cursor or
                         // throws, so that path still reaches zoomBitmap.
                         photo = ImageUtil.zoomBitmap(path, IMAGE_WIDTH);
                         }
                     } 
                 }
                 if (photo != null) {
                	 // uploadUri must be set before addImageView, which copies it into the new
                	 // view's tag; getToken comes last so the view is already queued when the
                	 // reply arrives.
                	 uploadUri = Uri.parse(FileUtils.saveBitmapToFile(ChooseHeaderUtil.HEADER_THUMB_PATH, System.currentTimeMillis()+".jpg", photo));
                	 mImageLayout.addView(addImageView(photo));
                	 getToken();
                 }
                 break;
             case CAMERA_REQUEST_CODE:
                 if (SdcardUtil.hasSdcard()) {
                	 // Reads the file the camera was told to write in showDialog.
                	 photo = ImageUtil.zoomBitmap(ChooseHeaderUtil.HEADER_PATH+fileName, IMAGE_WIDTH);
                	 if (photo != null ) {
                		 uploadUri = Uri.parse(FileUtils.saveBitmapToFile(ChooseHeaderUtil.HEADER_THUMB_PATH, System.currentTimeMillis()+".jpg", photo));
                    	 mImageLayout.addView(addImageView(photo));
                    	 getToken();
                	 }
                 } else {
                     Toast.makeText(this, "未找到存储卡，无法存储照片！",
                             Toast.LENGTH_LONG).show();
                 }
                 break;
             }

             super.onActivityResult(requestCode, resultCode, data);
         }
     }
	
	/**
	 * Choosing the reason that is already selected does nothing, and no path here returns
	 * complainIndex to -1.
	 */
	private void changeItem(int index) {
		if (index != complainIndex) {
			complainIndex = index;
			for (ImageView imageView : imageViews) {
				imageView.setVisibility(View.GONE);
			}
			// index comes from onClick as 1 to 5, so index - 1 stays within the five check marks.
			imageViews.get(index - 1).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 选择图片
	 */
	public void showDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(FriendComplaintActivity.this);
		builder.setTitle("选择图片").setItems(items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intent = new Intent();
							/* 开启Pictures画面Type设定为image */
							intent.setType("image/*");
							/* 使用Intent.ACTION_PICK这个Action */
							intent.setAction("android.intent.action.PICK");
							/* 取得相片后返回本画面 */
							startActivityForResult(intent, IMAGE_REQUEST_CODE);
							break;
						case 1:
							String status = Environment.getExternalStorageState();
							// The camera is told to write a full-size file under HEADER_PATH, so
							// external storage must be mounted before it starts.
							if (status.equals(Environment.MEDIA_MOUNTED)) {
								fileName = System.currentTimeMillis() + ".jpg";
								Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ChooseHeaderUtil.HEADER_PATH, fileName)));
								startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
							} else {
								showToast("存储卡无法使用");
							}
							
							break;
						default:
							break;
						}

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	/**
	 * Inflates one thumbnail with a close button and queues it for a token reply. Closing removes
	 * the view, so its image is no longer sent.
	 */
	private View addImageView(Bitmap bm) {
		final View view = LayoutInflater.from(this).inflate(R.layout.complain_image, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		ImageView closeImageView = (ImageView) view.findViewById(R.id.close);
		imageView.setImageBitmap(bm);
		// Tags the view with the Uri saved just before this call; onResult reads it back for the
		// upload.
		view.setTag(uploadUri);
		pendingViews.add(view);
		closeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes only the shown view. pendingViews keeps it, so a later token reply can
				// still upload it, but its URL is never sent.
				mImageLayout.removeView(view);
			}
		});
		return view;
	}
	
	    /**
	     * 功能:获取uri的原始路径 
	     */
	    private String getPath(Uri uri) {
	        // Stays "" if the query yields no cursor or throws.
	        String path = "";
	        Cursor cursor = null;
	        String[] projection = { MediaStore.Images.Media.DATA };
	        try {
	            ContentResolver cr = getContentResolver();
	            cursor = cr.query(uri, projection, null, null, null);
	            if (cursor != null) {
	                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	                // An empty cursor makes getString throw; the catch below handles that, leaving
	                // the path as "".
	                cursor.moveToFirst();
	                path = cursor.getString(column_index);
	            }
	        } catch (Exception e1) {
	            e1.printStackTrace();
	        } finally {
	            try {
	                if (cursor != null)
	                    cursor.close();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	        return path;
	    }
	
	private void complainRequest() {
		showLoadingDialog();
		JSONObject json = new JSONObject();
		json.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		// A user id takes priority: when opened with "user_id", the complaint names that user. The
		// ring id is sent only without it, and may itself be -1.
		if (userId != -1) {
			json.put("heUserId", userId);
		} else {
			json.put("ringId", ringId);
		}
		json.put("type", complainIndex);
		json.put("content", uploadUrl.toString());
		HttpRequestManager.sendRequest(HttpRequestURL.COMPLAINT_URL, json,
				complainCallBack, Object.class);
	}
	
    private void getToken() {
		ResumeManager resumeManager = new ResumeManager(this);
		// The reply comes back through onResult with task 66.
		resumeManager.getToken(66, ZMQApplication.getInstance().getBucketName());
	}
	
	private void uploadImage() {
		UploadManager uploadManager = new UploadManager(this);
		// Locals are captured because the next token reply overwrites uploadView and uploadModel
		// while this upload may still be running.
		final View view = uploadView;
		final String url = uploadModel.url;
		uploadManager.uploadImage(uploadModel.token, uploadModel.key,
				uploadUri, new CallBack() {

			@Override
			public void onProcess(long current, long total) {
				callBack.onProcess(current, total);
			}

			@Override
			public void onSuccess(UploadCallRet ret) {
				// Marks this thumbnail as uploaded, so the send button accepts it from now on.
				view.setTag(url);
				callBack.onSuccess(ret);
			}

			@Override
			public void onFailure(CallRet ret) {
				callBack.onFailure(ret);
			}
		});
	}
}
