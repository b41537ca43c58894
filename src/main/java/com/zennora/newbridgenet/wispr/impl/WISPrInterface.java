package com.zennora.newbridgenet.wispr.impl;

/**
 * JNI binding; the static block loads libwispr once, when this class is first initialized.
 */
final class WISPrInterface {
	// Class variables
	private long peer;

	static {
		System.loadLibrary("wispr");
	}

	@Override
	protected void finalize() throws Throwable {
		// Release() runs here on collection, whether or not RoamingsImpl.release() already called
		// it.
		Release();
		super.finalize();
		System.out.println("WISPrInterface --> finalize()");
	}

	// int Initialize()
	public native int Initialize();

	// int Release()
	public native int Release();

	// void SetPhonebookPath(String strPath)
	public native void SetPhonebookPath(String strPath);

	// int Login(String sSSID, String sUsername, String sPassword)
	public native int Login(String sSSID, String sUsername, String sPassword);

	// int Logoff()
	public native int Logoff();

	// int IsLogin()
	public native int IsLogin();

	// void SetProfileID(String aProfileId)
	public native void SetProfileID(String aProfileId);

	// int Update(int aCheckType, int aCurrentVersion, int aForceDownloadFlag);
	public native int Update(int aCheckType, int aCurrentVersion,
			int aForceDownloadFlag);

	// String GetPackageVersion()
	public native String GetPackageVersion();

	// String GetProviderName();
	public native String GetProviderName();

	// String GetSecureKey(String strSSID)
	public native String GetSecureKey(String strSSID);

	// int IsWISPrSSID(String strSSID)
	public native int IsWISPrSSID(String strSSID);

	// void SetStoragePath(String strPath)
	public native void SetStoragePath(String strPath);

	// void SetUpdateServer(String strUrl);
	public native void SetUpdateServer(String strUrl);

	// String GetPbDownloadedPath();
	public native String GetPbDownloadedPath();

	public native int WriteLoginResult(String strFileName);

	public native int ReadLoginResult(String strFileName,
			String strCurrentSSID, int nMaxValidTime);

	public native int LoginForPurchase(String strSSID);

	public native int IsLoginForPurchase();

	public native int StartProbeNetwork(String strUrl, String strContext);
	
	

}
