/*
 * One planned sync step: delete or download a single local path.
 */
package com.pingan.pinganwifi.util.flolderSynchronizer;

public class ActionItem {

	public enum Action {
		DELETE,
		DOWNLOAD
	}

	public Action action;

	public boolean isFolder;

	public String fullfilePath;

	public String url;
}
