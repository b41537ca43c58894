/*
 * Implements Roamings by forwarding each call to a native WISPrInterface, guarded by an
 * initialized flag. initialize must run first: it copies three data files from assets into the
 * app's files directory, starts the native layer and, on success, sets the profile id, storage
 * path and update server. Before that, and after release, each method only logs and returns a
 * fixed fallback: -1, 0 or -5 for int results, fixed strings for the string getters, and nothing
 * for the setters. release drops the native object so initialize can run again.
 */
package com.zennora.newbridgenet.wispr.impl;

import android.content.Context;
import android.util.Log;

import com.zennora.newbridgenet.wispr.Roamings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RoamingsImpl implements Roamings {
	/**
	 * Set only after wispr.Initialize() returns 0. It is cleared by release or by an exception in
	 * initialize, and every forwarding method checks it.
	 */
	private boolean m_bInitialized;
	
	/**
	 * Native peer, created in initialize and set back to null by release.
	 */
	private WISPrInterface wispr=null;
	/**
	 * The last id handed to the native layer by setProfileId; null until then.
	 */
	private String   profileId;
	private Context context;

	public RoamingsImpl(Context context) {
		this.context = context;
		m_bInitialized = false;
		profileId = null;
	}

	/**
	 * 
	 * @function:初始化wispr中传递过来的参数等等
	 */
	@Override
	public int initialize() {
		try {
			// A second call without release returns -1 and keeps the existing native object.
			if (m_bInitialized == true) {
				Log.v("Roamings sdk,initialize()", "recall initialize");
				return -1;
			}
			wispr = new WISPrInterface();
			// The copies are made before wispr.Initialize() runs. An IOException from any copy
			// reaches the catch below and returns -1 with the flag false.
			initPhonebook("wisprrules.dat");
			initPhonebook("License.dat");
			initPhonebook("purchase-config.dat");
			int ret = wispr.Initialize();
			if (ret == 0) {
				// setProfileId checks this flag, so it must be set first; otherwise the profile id
				// would only be logged.
				m_bInitialized = true;

				// This id is not 4 characters long, so setProfileId passes it on unchanged and
				// also sets the phonebook path.
				setProfileId("86-1000-111111111111-AND-10");
				wispr.SetStoragePath(context.getFilesDir().getPath());
				wispr.SetUpdateServer("http://update.sampleroam.example:8080/csp/smartClient/smartClientService");
			}
			return ret;
		} catch (Exception e) {
			// Also undoes the flag if it was set above and a later call then threw.
			m_bInitialized = false;
			return -1;
		}
	}
	/**
	 * 
	 * @function:若文件不存在，则从assets中复制到应用的files目录
	 */
	protected void initPhonebook(String fileName) throws IOException {
				InputStream in = null;
				BufferedInputStream bufferedInputStream = null;
				BufferedOutputStream out = null;
				try {
					// Target path in the app's private files directory. An existing file is kept
					// as it is, so newer asset content is never copied over it.
					File file = new File(context.getFilesDir().getPath() +"/"+fileName);
					if (!file.exists()) {
						in = context.getAssets().open(fileName);
						bufferedInputStream = new BufferedInputStream(in);
						// openFileOutput with MODE_PRIVATE writes into the same files directory
						// checked above.
						out = new BufferedOutputStream(context.openFileOutput(
								fileName, Context.MODE_PRIVATE));
						byte[] buffer = new byte[512];
						int length = 0;
						// read returns -1 at end of stream; each chunk of up to 512 bytes is
						// written using the length actually read.
						while ((length = bufferedInputStream.read(buffer)) != -1) {
							out.write(buffer, 0, length);
						}
						out.flush();
					}
				}finally {					
					// Runs even when the copy throws, so streams opened before the failure are
					// closed.
					if (in != null)
						in.close();
					if (bufferedInputStream != null)
						bufferedInputStream.close();
					if (out != null)
						out.close();
				}
			}
     
	/**
	 * Copies a file given by its full path over wisprrules.dat in the files directory. If the
	 * source does not exist, the method returns and nothing changes.
	 */
	protected void downloadPhonebook(String fileName)
			throws IOException
		{
			InputStream in = null;
			BufferedInputStream bufferedInputStream = null;
			BufferedOutputStream out = null;		    
			 try {
			 File file = new File(fileName);
			 if (file.exists() == false) {
			 return;
			  }
			 bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
			  out = new BufferedOutputStream(context.openFileOutput("wisprrules.dat",
			         Context.MODE_PRIVATE));
			  byte[] buffer = new byte[512];
			  int length = 0;
			  while ((length = bufferedInputStream.read(buffer)) != -1) {
			              out.write(buffer, 0, length);
			        }
			   out.flush();
			   } finally {
			    if (in != null) { in.close(); }
			   if (bufferedInputStream != null) { bufferedInputStream.close(); }
			    if (out != null) { out.close(); }
			   }
		}
	/**
	 * strSSID - the SSID of wireless network username - the username
	 * password - the password
	 * 
	 */
	@Override
	public int login(String sSSID, String sUsername, String sPassword) {
		try {
			if (m_bInitialized == true) {
				int ret = wispr.Login(sSSID, sUsername, sPassword);
				return ret;
			} else {
				Log.v("Roamings sdk,login()", "not call initialize");
			}
		} catch (Exception e) {

		}
		// Reached when not initialized or when the native call threw. The exception is swallowed
		// and reported as -1.
		return -1;
	}

	@Override
	public int logoff() {
		try {
			if (m_bInitialized == true) {
				int ret = wispr.Logoff();
				return ret;
			} else {
				Log.v("Roamings sdk,logoff()", "not call initialize");
			}
		} catch (Exception e) {

		}
		return -1;
	}

	/**
	 * @function: Determines whether authentication has passed
	 * @return: int, -1 if not initialized
	 * */
	@Override
	public int isLogin() {
		try {
			if (m_bInitialized == true) {
				int ret = wispr.IsLogin();
				return ret;
			} else {
				Log.v("Roamings sdk,isLogin()", "not call initialize");
			}
		} catch (Exception e) {
		}
		return -1;
	}

	/**
	 * aCheckType- 0:手动检查版本,1:后台静默检测版？|针对2.3以下版本）
	 * aCurrentVersion-当前需要检查的包的版本号
	 * aForceDownloadFlag-1： 强制下载（一键升级使用）。0：仅仅检查版本
	 * 
	 * @return int
	 */
	@Override
	public int update(int aCheckType, int aCurrentVersion, int aForceDownloadFlag) {
		// -1 stays the result when not initialized or when the native call throws.
		int ret = -1;
		try {
			if (m_bInitialized == true) {
				Log.v("RoamingsImpl", "NNNNNNNNNNNNNNNNNNNNNNNn  update dir " + context.getFilesDir().getPath());
				ret = wispr.Update(aCheckType, aCurrentVersion,
						aForceDownloadFlag);
				Log.v("WISPrInterface", "status ****************************   "+ret);
			} else {
				ret = -1;
				Log.v("Roamings sdk,update()", "not call initialize");
			}
		}

		catch (Exception e) {
			ret = -1;
		}
		return ret;
	}

	/**
	 * getPackageVersion() -- get the version of package. Returns (1)version
	 * string: the version string (2)string of no version if no package (3)"1.0"
	 * if not initialized.
	 */
	@Override
	public String getPackageVersion() {
		String ret = "";
		if (m_bInitialized == true) {
			ret = wispr.GetPackageVersion();
		} else {
			Log.v("Roamings sdk,getPackageVersion()", "not call initialize");
			// Returned without any native call while uninitialized.
			return "1.0";
		}

		return ret;
	}

	/**
	 * getProviderName() -- get Provider Name. Returns (1)provider string: the
	 * provider string (2)string of "sampleroam" if not initialized.
	 * 
	 */
	@Override
	public String getProviderName() {
		String ret = "";
		if (m_bInitialized == true) {
			ret = wispr.GetProviderName();
		} else {
			Log.v("Roamings sdk,getProviderName()", "not call initialize");
			return "sampleroam";
		}

		return ret;

	}

	/**
	 * Get secure key from server. Returns (1)secure key: the key string of ssid
	 * (2)string of "" if error
	 * 
	 * strSSID:SSID
	 */
	@Override
	public String getSecureKey(String strSSID) {
		if (m_bInitialized == true) {

			String ret;
			Log.v("Roamings sdk,getSecureKey()", "call wispr.GetSecureKey");
			ret = wispr.GetSecureKey(strSSID);
			return ret;

		} else {
			Log.v("Roamings sdk,getSecureKey()", "not call initialize");

		}
		return "";

	}

	/**
	 * GetDownloadFile() -- get Phonebook download file path. Returns (1)File
	 * path: the path of download phonebook file (2)string of "" if not
	 * initialized.
	 * 
	 */
	@Override
	public String getDownloadFile() {
		String ret = "";
		if (m_bInitialized == true) {
			ret = wispr.GetPbDownloadedPath();
		} else {
			Log.v("Roamings sdk,GetDownloadFile()", "not call initialize");
			return "";
		}

		return ret;
	}

	/**
	 * @function:Deinitialize
	 * @return: success 0; failed -1 Release() -- Release objects Returns (0)ok
	 * Otherwise -1: not initialized
	 */
	@Override
	public int release() {
		try {
			int ret = -1;
			if (m_bInitialized == true) {
				// State is reset whatever the native result is, so initialize can run again
				// afterwards.
				ret = wispr.Release();
				wispr = null;
				m_bInitialized = false;
			} else {
				Log.v("Roamings sdk,release()", "not call initialize");
			}
			// -1 when not initialized.
			return ret;
		} catch (Exception e) {

		}
		return -1;

	}

	/**
	 * @function:Check the SSID weather it is a Wispr SSID or not
	 * @param: strSSID: SSID
	 * @return (1)valid SSID: 1 (2)Otherwise: 0: not initialized
	 * */
	@Override
	public int isWISPrSSID(String strSSID) {
		if (m_bInitialized == true) {
			return wispr.IsWISPrSSID(strSSID);

		}
		Log.v("Roamings sdk,isWISPrSSID()", "not call initialize");
		// 0 is the not-initialized result, the same value as a non-WISPr SSID.
		return 0;
	}

	/**
	 * @function:set the file path to store.
	 * @Param:dir
	 *            - String, should be a full path.
	 */
	@Override
	public void setStoragePath(String strPath) {
		if (m_bInitialized == true) {
			wispr.SetStoragePath(strPath);
			Log.v("WISPr Roaming Impl", "setStoragePath");
		} else {
			Log.v("Roamings Impl,setStoragePath", "error:not call initialize");
		}

	}

	/**
	 * @function:Set Update Server. strURL: String, the URL.
	 */
	@Override
	public void setUpdateServer(String strURL) {
		if (m_bInitialized == true) {
			wispr.SetUpdateServer(strURL);
		} else {
			Log.v("Roamings sdk,setUpdateServer()", "not call initialize");
		}
		return;
	}

	/**
	 * @function: set Profile Id of server. profileId: need like
	 *            86-1000-111111111111-AND-10
	 */
	@Override
	public void setProfileId(String aProfileId) {
		if (m_bInitialized == true) {
			// A 4-character id is expanded into a full id: "1234" becomes
			// "86-1234-1111111111111111-AND-10". Any other length is passed on as given.
			if (aProfileId.length() == 4) {
				profileId = "86-" + aProfileId + "-1111111111111111-AND-10";
				wispr.SetProfileID(profileId);
			} else {
				profileId = aProfileId;
				wispr.SetProfileID(profileId);
			}
			// Set on every successful call, pointing at the copy of wisprrules.dat made by
			// initPhonebook.
			wispr.SetPhonebookPath(context.getFilesDir().getPath()
					+ "/wisprrules.dat");
		} else {
			Log.v("Roamings sdk,setProfileId()", "not call initialize");
		}
	}
	/**
	 * 充值登录
	 */
	@Override
	public int LoginForPurchase(String strSSID) {
		if (m_bInitialized == true) {
			return wispr.LoginForPurchase(strSSID);
		} else {
			Log.v("Roamings sdk,LoginForPurchase()", "not call initialize");
		}
		// 0 when not initialized.
		return 0;
	}
	/**
	 * @function:充值状态信息
	 * @return 充值登录状态；未初始化时返回0
	 * */
	@Override
	public int IsLoginForPurchase() {
		if (m_bInitialized == true) {
			return wispr.IsLoginForPurchase();
		} else {
			Log.v("Roamings sdk,IsLoginForPurchase()", "not call initialize");
		}
		return 0;
	}
	/**
	 * 将wispr登录后服务器的返回值写到文件；未初始化时返回-5
	 */
	@Override
	public int WriteLoginResult(String strFileName)
	{
		if (m_bInitialized)
		{
			int ret = -1;
			ret = wispr.WriteLoginResult(strFileName);
			Log.e("Roamings sdk WriteLoginResult", strFileName
					+ "  WriteLoginResult: " + ret);
			return ret;
		} else {
			Log.e("Roamings sdk WriteLoginResult", "not call initialize");
		}
		// -5 is the not-initialized result for this method and for ReadLoginResult and
		// StartProbeNetwork.
		return -5;// not init
	}
	/**
	 * 从文件中读取登录结果；未初始化时返回-5
	 */
     @Override
     public int ReadLoginResult(final String strFileName,final String strCurrentSSID,final int nMaxValidTime)
     {
    		int ret = -1;
    		if (m_bInitialized ) {
    			// The file name, SSID and maximum valid time are passed to the native layer
    			// unchanged.
    			ret = wispr.ReadLoginResult(strFileName,strCurrentSSID,nMaxValidTime);
    			return ret;
    		} else {
    			Log.v("Roamings sdk WriteLoginResult", "not call initialize");
    		}
    		return -5;// not init
     }
     /**
  	 * 开始探测网络；未初始化时返回-5
  	 */
     @Override
     public int StartProbeNetwork(final String strUrl,final String strContext )
     {
     	int ret = -1;
     	if (m_bInitialized ) {
     		// The native result is returned as is; only the uninitialized case returns -5.
     		ret = wispr.StartProbeNetwork(strUrl,strContext);
     		return ret;
     	} else {
     		Log.v("Roamings sdk WriteLoginResult", "not call initialize");
     	}
     	return -5;// not init
   
     }
	

}
