package com.norlatro.zhimaiquan.logic.resume;

import android.content.Context;

/**
 * The old resume screens' name for UploadManager.
 */
public class UploadImageManager extends UploadManager {

	public UploadImageManager(Context context) {
		super(context);
	}
}
