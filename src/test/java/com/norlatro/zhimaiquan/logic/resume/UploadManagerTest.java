/*
 * Uploads a three-byte file from the app cache directory through UploadImageManager, using a qiniu
 * CallBack that records the key on success or the status code on failure. The assertion runs
 * straight after uploadImage with no wait or looper idling, so it passes only if the callback has
 * already run when the call returns.
 */
package com.norlatro.zhimaiquan.logic.resume;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.UploadCallRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** A picture upload with the token and key of ResumeManager.getToken, as the resume screens do it. */
@RunWith(RobolectricTestRunner.class)
// ZMQApplication is not in the build yet.
@Config(application = Application.class)
public class UploadManagerTest {

	@Test
	public void uploadReachesTheCallbackWithTheKey() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File photo = new File(app.getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		// A one-element array lets the anonymous callback write a result; "none" remains if no
		// callback runs.
		final String[] result = { "none" };
		new UploadImageManager(app).uploadImage("token", "resume/photo.jpg", Uri.fromFile(photo), new CallBack() {
			@Override
			public void onProcess(long current, long total) {
			}

			@Override
			public void onSuccess(UploadCallRet ret) {
				result[0] = ret.getKey();
			}

			@Override
			public void onFailure(CallRet ret) {
				// Puts the status into the result so that a failed assertion shows it.
				result[0] = "failed " + ret.getStatusCode();
			}
		});
		assertEquals("resume/photo.jpg", result[0]);
	}
}
