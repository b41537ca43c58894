package com.norlatro.zhimaiquan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.norlatro.zhimaiquan.R;

import java.io.File;

/**
 * Picks an avatar for an activity: from the gallery (result IMAGE_REQUEST_CODE) or the camera,
 * which writes HEADER_PATH/fileName (result CAMERA_REQUEST_CODE); startPhotoZoom then crops it to
 * a 320 px square returned as "data" (result RESULT_REQUEST_CODE).
 */
public class ChooseHeaderUtil {
	public static final String HEADER_PATH = Environment.getExternalStorageDirectory() + "/zmq/";
	public static final String HEADER_THUMB_PATH = Environment.getExternalStorageDirectory()
			+ "/zmq/thumb/";
	private static final int IMAGE_REQUEST_CODE = 100;
	private static final int CAMERA_REQUEST_CODE = 101;
	private static final int RESULT_REQUEST_CODE = 102;

	private final Activity mActivity;

	public ChooseHeaderUtil(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Offers the gallery or the camera; the camera's photo is saved as HEADER_PATH/fileName.
	 */
	public void showDialog(final String fileName) {
		new AlertDialog.Builder(mActivity)
				.setItems(new String[] { "选择本地图片", "拍照" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setType("image/*");
							mActivity.startActivityForResult(intent, IMAGE_REQUEST_CODE);
						} else {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							if (SdcardUtil.hasSdcard()) {
								new File(HEADER_PATH).mkdirs();
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(HEADER_PATH, fileName)));
							}
							mActivity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
						}
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		mActivity.startActivityForResult(intent, RESULT_REQUEST_CODE);
	}
}
