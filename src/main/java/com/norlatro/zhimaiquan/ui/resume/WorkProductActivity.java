/*
 * Edits a resume work-product entry, either a new one or one passed in through the intent, with
 * text fields, two month pickers and a photo grid that holds up to nine images. Photos are added
 * from the album picker or the camera through onActivityResult and setAdapter. They go into the
 * static chooseImages list, and a background thread writes scaled copies of them. Tapping Done
 * first uploads every image that has no URL yet: each image fetches a Qiniu token, and the upload
 * callbacks are counted so that the entry is saved only after all uploads succeed. The whole
 * screen works on the shared chooseImages list, which onDestroy empties.
 */
package com.norlatro.zhimaiquan.ui.resume;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.UploadCallRet;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.CallBackListener;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.resume.ResumeManager;
import com.norlatro.zhimaiquan.logic.resume.UploadManager;
import com.norlatro.zhimaiquan.model.ChooseImageModel;
import com.norlatro.zhimaiquan.model.UploadImageModel;
import com.norlatro.zhimaiquan.model.WorkProductModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.base.imageloader.PhotoChooseActivity;
import com.norlatro.zhimaiquan.ui.base.imageloader.PhotoChooseAdapter;
import com.norlatro.zhimaiquan.ui.base.photoshow.PhotoPreviewActivity;
import com.norlatro.zhimaiquan.ui.base.view.ActionSheet;
import com.norlatro.zhimaiquan.ui.base.view.MyDatePickerDialog;
import com.norlatro.zhimaiquan.ui.resume.adapter.ProductPhotoAdapter;
import com.norlatro.zhimaiquan.ui.view.CustomerGridView;
import com.norlatro.zhimaiquan.util.FileUtils;
import com.norlatro.zhimaiquan.util.ImageUtil;
import com.norlatro.zhimaiquan.util.LoggerUtil;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WorkProductActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG = "WorkProductActivity";
    public static final String KEY_PRODUCT_INFO = "product_info";
    public static final String KEY_PHOTOS = "photos";
	
    /**
     * Holds the chosen photos, both existing URLs and new local files. The grid always shows this
     * list, plus one empty placeholder item while it holds fewer than nine. Because the list is
     * static it outlives any single instance, so onDestroy clears it and the next screen starts
     * empty.
     */
    public static ArrayList<ChooseImageModel> chooseImages = new ArrayList<ChooseImageModel>();
    
    private EditText mProjectNameEdit;
    private EditText mDutyEdit;
    private LinearLayout mStartLayout;
    private TextView mStartDateText;
    private LinearLayout mEndLayout;
    private TextView mEndDateText;
    private EditText mDescribeEdit;
    private CustomerGridView mGridView;
    private Button mDelBtn;

    private ProductPhotoAdapter mAdapter;
    private WorkProductModel mProductData;
    /**
     * Set on any grid tap. onResume then rebuilds the grid from chooseImages and resets the flag,
     * so changes made while the preview or picker was open appear on return.
     */
    private boolean isPreview = false;
    
    /**
     * Counters for one upload batch: images sent, callbacks returned (success or failure) and
     * successes. A batch ends when backTotal equals uploadTotal; with 3 sent and 2 succeeding, the
     * third callback reports 1 failure.
     */
    private int uploadTotal = 0;
    private int backTotal = 0;
    private int successTotal = 0;
    
    //拍照上传
    private static final int CHOOSE_PHOTO_REQUEST_CODE = 100;
    /**
     * The camera writes its photo to rootPath plus fileName. fileName is set when the camera is
     * launched and read again in onActivityResult for request code 101.
     */
    private String rootPath = Environment.getExternalStorageDirectory() + "/zhimq/image/";
    private String fileName = "";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_product);
		
		init();
		
		setTitleContent("工作成果");
		setRightText(R.color.orange, "完成");
        
		// A missing extra means a new entry, so the grid starts with only the placeholder.
		// Otherwise the fields and the stored image URLs are loaded and the delete button is
		// shown.
		mProductData = (WorkProductModel) getIntent().getSerializableExtra(KEY_PRODUCT_INFO);
        if (mProductData != null) {
        	initData();
        } else {
        	initPhotos();
        }
	}

    @Override
    protected void onResume() {
    	super.onResume();

    	if (isPreview) {
    		updateAdapter();
    		isPreview = false;
    	}
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		
		//销毁时清空图片
		chooseImages.clear();
	}

	@Override
	public void initView() {
    	mProjectNameEdit = (EditText)findViewById(R.id.project_name);
    	mDutyEdit = (EditText)findViewById(R.id.duty);
    	mStartLayout = (LinearLayout)findViewById(R.id.start_layout);
    	mStartDateText = (TextView)findViewById(R.id.start_date);
    	mEndLayout = (LinearLayout)findViewById(R.id.end_layout);
    	mEndDateText = (TextView)findViewById(R.id.end_date);
    	mDescribeEdit = (EditText)findViewById(R.id.describe);
    	mGridView = (CustomerGridView)findViewById(R.id.grid_view);
    	mDelBtn = (Button) findViewById(R.id.delete);
    	
    	mGridView.setOnItemClickListener(mOnItemClickListener);
	}

	@Override
	public void setOnclickListener() {
    	mLeftImg.setOnClickListener(this);
    	mStartLayout.setOnClickListener(this);
    	mEndLayout.setOnClickListener(this);
    	mRightText.setOnClickListener(this);
    	mDelBtn.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_layout:
			showStartDatePickerDialog();
			break;
		case R.id.end_layout:
			showEndDatePickerDialog();
			break;
		case R.id.delete:
			// Disabled so the delete flow cannot be started twice. It is enabled again on the
			// dialog's cancel button, on a back-press cancel, or when the delete request returns.
			mDelBtn.setEnabled(false);
			showDelConfirmDialog();
			break;
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_text:
			// If any image still lacks a URL, the upload starts and the break skips saving. The
			// last successful upload callback calls saveWorkProduct instead. With no pending
			// images, the entry is saved at once.
			int total = chooseImages.size();
			if (total > 0) {
				boolean hasLocation = false;
				for (ChooseImageModel model : chooseImages) {
					if (StringUtil.isNullOrEmpty(model.getUrl())) {
						hasLocation = true;
						break;
					}
				}
				if (hasLocation) {
					uploadPhotos();
					break;
				}
			}
			saveWorkProduct();
			break;
		default:
			break;
		}
		
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and super is called only for those.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOOSE_PHOTO_REQUEST_CODE) {
                List<String> paths = data.getStringArrayListExtra(KEY_PHOTOS);
                if (paths == null || paths.size() == 0) {
                    return;
                }
                List<ChooseImageModel> list = new ArrayList<ChooseImageModel>();
                for (String path : paths) {
                	ChooseImageModel model = new ChooseImageModel();
                	model.setPath(path);
                	list.add(model);
                }
                setAdapter(list);
            } else if(requestCode == 101){
            	String path = rootPath + fileName;
            	List<ChooseImageModel> list = new ArrayList<ChooseImageModel>();
            	ChooseImageModel model = new ChooseImageModel();
            	model.setPath(path);
            	list.add(model);
            	setAdapter(list);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    //显示已有的内容
    private void initData() {
    	mDelBtn.setVisibility(View.VISIBLE);
    	
    	mProjectNameEdit.setText(mProductData.getProjectName());
    	mDutyEdit.setText(mProductData.getOfficeDuty());
    	mStartDateText.setText(mProductData.getStartTime());
    	mEndDateText.setText(mProductData.getEndTime());
    	mDescribeEdit.setText(mProductData.getProjectDescription());
    	
    	String urls = mProductData.getProjectImgs();
    	// Stored images come back as one comma-separated URL string. Empty pieces are skipped, so
    	// "a,,b" yields two images.
    	String[] urlArray = urls.split(",");
    	
    	int length = urlArray.length;
    	for (int i = 0; i < length; i++) {
    		String url = urlArray[i];
    		if (!StringUtil.isNullOrEmpty(url)) {
    			ChooseImageModel model = new ChooseImageModel();
    			// url, path and uploadPath are all set to the stored URL. The non-empty url keeps
    			// the image out of uploadPhotos, the non-empty uploadPath keeps it out of
    			// zoomPhoto, and path lets the preview show it.
    			model.setUpload(true);
    			model.setUrl(urlArray[i]);
    			model.setUrl(url);
    			model.setPath(url);
    			model.setUploadPath(url);
    			chooseImages.add(model);
    		}
    	}
    	
    	List<ChooseImageModel> list = new ArrayList<ChooseImageModel>();
    	list.addAll(chooseImages);
    	if (chooseImages.size() < 9) {
    		list.add(new ChooseImageModel());
    	}
    	
    	// The adapter is created here directly, so later setAdapter calls take the append branch
    	// instead of replacing the list.
    	mAdapter = new ProductPhotoAdapter(this);
        mAdapter.setDataList(list);
        mGridView.setAdapter(mAdapter);
    }
	
    /*
     * 点击完成，保存内容
     */
    private void saveWorkProduct() {
    	String projectName = mProjectNameEdit.getText().toString().trim();
    	String office_duty = mDutyEdit.getText().toString().trim();
    	String startTime = mStartDateText.getText().toString();
    	String endTime = mEndDateText.getText().toString();
    	String description = mDescribeEdit.getText().toString().trim();
    	
        // The "至今" (to date) text is sent as an empty end time.
        if (StringUtil.equals("至今", endTime)) {
        	endTime = "";
        }
        
    	// Checks run in order, and the first empty required field shows a toast and sends nothing.
    	// End time and description may be empty.
    	if (StringUtil.isNullOrEmpty(projectName)) {
    		showToast("请输入项目名称");
    	} else if (StringUtil.isNullOrEmpty(office_duty)) {
    		showToast("请输入担任职责");
    	} else if (StringUtil.isNullOrEmpty(startTime)) {
    		showToast("请输入开始时间");
    	} else {
    		WorkProductModel model = new WorkProductModel();
    		
    		// When editing, the new model carries the loaded entry's id so the request refers to
    		// the same entry.
    		if (mProductData != null) {
        		model.setId(mProductData.getId());
        	}
    		
    		model.setProjectName(projectName);
        	model.setOfficeDuty(office_duty);
        	model.setStartTime(startTime);
        	model.setEndTime(endTime);
        	model.setProjectDescription(description);
        	
        	//需要上传的图片的url已经在上传成功的回调内设置过
        	if (chooseImages != null && chooseImages.size() > 0) {
        		StringBuilder builder = new StringBuilder();
        		int total = chooseImages.size();
        		for (int i = 0; i < total; i++) {
        			builder.append(chooseImages.get(i).getUrl());
        			if (i != total - 1) {
        				builder.append(",");
        			}
        		}
        		model.setProjectImgs(builder.toString());
        	}
        	
        	saveRequest(model);
    	}
    }
    
    /**
     * On success, observers of EDIT_RESUME_URI are notified so they can refresh, and the screen
     * closes. On failure the form stays open with its content.
     */
    private HttpRequestCallBack<String> saveCallBack = new HttpRequestCallBack<String>() {

		@Override
		public void onRequestSuccess(String result, boolean isFromCache) {
			dismissLoadingDialog();
			getContentResolver().notifyChange(ZMQApplication.EDIT_RESUME_URI, null);
			finish();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
    };
	
    private void saveRequest(WorkProductModel model) {
    	showLoadingDialog();
    	// The model is serialized to a JSON string and parsed back, which turns its bean
    	// properties into the request object.
    	JSONObject request = JSON.parseObject(JSON.toJSONString(model));
    	HttpRequestManager.sendRequest(HttpRequestURL.SAVE_WORK_PRODUCT_URL, request, saveCallBack, String.class);
	}
    
    /*
     * 弹框提示是否确认删除
     */
    private void showDelConfirmDialog() {
    	AlertDialog.Builder builder = null;
    	// The constructor that takes a theme needs API level 11 or higher. Older devices use the
    	// default builder.
    	if(Build.VERSION.SDK_INT > 10) {
			builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
		} else {
			builder = new AlertDialog.Builder(this);
		}
    	
        builder.setTitle("确定删除？");
        builder.setMessage("确认删除这段工作成果吗？");
        // The positive slot carries the cancel label and only re-enables the delete button. The
        // negative slot carries the confirm label and sends the delete.
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDelBtn.setEnabled(true);
            }
        });
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	delRequest();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				mDelBtn.setEnabled(true);
			}
		});
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    
    private HttpRequestCallBack<String> delCallBack = new HttpRequestCallBack<String>() {

		@Override
		public void onRequestSuccess(String result, boolean isFromCache) {
			dismissLoadingDialog();
			mDelBtn.setEnabled(true);
			getContentResolver().notifyChange(ZMQApplication.EDIT_RESUME_URI, null);
			finish();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			mDelBtn.setEnabled(true);
			showErrorMsg(error);
		}
    };
    
    /**
     * Uses the loaded entry's id. initData is the only place that makes the delete button visible,
     * and it runs only when an entry was passed in.
     */
    private void delRequest() {
    	JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		request.put("id", mProductData.getId());
		
		HttpRequestManager.sendRequest(HttpRequestURL.DEL_WORK_PRODUCT_URL, request, delCallBack, String.class);
    }
    
	/*
	 * 弹框选择开始日期
	 */
	private void showStartDatePickerDialog() {
		// The current time is passed as the picker's upper bound, and the picker opens on today.
		long maxDate = new Date().getTime();
		final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
    	
		MyDatePickerDialog dialog = new MyDatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, 
				mStartDateSetListener, year, month, day, maxDate);
		dialog.hideNumberPicker(1);
		dialog.show();
	}
	
    private MyDatePickerDialog.OnDateSetListener mStartDateSetListener =
            new MyDatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                	// Stored as year-month with a zero-padded month, and the day is dropped.
                	// Because monthOfYear is zero-based, 2 gives "-03" and 10 gives "-11".
                	String date = year + "-";
                	if ((monthOfYear + 1) < 10) {
                		date += "0" + (monthOfYear + 1);
                	} else {
                		date += (monthOfYear + 1);
                	}

                	mStartDateText.setText(date);
                }
            };
            
	/*
	 * 弹框选择结束日期
	 */
	private void showEndDatePickerDialog() {
		long maxDate = new Date().getTime();
		final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
    	
		MyDatePickerDialog dialog = new MyDatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
				mEndDateSetListener, year, month, day, maxDate);
		dialog.hideNumberPicker(1);
		dialog.show();
	}
	
    private MyDatePickerDialog.OnDateSetListener mEndDateSetListener =
            new MyDatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                	String date = year + "-";
                	if ((monthOfYear + 1) < 10) {
                		date += "0" + (monthOfYear + 1);
                	} else {
                		date += (monthOfYear + 1);
                	}

                	mEndDateText.setText(date);
                }
            };
    
    //点击图片item处理方法
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        	isPreview = true;
        	
        	// With fewer than nine images, the item at index length is the placeholder, which
        	// opens the source chooser. With 3 images, positions 0–2 preview and position 3 adds.
        	// With nine images there is no placeholder, so every tap previews.
        	int length = chooseImages.size();
        	if (length < 9 && position == length) {
        		
            	showActionSheet();
            	
            } else {
            	// The preview gets each image's path: a local file for new images, the URL for
            	// stored ones. It also gets the tapped position and permission to delete.
            	ArrayList<String> list = new ArrayList<String>();
            	for (ChooseImageModel model : chooseImages) {
            		list.add(model.getPath());
            	}
            	
            	//查看图片
        		Intent intent = new Intent(WorkProductActivity.this, PhotoPreviewActivity.class);
            	intent.putStringArrayListExtra("photos_path", list);
            	intent.putExtra("position", position);
            	intent.putExtra("can_del", true); 
            	startActivity(intent);
            }
        }
    };
    
    private void initPhotos() {
    	List<ChooseImageModel> list = new ArrayList<ChooseImageModel>();
    	list.add(new ChooseImageModel());
    	
    	setAdapter(list);
	}
    
    private void setAdapter(List<ChooseImageModel> list) {
    	// The first call, from initPhotos, only installs the placeholder list. Later calls append
    	// the new images to chooseImages, start scaling, and rebuild the grid with the placeholder
    	// rule. Empty additions are ignored.
    	if (mAdapter == null) {
    		mAdapter = new ProductPhotoAdapter(this);
            mAdapter.setDataList(list);
            mGridView.setAdapter(mAdapter);
    	} else {
    		if (list == null || list.size() == 0) {
    			return;
    		}
    		
    		chooseImages.addAll(list);
    		
            zoomPhoto();
    		
    		List<ChooseImageModel> adapterList = new ArrayList<ChooseImageModel>();
    		adapterList.addAll(chooseImages);
        	if (adapterList.size() < 9) {
        		adapterList.add(new ChooseImageModel());
        	}
        	mAdapter.setDataList(adapterList);
    	}
    }
    
    /**
     * Runs on a new thread. Every image without an uploadPath is scaled with ImageUtil.zoomBitmap
     * and saved as a time-named jpg in the cache folder. The path is stored under the model's
     * lock, which uploadPhoto takes as well. The list size is read once, when the thread starts.
     */
    private void zoomPhoto() {
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				int length = chooseImages.size();
				for (int i = 0; i < length; i++) {
					ChooseImageModel model = chooseImages.get(i);
					if (!StringUtil.isNullOrEmpty(model.getUploadPath())) {
						continue;
					}
					
					Bitmap bitmap = ImageUtil.zoomBitmap(model.getPath(), 480);
	            	
	            	String cachePath = Environment.getExternalStorageDirectory() + "/zhimq/" + ".imageCache/";
	            	String zoomPath = FileUtils.saveBitmapToFile(cachePath, System.currentTimeMillis() + ".jpg", bitmap);
	            	
	            	synchronized (model) {
	            		model.setUploadPath(zoomPath);
	            	}
				}
			}
		}).start();
    }
    
    /*
     * 回到当前页面，刷新照片墙
     */
    private void updateAdapter() {
    	// Rebuilds the grid from chooseImages and adds the placeholder while there are fewer than
    	// nine images.
    	List<ChooseImageModel> adapterList = new ArrayList<ChooseImageModel>();
		adapterList.addAll(chooseImages);
    	if (adapterList.size() < 9) {
    		adapterList.add(new ChooseImageModel());
    	}
    	mAdapter.setDataList(adapterList);
    }
    
    //////////////////////////////////照片上传/////////////////////////////////////////
    
    /*
     *调用七牛接口上传照片
     */
    private void uploadPhotos() {
    	// The counters reset on every attempt, including retries from the error dialog. Images
    	// that uploaded earlier already have a URL, so only the ones that failed are sent again.
    	uploadTotal = 0;
    	backTotal = 0;
    	successTotal = 0;
    	showLoadingDialog();
    	
    	int length = chooseImages.size();
    	for (int i = 0; i < length; i++) {
    		ChooseImageModel model = chooseImages.get(i);
    		if (StringUtil.isNullOrEmpty(model.getUrl())) {
    			uploadTotal ++;
    			getToken(model);
    		}
    	}
    }
    
    private void getToken(final ChooseImageModel model){
    	ResumeManager manager = new ResumeManager(new CallBackListener() {
			
			@Override
			public void onResult(int action, ResponseData data) {
				// The token response carries the upload token, the key and the final url. The url
				// is copied into the image model only after its upload succeeds.
				UploadImageModel uploadModel = (UploadImageModel) data.data;
				uploadPhoto(uploadModel, model);    
			}
			
			@Override
			public void onError() {
				// A token failure counts as a returned, failed upload. If it is the last callback,
				// the batch ends with the error dialog.
				backTotal ++;
				if (backTotal == uploadTotal) {
					dismissLoadingDialog();
					updateAdapter();
					showErrorDialog(backTotal - successTotal);
				}
			}
		});
    	
    	manager.getToken(66, ZMQApplication.getInstance().getBucketName());
	}
    
    /*
     *上传照片
     */
    private void uploadPhoto(final UploadImageModel uploadModel, final ChooseImageModel model){
    	Log.d(TAG, "uploadPhoto");
    	// The file uploaded is the scaled copy written by zoomPhoto, or the original photo if
    	// scaling has not finished yet.
    	String uploadPath;
    	synchronized (model) {
    		uploadPath = model.getUploadPath();
    	}
    	if (StringUtil.isNullOrEmpty(uploadPath)) {
    		uploadPath = model.getPath();
    	}
    	Uri pictureUri = Uri.fromFile(new File(uploadPath));
    	
    	UploadManager uploadManager = new UploadManager(this);
    	uploadManager.uploadImage(uploadModel.token, uploadModel.key, pictureUri, new CallBack() {
			
			@Override
			public void onSuccess(UploadCallRet ret) {
				LoggerUtil.d(TAG, "onSuccess-->http://images.example/"+ret.getKey());
				backTotal ++;
				successTotal ++;
				// The URL is set before the completion check, so saveWorkProduct joins it with the
				// other URLs.
				model.setUrl(uploadModel.url);
				if (backTotal == uploadTotal) {
					// The entry is saved only when every upload in the batch succeeded. Otherwise
					// the grid is refreshed and the number of failures is shown. The loading
					// dialog stays up while the save request runs.
					if (successTotal == uploadTotal) {
						saveWorkProduct();
					} else {
						dismissLoadingDialog();
						updateAdapter();
						showErrorDialog(backTotal - successTotal);
					}
				}
			}
			
			@Override
			public void onProcess(long current, long total) {
				
			}
			
			@Override
			public void onFailure(CallRet ret) {
				backTotal ++;
				// The url stays empty here, so the next uploadPhotos call sends this image again.
				model.setUpload(false);
				if (backTotal == uploadTotal) {
					dismissLoadingDialog();
					updateAdapter();
					showErrorDialog(backTotal - successTotal);
				}
			}
		});
		
		
	}
    
    /*
     *
     * 上传图片需要用到的
     * 选择照片来源对话框
     */
    private void showActionSheet() {
    	
    	// The theme is applied before the ActionSheet is created, so the sheet uses the iOS7-style
    	// theme.
    	setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet actionSheet = new ActionSheet(WorkProductActivity.this);
        actionSheet.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int itemPosition) {
            	if (itemPosition == 0) {
	            	//相册
	            	startActivityForResult(new Intent(WorkProductActivity.this, PhotoChooseActivity.class),CHOOSE_PHOTO_REQUEST_CODE);
	                // The picker is limited to the free slots, so with 4 images chosen it allows 5
	                // more.
	                PhotoChooseAdapter.MAX = 9 - chooseImages.size();
            	} else if(itemPosition == 1){
            		//拍照
            		Intent camera_intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // The file name comes from the current milliseconds, and its folder is created
                    // if missing. The output file is passed to the camera only while external
                    // storage is mounted.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    	fileName = System.currentTimeMillis() + ".jpg";
                    	File file = new File(rootPath, fileName);
                    	if (!file.getParentFile().exists()) {
                    		file.getParentFile().mkdirs();
                    	}
                    	camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(rootPath, fileName)));
                    }
                    startActivityForResult(camera_intent,101);
            	}
            }
        });
        actionSheet.setCancelButtonTitle("取消");
        actionSheet.addItems("相册", "拍照");
        actionSheet.setCancelableOnTouchMenuOutside(true);
        actionSheet.setCancelable(true);// true可返回、false不可返回
        actionSheet.showMenu();
    }
    
    /*
     * 图片上传失败的提示
     */
    private void showErrorDialog(int num) {
    	// "继续上传" (continue uploading) retries every image that still lacks a URL. Cancel only
    	// closes the dialog, so the next Done tap retries those images.
    	AlertDialog alertDialog = null;
    	if(Build.VERSION.SDK_INT > 10) {
    		alertDialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).create();
		} else {
			alertDialog = new AlertDialog.Builder(this).create();
		}
        
		alertDialog.setTitle("提示");
		alertDialog.setMessage(num + "张图片上传失败！");
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "继续上传",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						uploadPhotos();
					}
				});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

		alertDialog.show();
    	
		
    }
}
