package com.pingan.pinganwifi.data;

import com.pingan.pinganwifi.log.Lg;

class DataRecord$2 implements Runnable {

	final DataRecord record;

	DataRecord$2(DataRecord record) {
		this.record = record;
	}

	public void run() {
		boolean ustate = true;
		// Catching keeps the fixed-rate schedule alive, because an exception escaping run()
		// cancels all later runs.
		try {
			Lg.info("[ LevelTopTimerTask start ]");
			DataRecordUpload.getInstance().uploadLevelTop();
		} catch (Exception e) {
			ustate = false;
			Lg.error("DataRecord UploadLevelTopTimerTask "
					+ e.getMessage(), e);
		} finally {
			Lg.info("[ LevelTopTimerTask " + (ustate ? "Success ]" : "Failed ]"));
		}
	}

}
