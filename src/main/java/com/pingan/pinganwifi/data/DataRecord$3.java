package com.pingan.pinganwifi.data;

import com.pingan.pinganwifi.log.Lg;

import java.util.List;

class DataRecord$3 implements Runnable {

	final DataRecord record;

	DataRecord$3(DataRecord record) {
		this.record = record;
	}
	
	public void run() {
		boolean ustate = true;
		// If the upload throws, trimming is skipped until the next run ten minutes later.
		try {
			Lg.info("[ NormalTimerTask start ]");
			DataRecordUpload.getInstance().uploadNormal();
			/* 每次定时将数据记录大小做以检查 ,如果大于最大值则将多余的值删除 */
			int i = record.sqlRecord.getRowCount();
			if (i > record.maxRecordCount) {
				// Example: 2150 rows with a limit of 2000 gives 150, so the 150 ids from getTopIds
				// are deleted and 2000 rows remain.
				i -= record.maxRecordCount;
				List<Integer> list = record.sqlRecord.getTopIds(i);
				record.sqlRecord.deletActionWithId(list);
			}
		} catch (Exception e) {
			ustate = false;
			Lg.error("NormalTimerTask exception " + e.getMessage(), e.getCause());
		} finally {
			Lg.info("[ NormalTimerTask uploadData " + (ustate ? "Success ]" : "Failed ]"));
		}
	}

}
