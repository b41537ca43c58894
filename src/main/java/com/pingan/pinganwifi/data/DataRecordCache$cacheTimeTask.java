package com.pingan.pinganwifi.data;

import java.util.TimerTask;

public class DataRecordCache$cacheTimeTask extends TimerTask {

	final DataRecordCache cache;

	public DataRecordCache$cacheTimeTask(DataRecordCache cache) {
		this.cache = cache;
	}

	@Override
	public void run() {
		// Each run writes out and empties actionCache.
		cache.saveCacheData();
	}

}
