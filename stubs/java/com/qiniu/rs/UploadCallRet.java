// Stand-in for the qiniu upload SDK's UploadCallRet: a finished upload and the key it is stored
// under.
package com.qiniu.rs;

public class UploadCallRet extends CallRet {
	private final String key;

	public UploadCallRet(String key) {
		super(200, key);
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
