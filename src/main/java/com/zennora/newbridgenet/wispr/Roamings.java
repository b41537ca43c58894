/*
 * Declares nineteen calls, twelve of which return an int status. They cover set-up through
 * initialize and three setters, login with an SSID and credentials, isLogin, logoff and release,
 * string lookups of versions and keys, and writing or reading a login result by file name.
 */
package com.zennora.newbridgenet.wispr;

/**
 * WISPr漫游登录的接口(RoamingsImpl 经 libwispr 实现)。除 initialize 外, 未初始化时各方法返回约定的值而不登录。
 */
public interface Roamings {
	int initialize();

	int login(String sSSID, String sUsername, String sPassword);

	int logoff();

	int isLogin();

	int update(int aCheckType, int aCurrentVersion, int aForceDownloadFlag);

	String getPackageVersion();

	String getProviderName();

	String getSecureKey(String strSSID);

	String getDownloadFile();

	int release();

	int isWISPrSSID(String strSSID);

	void setStoragePath(String strPath);

	void setUpdateServer(String strURL);

	void setProfileId(String aProfileId);

	int LoginForPurchase(String strSSID);

	int IsLoginForPurchase();

	int WriteLoginResult(String strFileName);

	int ReadLoginResult(String strFileName, String strCurrentSSID, int nMaxValidTime);

	int StartProbeNetwork(String strUrl, String strContext);
}
