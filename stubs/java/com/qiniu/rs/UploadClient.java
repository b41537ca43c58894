// Stand-in for the qiniu upload SDK's upload call: a small working replacement that stores the
// file under the key it is given in a local folder, qiniu/ in the app's files folder, and answers
// through the CallBack with that key.
package com.qiniu.rs;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadClient {
	/**
	 * Copies the content at uri (a file: or content: Uri) to qiniu/key, calling back on the
	 * caller's thread: onProcess as bytes are stored (total -1 when unknown), then onSuccess with
	 * the key; onFailure with 401 when there is no upload token or key, with 400 when the content
	 * can't be read or stored.
	 */
	public static void putFile(Context context, String token, String key, Uri uri, CallBack callBack) {
		if (token == null || token.isEmpty() || key == null || key.isEmpty()) {
			callBack.onFailure(new CallRet(401, "no upload token or key"));
			return;
		}
		File target = new File(new File(context.getFilesDir(), "qiniu"), key);
		boolean isFile = "file".equals(uri.getScheme());
		long total = isFile ? new File(uri.getPath()).length() : -1;
		long current = 0;
		byte[] buffer = new byte[8192];
		target.getParentFile().mkdirs();
		try (InputStream in = isFile ? new FileInputStream(uri.getPath())
				: context.getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(target)) {
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
				current += n;
				callBack.onProcess(current, total);
			}
		} catch (IOException | RuntimeException e) {
			callBack.onFailure(new CallRet(400, String.valueOf(e)));
			return;
		}
		callBack.onSuccess(new UploadCallRet(key));
	}
}
