package com.pingan.pinganwifi.data;

import com.pingan.pinganwifi.log.Lg;

class DataRecord$1 implements Runnable {

	final DataRecord record;

	DataRecord$1(DataRecord record) {
		this.record = record;
	}
	
	public void run() {
		// Retried every five minutes until upload reports success, then only logs.
		if (!DataRecordUpload.getInstance().isDevcieUploadSuccess()) {
			DataRecordUpload.getInstance().startUploadUserInfo();
		} else {
			Lg.info("UploadDevcieInfo has Successed ~ need not upload");
		}
	}

}
