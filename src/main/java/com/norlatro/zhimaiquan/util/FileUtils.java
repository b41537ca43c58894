/*
 * Writes files to storage: a bitmap saved as a JPEG file, and a zip stream unpacked into a folder.
 * Both create missing folders themselves. saveBitmapToFile reports failure by returning null.
 * unZip throws IOException, and it stops at the first entry that would land outside its output
 * folder.
 */
package com.norlatro.zhimaiquan.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

	/**
	 * Writes bitmap as a JPEG to dir/fileName, making dir when needed. Returns the file's path,
	 * null when it could not be written.
	 */
	public static String saveBitmapToFile(String dir, String fileName, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(folder, fileName);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Encodes as JPEG at quality 90 out of 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Unpacks the zip read from in into outputDir, keeping its folders, and closes in.
	 */
	public static void unZip(InputStream in, String outputDir) throws IOException {
		File root = new File(outputDir);
		// Canonical paths resolve "..", links and redundant separators, so the containment check
		// below compares real locations.
		String rootCanonical = root.getCanonicalPath();
		// The trailing separator matters: with root /data/out, an entry "../out-old/x" resolves to
		// /data/out-old/x, which starts with "/data/out" but not with "/data/out/", so it is
		// rejected.
		String rootPath = rootCanonical + File.separator;
		ZipInputStream zip = new ZipInputStream(in);
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File file = new File(root, entry.getName());
				String filePath = file.getCanonicalPath();
				// An entry such as "../x" resolves above the root and fails both tests; the
				// equality test admits an entry that names the root itself.
				if (!filePath.equals(rootCanonical) && !filePath.startsWith(rootPath)) {
					throw new IOException("Zip entry outside output folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parent folders are made even when the zip has no directory entries for them.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					int len;
					// read returns -1 at the end of the current entry, not of the whole archive,
					// so each file gets only its own bytes.
					while ((len = zip.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			// Closing the ZipInputStream also closes in.
			zip.close();
		}
	}
}
