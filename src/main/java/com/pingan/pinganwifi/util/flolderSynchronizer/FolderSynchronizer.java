/*
 * Mirrors a remote file tree into a local folder. synchronize downloads the remote manifest.json,
 * parses it and the saved local manifest into FileItem trees, and synchronizeSubFolder compares
 * them into an ordered list of delete and download actions. The actions then run in sequence,
 * reporting through the optional Callback. Only after every action succeeds is the remote manifest
 * renamed over the local one, so a failed run is compared against the old manifest next time.
 */
package com.pingan.pinganwifi.util.flolderSynchronizer;

import android.content.Context;
import android.os.Build;

import com.pingan.pinganwifi.config.H5CacheConfig;
import com.pingan.pinganwifi.log.Lg;
import com.pingan.pinganwifi.util.FileUtil;
import com.pingan.pinganwifi.util.flolderSynchronizer.ActionItem.Action;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FolderSynchronizer {

	public interface Callback {
		public void onStart();

		public void onProgress(int totalOperations, int currentOperationNo);

		public void onRefresh();

		public void onFinish();

		public void onError();
	}

	/**
	 * Base URL; the manifest URL and every file URL are built by appending paths to it.
	 */
	private String addressUrl = "";

	private Callback callback;

	private static final String FILE_H5_ROOT = "h5Root";

	private static final String FILE_WWW_ROOT = "wwwRoot";

	/**
	 * Builds h5Root/wwwRoot/list.html under the app's external files directory without checking
	 * that it exists.
	 */
	public static File getH5StartFile(Context context) {
		File file = context.getExternalFilesDir(FILE_H5_ROOT);
		file = new File(file, FILE_WWW_ROOT);
		file = new File(file, "list.html");
		return file;
	}

	public FolderSynchronizer(String addressUrl) {
		this.addressUrl = addressUrl;
	}

	/**
	 * Converts one manifest object recursively; "folder" defaults to 0 (a file), while a missing
	 * "name" or "lastModified" throws JSONException. Null is returned when any child fails or when
	 * a "children" array is present but empty, and callers treat that null as a failed parse.
	 */
	private FileItem json2FileItem(JSONObject json) throws JSONException {
		FileItem fileItem = null;
		
		if (json == null) {
			return null;
		}
		
		fileItem = new FileItem();
		fileItem.isFolder = (json.optInt("folder", 0) == 1);
		fileItem.fileName = json.getString("name");
		fileItem.reversion = json.getInt("lastModified");
		
		JSONArray children = json.optJSONArray("children");
		if (children != null) {
			ArrayList<FileItem> subItems = new ArrayList<FileItem>();
			for (int j = 0; j < children.length(); j++) {
				FileItem subItem = json2FileItem(children.getJSONObject(j));
				if (subItem == null) {
					return null;
				}
				else {
					subItems.add(subItem);
				}
			}
			
			if (!subItems.isEmpty()) {
				fileItem.children = subItems;
				return fileItem;
			}
			
			return null;
		}
		
		return fileItem;
	}

	/**
	 * Compares old and new listings for one folder, where subPath is relative to rootFolder and ""
	 * means the root, and returns actions with each subfolder's actions inserted where it is met.
	 */
	private List<ActionItem> synchronizeSubFolder(File rootFolder, String subPath, List<FileItem> oldList, List<FileItem> newList) {
		List<ActionItem> result = new ArrayList<ActionItem>();
		File currentFolder = new File(rootFolder, subPath);
		// Keeps names such as ".." from leaving rootFolder; the root itself is exempt because
		// isInside rejects a path equal to its base.
		if (subPath.length() > 0 && !isInside(rootFolder, currentFolder)) {
			return result;
		}
		// A plain file standing where a folder is needed is removed so the folder can be created.
		if (currentFolder.exists() && currentFolder.isFile()) {
			currentFolder.delete();
		}

		if (!currentFolder.exists()) {
			currentFolder.mkdirs();
			currentFolder.mkdir();
			// Before Gingerbread File.setWritable is not available, so a chmod process is run
			// instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
				try {
					Runtime.getRuntime().exec("chmod 775 " + currentFolder.getPath());
				} catch (IOException e) {
					Lg.error("synchronizeSubFolder", e);
				}
			} else {
				currentFolder.setWritable(true);
			}
		}

		// Per new entry: a name match with the same reversion adds nothing, a changed reversion
		// refetches the file or recurses into the folder, and no match counts as new.
		if (newList != null) {
			for (FileItem newItem : newList) {
				boolean isAdd = true;
				if (oldList != null) {
					for (FileItem oldItem : oldList) {
						if (newItem.fileName.equals(oldItem.fileName)) {
							isAdd = false;
							if (newItem.reversion != oldItem.reversion) {
								if (null != callback) {
									callback.onRefresh();
								}
								if (newItem.isFolder) {
									// Passing the old children means only changed entries below
									// are fetched.
									result.addAll(synchronizeSubFolder(rootFolder, subPath + File.separator + newItem.fileName, oldItem.children, newItem.children));
								} else if (isInside(currentFolder, new File(currentFolder, newItem.fileName))) {
									ActionItem actionItem = new ActionItem();
									actionItem.action = Action.DOWNLOAD;
									actionItem.fullfilePath = currentFolder.getAbsolutePath() + File.separator + newItem.fileName;
									actionItem.isFolder = false;
									// The URL mirrors the local relative path; with "/" as
									// separator, subPath "/css" and name "a.css" give addressUrl +
									// "/css/a.css".
									actionItem.url = this.addressUrl + subPath + File.separator + newItem.fileName;
									result.add(actionItem);
								}
								break;
							}
						}
					}
				}

				if (isAdd) {
					if (newItem.isFolder) {
						// A new folder is compared against nothing, so every file in its tree
						// becomes a download.
						result.addAll(synchronizeSubFolder(rootFolder, subPath + File.separator + newItem.fileName, null, newItem.children));
					} else if (isInside(currentFolder, new File(currentFolder, newItem.fileName))) {
						ActionItem actionItem = new ActionItem();
						actionItem.action = Action.DOWNLOAD;
						actionItem.fullfilePath = currentFolder.getAbsolutePath() + File.separator + newItem.fileName;
						actionItem.isFolder = false;
						actionItem.url = this.addressUrl + subPath + File.separator + newItem.fileName;
						result.add(actionItem);
					}

				}
			}
		}

		// Local entries whose names are absent from the new listing are scheduled for deletion;
		// with a null newList every entry is.
		File[] files = currentFolder.listFiles();
		if (files == null) {
			return result;
		}
		for (File file : files) {
			boolean isExist = false;
			if (newList != null) {
				for (FileItem newItem : newList) {
					if (file.getName().equals(newItem.fileName)) {
						isExist = true;
						break;
					}
				}
			}

			if (!isExist) {
				ActionItem actionItem = new ActionItem();
				actionItem.action = Action.DELETE;
				actionItem.fullfilePath = file.getAbsolutePath();
				actionItem.isFolder = file.isDirectory();
				result.add(actionItem);
			}
		}

		return result;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links; the path must start with base plus a
	 * separator and be longer, so base itself and a sibling such as "wwwRoot2" beside "wwwRoot"
	 * fail, and IO errors count as outside.
	 */
	private static boolean isInside(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)
					&& path.length() > basePath.length();
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns null when the file is absent, readFileToString gives null, the JSON or its "wwwroot"
	 * array is bad, any entry fails json2FileItem, or the list is empty, so null means no usable
	 * manifest.
	 */
	public List<FileItem> parseManifestFile(String filePath) {
		List<FileItem> items = null;

		File file = new File(filePath);
		if (file.exists()) {
			String fileContent = FileUtil.readFileToString(file);
			if (fileContent != null) {
				items = new ArrayList<FileItem>();
				try {
					JSONObject json = new JSONObject(fileContent);
					JSONArray arrays = json.getJSONArray("wwwroot");
					for (int i = 0; i < arrays.length(); i++) {
						FileItem rootItem = json2FileItem(arrays.getJSONObject(i));
						if (rootItem == null) {
							return null;
						}
						else {
							items.add(rootItem);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}

				if (items.isEmpty()) {
					items = null;
				}
			}
		} // end if

		return items;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Each run begins with onStart and ends with either onError or onFinish.
	 */
	public void synchronize(Context context) {

		if (null != callback){
			callback.onStart();
		}

		File rootDir = H5CacheConfig.getRootDir(context);
		File wwwRootDir = H5CacheConfig.getWwwRootDir(context);

		File oldFile = new File(rootDir, "manifest.json"	);
		File newFile = new File(rootDir, "remoteManifest.json");
		// A remote manifest left over from an earlier run is removed before downloading again.
		if (newFile.exists()) {
			FileUtil.deleteFile(newFile.getAbsolutePath());
		}
		String remoteUrl = this.addressUrl + "/" + "manifest.json";
		boolean downloadSuccess = (FileUtil.downloadFile(newFile.getAbsolutePath(), remoteUrl) != null);
		if (!downloadSuccess) {
			if (null != callback){
				callback.onError();
			}
			return;
		} else {
			List<FileItem> newList = parseManifestFile(newFile.getAbsolutePath());
			if (newList == null) { // parse error
				FileUtil.deleteFile(newFile.getAbsolutePath());
				if (null != callback){
					callback.onError();
				}
				return;
			} else {

				// A missing or broken local manifest gives a null oldList, so every remote file is
				// treated as new.
				List<FileItem> oldList = parseManifestFile(oldFile.getAbsolutePath());
				List<ActionItem> actions = synchronizeSubFolder(wwwRootDir, "", oldList, newList);
				// An empty action list means nothing changed; in that case the manifests are not
				// swapped.
				if ((actions == null) || actions.isEmpty()) {
					if (null != callback){
						callback.onFinish();
					}				
				} else {
					for (int i = 0; i < actions.size(); i++) {
						ActionItem item = actions.get(i);
						if (item.action == Action.DELETE) {
							FileUtil.deleteFile(item.fullfilePath);
						} else {
							boolean success = false;
							// The existing file is removed first and the download happens only if
							// deletion reports success; any failure aborts the run with the old
							// manifest still in place.
							if (FileUtil.deleteFile(item.fullfilePath)) {
								success = (FileUtil.downloadFile(item.fullfilePath, item.url) != null);
							}

							if (!success) {
								if (null != callback){
									callback.onError();
								}							
								return;
							}
						}
						if (null != callback){
							// i is the zero-based index of the finished action, so the final
							// report for n actions is (n, n-1).
							callback.onProgress(actions.size(), i);
						}					
					}

					// Swapping only after all actions succeed makes remoteManifest.json the new
					// manifest.json that later runs compare against.
					oldFile.delete();
					File dstFile = new File(rootDir, "manifest.json"	);
					newFile.renameTo(dstFile);
					if (null != callback){
						Lg.debug("jdoe 更新清单文件callback != null");
						callback.onFinish();
					}				
				}
			}
		}

	}
}
